/*
 * Draws a search bar whose text is held only in the model's TextFieldState. The field writes each
 * edit into that state, and both the hint and the clear button are chosen by reading it during
 * composition. Because of this, they update whenever the text changes. The keyboard's search
 * action reads the same state, so the query it passes on is always the text on screen.
 */
package com.syrino.android.ui.components.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme

/**
 * A search field: a search icon, the text field with its hint while empty, and a clear button
 * while there is text. Submitting from the keyboard hands the query to the model's onSearch.
 */
@Composable
fun SearchComponent(model: SearchModel, modifier: Modifier = Modifier) {
    val state: TextFieldState = model.textFieldState
    // Read here because the model's hint is an MNString that needs a context to become text.
    val context = LocalContext.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MNTheme.colors.fillSecondary, RoundedCornerShape(percent = 50))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = null,
            colorFilter = ColorFilter.tint(MNTheme.colors.textPrimary),
            modifier = Modifier.size(20.dp),
        )
        // With weight(1f), the field takes all the width left after the search icon and the clear
        // button.
        Box(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
            // The hint is drawn first in the same Box, so it sits underneath the field and shows
            // only while the text is empty.
            if (state.text.isEmpty()) {
                BasicText(model.hint.get(context), style = TextStyle(color = MNTheme.colors.textPrimary.copy(alpha = 0.5f)))
            }
            // Each edit replaces the whole buffer, from 0 to its current length, with the new
            // string, so the state always holds exactly what the field shows. If the model's
            // onSearch is null, the search key does nothing.
            BasicTextField(
                value = state.text.toString(),
                onValueChange = { text -> state.edit { replace(0, length, text) } },
                enabled = model.isEnabled,
                singleLine = true,
                textStyle = TextStyle(color = MNTheme.colors.textPrimary),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { model.onSearch?.invoke(state.text.toString()) }),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // Clearing the text removes this button and brings the hint back in the same
        // recomposition.
        if (state.text.isNotEmpty()) {
            Image(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                colorFilter = ColorFilter.tint(MNTheme.colors.textPrimary),
                modifier = Modifier.size(20.dp).clickable { state.clearText() },
            )
        }
    }
}
