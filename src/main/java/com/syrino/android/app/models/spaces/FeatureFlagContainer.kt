/*
 * Lets a type answer whether feature flags are on, for both FeatureFlag and
 * TransitionalFeatureFlag; implementers supply the two single-flag checks, and the vararg helpers
 * build on them.
 */
package com.syrino.android.app.models.spaces

interface FeatureFlagContainer
{
    fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean
    fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean

    // With no flags passed, the "all" helpers return true and the "any" helpers return false,
    // following Kotlin's all and any on an empty array.
    fun isAllFeatureFlagsEnabled(vararg features: FeatureFlag): Boolean
    {
        return features.all { isFeatureFlagEnabled(it) }
    }

    fun isAnyFeatureFlagEnabled(vararg features: FeatureFlag): Boolean
    {
        return features.any { isFeatureFlagEnabled(it) }
    }

    fun isAllFeatureFlagsEnabled(vararg features: TransitionalFeatureFlag): Boolean
    {
        return features.all { isFeatureFlagEnabled(it) }
    }

    fun isAnyFeatureFlagEnabled(vararg features: TransitionalFeatureFlag): Boolean
    {
        return features.any { isFeatureFlagEnabled(it) }
    }
}
