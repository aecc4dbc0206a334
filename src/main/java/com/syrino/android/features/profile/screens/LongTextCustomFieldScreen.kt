/*
 * Builds one padded, scrolling column from state the caller owns. Because the scroll position and
 * the fullscreen flag are passed in, the host keeps them across recompositions and sees each
 * change the button makes.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle

/**
 * The long-text editor's body: the field's description above the editor [content]. In
 * [fullscreen] mode the description is hidden so the editor gets the whole screen; the button
 * switches between the two.
 */
@Composable
fun LongTextCustomFieldScreen(
    content: @Composable () -> Unit,
    scrollState: ScrollState,
    field: CustomField,
    fullscreen: MutableState<Boolean>,
) {
    // Padding comes after verticalScroll, so it sits inside the scrolled content and moves with
    // it; spacedBy puts one fixed gap between each child that is actually emitted.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(MNTheme.spaces.spacing200),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100)
    ) {
        // A blank description, empty or only whitespace, is skipped even outside fullscreen, so no
        // empty text block takes up a slot and its gap.
        if (!fullscreen.value && field.description.isNotBlank()) {
            // Only the description depends on the flag.
            BodyText(field.description.toMNString())
        }
        // The editor is composed in both modes, in the same place.
        content()
        // The label is the same in both modes. Each tap negates the shared flag, so two taps
        // return to the starting mode.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = stringResource(R.string.common_read_more),
                onClick = { fullscreen.value = !fullscreen.value }
            ),
            style = SimpleTertiaryButtonStyle(SimpleButtonSize.Small),
        )
    }
}
