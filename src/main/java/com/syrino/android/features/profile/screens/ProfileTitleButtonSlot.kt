/*
 * Builds row content for ProfileEditFragment that shows a small primary save button. The button
 * sits in a top-start aligned box with end padding.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle

/**
 * The fragment is captured by the returned lambda, so the slot stays bound to that fragment each
 * time it composes.
 */
fun ProfileTitleButtonSlot(
    fragment: ProfileEditFragment,
): @Composable RowScope.() -> Unit = {
    Box(
        modifier = Modifier.padding(end = MNTheme.spaces.spacing150),
        contentAlignment = Alignment.TopStart,
    ) {
        // The label is resolved through the fragment on every recomposition.
        val text = fragment.resolveString(R.string.action_save)
        // remember keyed on fragment keeps one ProfileCallbackAction across recompositions and
        // builds a new one only when a different fragment is passed.
        val onClick = remember(fragment) { ProfileCallbackAction(fragment, 4) }
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = text,
                onClick = onClick,
            ),
            style = SimplePrimaryButtonStyle(size = SimpleButtonSize.Small),
        )
    }
}
