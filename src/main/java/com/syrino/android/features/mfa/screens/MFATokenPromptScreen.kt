/*
 * Renders the code prompt entirely from state owned by the caller. The scroll position, the text
 * field's contents and the loading flag all come in as parameters, and the three actions go back
 * out as callbacks.
 */
package com.syrino.android.features.mfa.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Asks for the code of the authenticator app: the code field, continue (a spinner while
 * [continueButtonLoading]), sign out and help.
 */
@Composable
fun MFATokenPromptScreen(
    scrollState: ScrollState,
    mfaInputState: TextFieldState,
    continueButtonLoading: Boolean,
    onContinue: () -> Unit,
    onSignOut: () -> Unit,
    onNeedHelp: () -> Unit
) {
    // verticalScroll comes before padding, so the 24dp inset scrolls with the content instead of
    // staying fixed.
    Column(
        Modifier.fillMaxWidth().verticalScroll(scrollState).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text("Enter the code from your authenticator app")
        // The decorator draws the bordered box around the input; field() must be called inside it,
        // or the editable text is never placed.
        BasicTextField(state = mfaInputState, modifier = Modifier.fillMaxWidth(), decorator = { field ->
            Box(Modifier.fillMaxWidth().border(1.dp, Color.Gray, RoundedCornerShape(8.dp)).padding(12.dp)) {
                // The grey hint shows only while the field is empty. It is drawn before field(),
                // so typed text takes the same spot once the hint disappears.
                if (mfaInputState.text.isEmpty()) Text("6-digit code", color = Color.Gray)
                field()
            }
        })
        if (continueButtonLoading) {
            CircularProgressIndicator()
        } else {
            Button(onClick = onContinue, modifier = Modifier.fillMaxWidth()) { Text("Continue") }
        }
        // Sign out and help stay active while continue is loading.
        TextButton(onClick = onSignOut) { Text("Sign out") }
        TextButton(onClick = onNeedHelp) { Text("Need help?") }
    }
}
