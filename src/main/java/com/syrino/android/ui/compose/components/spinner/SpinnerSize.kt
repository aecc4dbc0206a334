package com.syrino.android.ui.compose.components.spinner

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spinner sizes: the ring's diameter and the thickness of its stroke.
 */
enum class SpinnerSize(val diameter: Dp, val strokeWidth: Dp) {
    SIZE_16(16.dp, 2.dp),
    SIZE_24(24.dp, 3.dp),
    SIZE_40(40.dp, 4.dp),
}
