package ui

import androidx.compose.runtime.Composer

/**
 * What the lowered Compose code calls between its remember blocks: close the current replace
 * group, open the next one and read its remembered value; and the failure of a `when` that
 * matched no branch.
 */
object MessageFormatter {

    /**
     * Ends the group that is open, starts the group [key] and returns its remembered value
     * ([Composer.Companion.Empty] on first composition).
     */
    @JvmStatic
    fun rememberedValueInGroup(composer: Composer, key: Int): Any? {
        composer.endReplaceGroup()
        composer.startReplaceGroup(key)
        return composer.rememberedValue()
    }

    /**
     * Records the empty group [key] for the unmatched branch and returns the error to throw.
     */
    @JvmStatic
    fun unexpectedBranchError(composer: Composer, key: Int): NoWhenBranchMatchedException {
        composer.startReplaceGroup(key)
        composer.endReplaceGroup()
        return NoWhenBranchMatchedException()
    }
}
