package com.syrino.android.data.constants

import androidx.annotation.FontRes
import androidx.compose.ui.text.font.FontWeight
import com.syrino.android.R

/**
 * The weights of the app's typeface: the Compose weight, the font resource that draws it, and
 * the file name of the same weight for web content.
 */
enum class FontWeights(val fontWeight: FontWeight, @FontRes val fontResId: Int, val font: String)
{
    Light(FontWeight.Light, R.font.roboto_light, "Raleway-Light"),
    Regular(FontWeight.Normal, R.font.roboto_regular, "Raleway-Regular"),
    Medium(FontWeight.Medium, R.font.roboto_medium, "Raleway-Medium"),
    Bold(FontWeight.Bold, R.font.roboto_bold, "Raleway-Bold"),
    ExtraBold(FontWeight.ExtraBold, R.font.roboto_extrabold, "Raleway-ExtraBold"),
    Black(FontWeight.Black, R.font.roboto_black, "Raleway-Black");

    companion object
    {
        /**
         * The entry with this name, ignoring case; an unknown name gives Regular.
         */
        @JvmStatic
        fun fromString(name: String?): FontWeights =
            entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: Regular
    }
}
