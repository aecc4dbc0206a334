/*
 * Lays out the verification-sent message as a stateless composable: it keeps no state itself, so
 * the caller owns the sending flag and what each button does.
 */
package com.syrino.android.features.migration.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Tells the user a verification email went to [sentToEmailAddress]: "Continue" closes, "Send
 * again" sends it once more (a spinner while [isSendingEmail]).
 */
@Composable
fun SentVerifyEmailScreen(
    sentToEmailAddress: String,
    onContinue: () -> Unit,
    onResend: () -> Unit,
    isSendingEmail: Boolean
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Check your email")
        // The address is placed into the sentence exactly as passed, with no check for an empty
        // value.
        Text("We sent a verification link to $sentToEmailAddress.")
        Button(onClick = onContinue) { Text("Continue") }
        // The spinner takes the resend button's place during a send, so no second send can start
        // until isSendingEmail turns false; Continue stays clickable throughout.
        if (isSendingEmail) {
            CircularProgressIndicator()
        } else {
            TextButton(onClick = onResend) { Text("Send again") }
        }
    }
}
