/*
 * Renders the notice that the network requires two-step sign-in, with sign-out as its single
 * action. The caller supplies both the loading flag and the handler.
 */
package com.syrino.android.features.mfa.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Tells the user that the network requires two-step sign-in, with the sign-out button (a spinner
 * while [signOutButtonLoading]).
 */
@Composable
fun MFASetupRequiredScreen(signOutButtonLoading: Boolean, onSignOut: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text("Two-step sign-in required")
        Text("Sign out, then sign in again to set up two-step sign-in for this network.")
        // The spinner replaces the button while signing out, so a second tap cannot start another
        // sign-out until the caller clears the flag.
        if (signOutButtonLoading) {
            CircularProgressIndicator()
        } else {
            Button(onClick = onSignOut, modifier = Modifier.fillMaxWidth()) { Text("Sign out") }
        }
    }
}
