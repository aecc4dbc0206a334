/*
 * Lays out the stateless introduction to two-step sign-in: a title, an explanation and three
 * actions. Every handler comes from the caller, so the screen keeps no state of its own.
 */
package com.syrino.android.features.mfa.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Explains two-step sign-in before it is set up: continue, sign out, or get help.
 */
@Composable
fun MFASetupIntroductionScreen(onContinue: () -> Unit, onSignOut: () -> Unit, onNeedHelp: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text("Set up two-step sign-in")
        Text("This network asks you to confirm each sign-in with a code from an authenticator app.")
        // Continue is the one full-width filled button; sign out and help are lighter text buttons
        // below it, spaced 16dp apart by the column.
        Button(onClick = onContinue, modifier = Modifier.fillMaxWidth()) { Text("Continue") }
        TextButton(onClick = onSignOut) { Text("Sign out") }
        TextButton(onClick = onNeedHelp) { Text("Need help?") }
    }
}
