/*
 * Picks a string resource id by feature flag state and resolves an id to text through a
 * ContextResolver.
 */
package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.contexts.ContextResolver

/**
 * Returns the receiver id when the flag is on and flagOffId otherwise; the next overload does the
 * same for a TransitionalFeatureFlag.
 */
fun Int.getIfFlagEnabled(flags: FeatureFlagContainer, flag: FeatureFlag, flagOffId: Int): Int = if (flags.isFeatureFlagEnabled(flag)) this else flagOffId
fun Int.getIfFlagEnabled(flags: FeatureFlagContainer, flag: TransitionalFeatureFlag, flagOffId: Int): Int = if (flags.isFeatureFlagEnabled(flag)) this else flagOffId

fun Int.get(contextResolver: ContextResolver): String
{
    return contextResolver.resolveString(this)
}
