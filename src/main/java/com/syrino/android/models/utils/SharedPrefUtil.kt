/*
 * Wraps one private SharedPreferences file behind static typed getters and setters that Java can
 * call directly. Reads fall back to the DEFAULT_ constants. Writes log, then commit asynchronously
 * with apply. Removals skip absent keys. Prefix removal works from a copied key list, and getId
 * moves Int-stored ids to Long on read.
 */
package com.syrino.android.models.utils

import android.content.Context
import android.content.SharedPreferences
import com.syrino.android.app.managers.App
import com.syrino.android.presenters.utils.HackUtil
import kotlin.Lazy
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import timber.log.Timber

/**
 * General util for interacting with Android's SharedPreferences
 * */
object SharedPrefUtil
{
    // These defaults are returned when a key is absent, so a stored -1 cannot be told apart from
    // no value.
    const val DEFAULT_BOOL: Boolean = false
    const val DEFAULT_INT: Int = -1
    const val DEFAULT_LONG: Long = -1L
    const val DEFAULT_STRING: String = ""

    // The file is opened only on first access, so App.instance must exist by then. Kotlin's lazy
    // is synchronized by default, so concurrent first calls share one instance.
    private val preferencesLazy: Lazy<SharedPreferences> = lazy {
        App.instance.getSharedPreferences(Constants.PREFS_FILE_NAME, Context.MODE_PRIVATE)
    }


    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = DEFAULT_BOOL): Boolean =
        getPreferences().getBoolean(key, defaultValue)

    @JvmStatic
    @JvmOverloads
    fun getInteger(key: String, defaultValue: Int = DEFAULT_INT): Int =
        getPreferences().getInt(key, defaultValue)

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = DEFAULT_LONG): Long =
        getPreferences().getLong(key, defaultValue)

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, defaultValue: String = DEFAULT_STRING): String =
        getPreferences().getString(key, defaultValue) ?: defaultValue


    private fun getPreferences(): SharedPreferences
    {
        return preferencesLazy.value
    }

    @JvmStatic
    fun addStringSetEntry(key: String, value: String)
    {
        // The set returned by SharedPreferences must not be changed in place, so it is copied. For
        // example, stored {"a"} plus "b" is written back as {"a","b"}, and adding an existing
        // entry leaves the contents as they were.
        val updatedSet = HashSet(getStringSet(key, HashSet()))

        removeValue(key)

        updatedSet.add(value)

        getPreferences().edit().putStringSet(key, updatedSet).apply()
    }

    @JvmStatic
    operator fun contains(key: String): Boolean =
        getPreferences().contains(key)

    @JvmStatic
    fun deprecateUnusedFields()
    {
        removeValue("pref_bug_reporters")
        removeValue("pref_bug_email")
        // A prefix match drops every key that starts with the text, so "pref_cached_feed" also
        // catches keys that begin with "pref_cached_feed_timestamp".
        removeWithPrefix("pref_sent_gcm_token_")
        removeValue("pref_user_data_v3")
        removeWithPrefix("pref_sent_fcm_token_")
        removeWithPrefix("pref_cached_feed")
        removeWithPrefix("pref_cached_feed_timestamp")
        removeWithPrefix("pref_feed_cache")
    }

    @JvmStatic
    fun getAllKeys(): ArrayList<String>
    {
        // The keys are copied into a new list, so callers can remove entries while iterating
        // without touching the live map.
        return ArrayList(getPreferences().all.keys)
    }

    @JvmStatic
    fun getId(key: String): Long
    {
        // getLong throws ClassCastException when the key holds another type, which sends Int
        // values to the catch. There, apply returns the widened value after rewriting it, so
        // stored Int 42 yields 42L and the key then holds Long 42. A missing key returns -1
        // without entering the catch.
        return try
        {
            getPreferences().getLong(key, DEFAULT_LONG)
        }
        catch (cce: ClassCastException)
        {
            // Older values were stored as Int; migrate them to Long
            getPreferences().getInt(key, DEFAULT_INT).toLong().apply { putLong(key, this) }
        }
    }

    @JvmStatic
    fun getStringSet(key: String, defaultSet: HashSet<String>): Set<String>
    {
        return getPreferences().getStringSet(key, defaultSet) ?: defaultSet
    }

    @JvmStatic
    fun getValue(key: String?): Any?
    {
        return HackUtil.getOrDefault(getPreferences().all, key, null)
    }

    @JvmStatic
    fun hasStringSetEntry(key: String, value: String): Boolean
    {
        return getStringSet(key, HashSet()).contains(value)
    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean)
    {
        Timber.d("Writing Boolean: [%s] to Key: %s", value, key)
        getPreferences().edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun putInteger(key: String, value: Int)
    {
        Timber.d("Writing Integer: $value to Key: $key")
        getPreferences().edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun putLong(key: String, value: Long)
    {
        Timber.d("Writing Long: $value to Key: $key")
        getPreferences().edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun putString(key: String, value: String)
    {
        Timber.d("Writing String: ${StringUtil.truncateTextWithEllipsis(value, 32)} to Key: $key")
        getPreferences().edit().putString(key, value).apply()
    }

    @JvmStatic
    fun removeValue(key: String)
    {
        // Skipping absent keys avoids a log line and an empty edit.
        if (!contains(key)) return

        Timber.d("Removing Key: $key")
        getPreferences().edit().remove(key).apply()
    }

    @JvmStatic
    fun removeWithPrefix(prefix: String)
    {
        getAllKeys()
            .filter { it.startsWith(prefix) }
            .forEach { removeValue(it) }
    }
}
