package com.syrino.android.ui.compose.components.text

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.TextStyle

/** The semantics key under which a text component exposes its resolved style to tests. */
val TextStyleKey = SemanticsPropertyKey<TextStyle>("TextStyle")

/** The resolved style of a text component, colour included. */
var SemanticsPropertyReceiver.textStyle by TextStyleKey
