package com.syrino.android.features.search.viewmodel

import com.syrino.android.models.utils.SharedPrefUtil

/**
 * The hashtags the user searched for most recently (newest first, without repeats), kept in the
 * app's preferences.
 */
object RecentHashtags {

    private const val KEY = "recent_searched_hashtags"
    private const val SEPARATOR = "\n"
    const val MAX_RECENT = 10

    val recent: List<String>
        get() = SharedPrefUtil.getString(KEY).split(SEPARATOR).filter { it.isNotBlank() }

    fun addRecent(hashtag: String) {
        val updated = listOf(hashtag) + recent.filter { it != hashtag }
        SharedPrefUtil.putString(KEY, updated.take(MAX_RECENT).joinToString(SEPARATOR))
    }
}
