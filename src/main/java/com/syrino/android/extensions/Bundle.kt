package com.syrino.android.extensions

import android.os.Bundle

/**
 * Puts [spaceId] under "space_id" (the key receivers read it from) and returns the same bundle.
 */
fun Bundle.withSpaceId(spaceId: Long): Bundle = apply { putLong("space_id", spaceId) }

/**
 * The bundle's keys and values on one line, for logs.
 */
fun Bundle.toDebugString(): String =
    keySet().joinToString(separator = ", ", prefix = "{", postfix = "}") { key ->
        @Suppress("DEPRECATION")
        "$key=${get(key)}"
    }
