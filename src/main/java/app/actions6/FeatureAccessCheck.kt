package app.actions6

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.extensions.getOrFallback

/**
 * Decides whether the current user may create one post type in a space: the type's feature must be
 * on in [spaceFeatures], and the user must be a host or moderator, or a member while the
 * member-creation flag for that type is on.
 */
class FeatureAccessCheck(
    private val spaceFeatures: Map<String, Boolean?>,
    private val isHostOrModerator: Boolean,
    private val isMember: Boolean,
) : (FeatureFlag, FeatureFlag) -> Boolean {
    override fun invoke(feature: FeatureFlag, memberCreation: FeatureFlag): Boolean =
        spaceFeatures.getOrFallback(feature) &&
            (isHostOrModerator || (isMember && spaceFeatures.getOrFallback(memberCreation)))
}
