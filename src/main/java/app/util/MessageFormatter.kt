package app.util

import androidx.compose.runtime.Composer

/**
 * Moves a composition to the next remembered slot: closes the current replace group, opens the
 * one keyed [key] and reads the value remembered there (Composer.Empty on the first composition).
 */
object MessageFormatter {
    @JvmStatic
    fun rememberedValueInGroup(composer: Composer, key: Int): Any? {
        composer.endReplaceGroup()
        composer.startReplaceGroup(key)
        return composer.rememberedValue()
    }
}
