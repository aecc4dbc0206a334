package reactions.compose

import androidx.emoji2.emojipicker.RecentEmojiProvider

/**
 * Recent-emoji source for the emoji picker that reports no recent emojis
 * and ignores selections.
 */
object EmptyRecentEmojiProvider : RecentEmojiProvider {
    /**
     * Every call returns this same empty list.
     */
    val recentEmojis = emptyList<String>()

    override suspend fun getRecentEmojiList(): List<String> = recentEmojis

    override fun recordSelection(emoji: String) {
        // Selections are not recorded.
    }
}
