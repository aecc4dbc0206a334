/*
 * Puts a small secondary button labelled with the common edit string into a title row, padded from
 * the row's end by spacing150. Tapping the button only calls FragmentNavigator.handleBackPressed.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle

/**
 * Edit button shown in the title row of a long text custom field; pressing it navigates back.
 */
class LongTextTitleSlot(private val fragment: LongTextCustomFieldFragment) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Box(modifier = Modifier.padding(end = MNTheme.spaces.spacing150)) {
            // The label is resolved through the fragment on every recomposition, not remembered.
            val edit = fragment.resolveString(R.string.common_edit)
            // remember with no keys keeps one click lambda for the life of this composition; the
            // lambda captures nothing from the slot, so it never has to be rebuilt.
            val onClick: () -> Unit = remember { { FragmentNavigator.handleBackPressed() } }
            SimpleButtonComponent(
                SimpleButtonModel(text = edit, onClick = onClick),
                SimpleSecondaryButtonStyle(SimpleButtonSize.Small)
            )
        }
    }
}
