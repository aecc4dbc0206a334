package reactions.compose

import com.syrino.android.features.reactions.data.Emoji

/**
 * Click of one emoji in the variant popup (kind 0): hands that emoji to the popup's selection
 * callback.
 */
class EmojiSelectCallback(
    private val onSelect: (Emoji) -> Unit,
    private val emoji: Emoji,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> onSelect(emoji)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
