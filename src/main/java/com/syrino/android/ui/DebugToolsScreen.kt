/*
 * Declares a composable that takes an AlertDialog but emits no UI.
 */
package com.syrino.android.ui

import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable

@Composable
fun DebugToolsScreen(dialog: AlertDialog) {
}
