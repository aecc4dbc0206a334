package com.syrino.android.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.em

import timber.log.Timber

/**
 * Composable only because the density comes from LocalDensity.
 */
@Composable
fun TextUnit.toPx(): Float
{
    val density: Density = LocalDensity.current
    var pixelValue = 0f
    if(this.type == TextUnitType.Sp) {
        pixelValue = with(density) {
            this@toPx.value.sp.toPx()
        }
    } else if(this.type == TextUnitType.Em) {
        // An em is a multiple of the font size; none is given here, so it counts from Compose's
        // default text size, 14sp.
        pixelValue = with(density) {
            (14.sp * this@toPx.value).toPx()
        }
    } else {
        Timber.w("Unsupported TextUnitType: ${this.toString()}")
    }
   return pixelValue
}
