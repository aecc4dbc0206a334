/*
 * Resolves typefaces by weight name, caching each loaded font in an array slot indexed by the
 * weight's ordinal so each weight's resource is loaded once.
 */
package com.syrino.android.app.utils

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.res.ResourcesCompat
import com.syrino.android.data.constants.FontWeights
import timber.log.Timber

object FontLoader {
    private val fontCache: Array<Typeface?> = arrayOfNulls(FontWeights.entries.size)

   @JvmStatic
   fun getFontByName(
      name: String,
      context: Context,
   ): Typeface {
      val fontWeight = FontWeights.fromString(name)

      var typeface = fontCache.getOrNull(fontWeight.ordinal)

      if (typeface == null) {
         typeface = ResourcesCompat.getFont(context, fontWeight.fontResId)

         // Failed loads are not cached, so the next call for that weight retries the resource and
         // falls back to the default typeface again.
         if (typeface != null) {
            fontCache[fontWeight.ordinal] = typeface
         } else {
            Timber.e("Failed loading font ${fontWeight.name} from resources!")
            typeface = Typeface.DEFAULT
         }
      }

      return typeface
   }

   /**
    * Returns null when no weight entry matches the given Compose weight; otherwise delegates
    * through the entry's name.
    */
   fun getFontByFontWeight(
      fontWeight: FontWeight,
      context: Context
   ): Typeface? = FontWeights.entries
      .firstOrNull { it.fontWeight == fontWeight }
      ?.let { getFontByName(it.name, context) }
}
