package com.syrino.android.extensions

import android.content.Intent

/**
 * Intent helpers: the extra that marks an intent as started by the app itself (rather than by an
 * outside deep link), and a readable dump for logs.
 */
object IntentUtil {
    private const val EXTRA_MN_SOURCE = "com.syrino.android.extra.MN_SOURCE"

    @JvmStatic
    fun isFromMNSource(intent: Intent?): Boolean = intent?.getBooleanExtra(EXTRA_MN_SOURCE, false) ?: false

    @JvmStatic
    fun addMNSourceExtra(intent: Intent?) {
        intent?.putExtra(EXTRA_MN_SOURCE, true)
    }

    @JvmStatic
    fun removeMNSourceExtra(intent: Intent?) {
        intent?.removeExtra(EXTRA_MN_SOURCE)
    }

    /**
     * The intent's action, data and extras on one line; "null" for no intent.
     */
    @JvmStatic
    fun toDebugString(intent: Intent?): String {
        if (intent == null) return "null"
        val extras = intent.extras?.let { bundle ->
            bundle.keySet().joinToString(separator = ", ", prefix = "{", postfix = "}") { key ->
                @Suppress("DEPRECATION")
                "$key=${bundle.get(key)}"
            }
        } ?: "{}"
        return "Intent(action=${intent.action}, data=${intent.data}, extras=$extras)"
    }
}
