/*
 * Shows the authenticator secret and the button that opens the app. Both come from parameters, so
 * the caller owns the loading state.
 */
package com.syrino.android.features.mfa.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The key to add to an authenticator app (selectable, to copy) and the button that opens the app
 * on it.
 */
@Composable
fun MFASetupKeyScreen(secret: String, buttonLoading: Boolean, onEnableAuthenticatorApp: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text("Add this key to your authenticator app")
        // SelectionContainer lets the user select and copy the secret, to type it into an
        // authenticator app by hand.
        SelectionContainer { Text(secret) }
        // While loading, the spinner takes the button's place, so the button cannot be tapped a
        // second time.
        if (buttonLoading) {
            CircularProgressIndicator()
        } else {
            Button(onClick = onEnableAuthenticatorApp, modifier = Modifier.fillMaxWidth()) { Text("Open authenticator app") }
        }
    }
}
