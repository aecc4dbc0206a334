package com.syrino.android.features.reactions.services

import android.content.Context
import androidx.emoji2.emojipicker.RecentEmojiProvider

/**
 * The emojis the user picked most recently, newest first, kept in the app's preferences so the
 * picker and the quick-reaction bar can offer them again.
 */
class AppRecentEmojiProvider(context: Context) : RecentEmojiProvider {

    private val preferences = context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override suspend fun getRecentEmojiList(): List<String> = readRecent()

    override fun recordSelection(emoji: String) {
        val recent = listOf(emoji) + readRecent().filter { it != emoji }
        preferences.edit().putString(KEY_RECENT, recent.take(MAX_RECENT).joinToString(SEPARATOR)).apply()
    }

    private fun readRecent(): List<String> =
        preferences.getString(KEY_RECENT, "").orEmpty().split(SEPARATOR).filter { it.isNotEmpty() }

    companion object {
        private const val PREFERENCES_NAME = "recent_emojis"
        private const val KEY_RECENT = "recent"
        private const val SEPARATOR = "\n"
        const val MAX_RECENT = 24
    }
}
