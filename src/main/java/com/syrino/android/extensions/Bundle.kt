package com.syrino.android.extensions

import android.os.Bundle

/**
 * Puts [spaceId] under "space_id" (the key receivers read it from) and returns the same bundle.
 */
fun Bundle.withSpaceId(spaceId: Long): Bundle = apply { putLong("space_id", spaceId) }
