/*
 * Defines the contract for a space that has members, hosts, features, links and feature flags, and
 * derives membership, permission and display helpers from those members. EMPTY is a placeholder
 * implementation that answers with blanks, false, -1 or EMPTY values, and takes every other Space
 * member from Space.EMPTY through delegation. The companion object is the repository: get reads
 * the Spaces cache, getOrFetch serves a cached entry or falls through to refresh, and refresh
 * either reloads a valid cached space in place or fetches one through Space.refresh. Permission
 * checks combine User.current(), this space's feature flags, the current Network and the enabled
 * features.
 */
package com.syrino.android.app.models.spaces.api

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.BundlePlanType
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isDarkMode
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.midetec.data.pusher.SolmeBexFeaturesReorderedData
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.presenters.utils.SubscriptionHandler

interface OwnableSpace : Space, FeatureFlagContainer
{
    // Placeholder returned when no OwnableSpace is found. It overrides isMember, isHost,
    // isModerator and canCurrentUserGoLive with false, so the interface defaults that query
    // User.current() or Network.current() never run for it. Every Space member it does not
    // override comes from Space.EMPTY.
    object EMPTY : OwnableSpace, Space by Space.EMPTY
    {
        // Does nothing, which matches the empty features list below.
        override fun reorderFeatureTabs(data: SolmeBexFeaturesReorderedData) = Unit

        override fun bundleCount(): Int = -1
        override val attributionDisplayName: String get() = String.empty()
        override fun canCreateSpace(spaceType: SpaceType?): Boolean = false
        override fun canInvite(): Boolean = false
        override fun fetchTrackingInfoIfNeeded() = Unit
        override val ambassadorLink: MNString = MNString.EMPTY
        override val ambassadorReferralsTitle: MNString = MNString.EMPTY
        override val backgroundImageUrl: String get() = String.empty()
        override val brandBannerOnHeaderUrl: MNString get() = MNString.EMPTY
        override val brandBannerUrl: MNString get() = MNString.EMPTY
        override val calendarLink: String get() = String.empty()
        // Overriding this skips the Chime and live-stream checks in the interface getter.
        override val canCurrentUserGoLive: Boolean get() = false
        override val contributorSiloName: String get() = String.empty()
        override val companyUrl: String get() = String.empty()
        @Deprecated("Use getAvatarUrl(context: Context) instead")
        override val darkAvatarUrl: String get() = String.empty()
        override fun getHostSiloPart(siloPart: SiloData.SiloPart): String = String.empty()
        override fun hasArticleCreationLink(): Boolean = false
        override fun hasEventCreationLink(): Boolean = false
        override val inviteLink: String get() = String.empty()
        override val inviteTitleString: MNString = MNString.EMPTY
        @Deprecated("Use getAvatarUrl(context: Context) instead")
        override val lightAvatarUrl: String get() = String.empty()
        override val memberCount: Int get() = -1
        override val moderatorSiloName: String get() = String.empty()
        override val hostCount: Int get() = -1
        override val networkId: Long = -1
        @Deprecated(OWNABLE_SPACE_PRIVACY_IS_DEPRECATED)
        override val privacy: SpacePrivacy get() = SpacePrivacy.INVALID
        override val subtitle: String get() = String.empty()
        override fun buildInfoText(): MNString = MNString.EMPTY
        override fun buildMemberCountText(): MNString = MNString.EMPTY
        override val isExplorable: Boolean = false
        override val hasCustomRoleSilos: Boolean = false
        override val discoveryFeature: Discovery<*> = Discovery.EMPTY
        override val memberListFeature: MemberList<*> = MemberList.EMPTY
        override val feedFeature: Feed<*> = Feed.EMPTY
        override val eventFeature: Event<*> = Event.EMPTY
        // With no features, getFeatureName always falls back to OwnableSpaceFeature.getDefaultName
        // and isFeatureEnabled always returns false.
        override val features: List<Feature<*>> = emptyList()
        override val groupManagementTitle: MNString get() = MNString.EMPTY
        override val hasSpaceAboutPlanAccess: Boolean = false
        override val hostSiloName: String get() = String.empty()
        override val eventCreationLink: String get() = String.empty()
        override val settingsLink: String get() = String.empty()
        override val settingsMembersLink: String get() = String.empty()
        @Deprecated("Membership status will not be based on Role after P&P PRIVACY_BREAKDOWN. This field can be completely removed.")
        override val role: UserRole? = null

        // Both overloads return false, so isBillingAddressRequired, isTaxInclusive and
        // isTaxEnabled are false. Together with isMember being false, canCreate returns false for
        // every post type on this object, including "prompt", "introduction" and the page types.
        override fun isFeatureFlagEnabled(featureFlag: FeatureFlag) = false
        override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag) = false

        override fun hasHeaderVideo(): Boolean = false
        override val headerVideo: HeaderVideoData = HeaderVideoData()
        override val headerImageUrl: String get() = String.empty()
        override val hasBackgroundImage: Boolean = false
        override val isBackgroundImageFixedRatio: Boolean = false

        override val isAccessGated: Boolean = false

        override val isMember: Boolean = false
        override val isHost: Boolean = false
        override val isModerator: Boolean = false
        override val isJoinable: Boolean = false
        override val isDiscoverable: Boolean = false
        override val isGamificationPointsEnabled: Boolean = false
        override val isStreaksEnabled: Boolean = false
        @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
        override val isSuggestedPlanBundleHasMultiplePlans: Boolean = false
        @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
        override val isSuggestedPlanBundleMultiple: Boolean = false
        @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
        override val isSuggestedPlanBundleTypeMultiple: Boolean = false
        @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
        override val suggestedPlanBundlePlanType: BundlePlanType? = null
        @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS, ReplaceWith("false"))
        override fun hasSuggestedPlan(): Boolean = false
        @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
        override val isSuggestedPlanFree: Boolean = false
        @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
        override val isSuggestedPlanNonpaid: Boolean = false
        @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
        override val isSuggestedPlanSubscription: Boolean = false
        @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
        override val isSuggestedPlanTokenGated: Boolean = false
        @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
        override val suggestedPlan: PlanData = PlanData()
        override val overrideTheme: ThemeData = ThemeData()
    }

    // Because the companion implements SpaceRepository, callers can write OwnableSpace.get(id) and
    // pass OwnableSpace itself wherever a SpaceRepository<OwnableSpace> is expected.
    companion object : SpaceRepository<OwnableSpace>
    {
        const val OWNABLE_SPACE_PRIVACY_IS_DEPRECATED = "" +
                "As of Plans and Privacy project we will be removing all privacy from the app, " +
                "and replacing it with a combination of `open`/`plan access` and `isJoinable` checks."

        const val PRIVATE_AS_A_CONCEPT_IS_DEPRECATED = "" +
                "As of Plans and Privacy project, all Private networks and spaces will be migrated to Paid, " +
                "and as such no longer exist as a concept. Once this migration takes place " +
                "all private-related wiring and strategies should be removed."

        const val DONT_USE_SUGGESTED_PLAN_FIELDS = "" +
                "All of the included `suggestedPlan` namespaced fields should not live in the OwnableSpace data model " +
                "and instead be transitioned into a `suggested_bundle` structure. This would simplify a large portion of " +
                "logic across many screens. If adding or using these fields is required for a new project please " +
                "inquire as to if the return on investment for taking on this data restructuring would be " +
                "appropriate for your squad and project!"

        /**
         * This is a getter, so it is rebuilt on every read from whatever Network.current() returns
         * at that moment. The query string after networkLink is a fixed literal.
         */
        val AMBASSADOR_FALLBACK_TEMPLATE: String
            get() = Network.current().networkLink + "ambassador?from_mighty_mobile_app=1" +
                    "&muat=%24MUAT%24"

        @JvmStatic
        override fun get(spaceId: Long): OwnableSpace
        {
            // A missing entry, or a cached space that is not an OwnableSpace, yields EMPTY. This
            // method never returns null.
            return (Spaces.get(spaceId) as? OwnableSpace) ?: EMPTY
        }

        /**
         * On a cache hit, onSuccess runs synchronously before the method returns, with no isValid
         * check. This reads Spaces.get directly rather than get(), so the EMPTY fallback is never
         * mistaken for a hit. On a miss, the request goes to refresh.
         */
        @JvmStatic
        override fun getOrFetch(handler: SubscriptionHandler?, spaceId: Long,
                                inviteToken: String?, referralToken: String?,
                                onSuccess: MNConsumer<OwnableSpace>, onError: MNConsumer<CommandError>)
        {
            (Spaces.get(spaceId) as? OwnableSpace)?.let {
                onSuccess.accept(it)
                return
            }

            refresh(handler, spaceId, inviteToken, referralToken, onSuccess, onError)
        }

        @JvmStatic
        override fun refresh(handler: SubscriptionHandler?, spaceId: Long,
                             inviteToken: String?, referralToken: String?,
                             onSuccess: MNConsumer<OwnableSpace>, onError: MNConsumer<CommandError>)
        {
            // A cached space is reloaded in place only when its isValid is true. The EMPTY
            // fallback from get, or any invalid entry, continues to the fetch below, so how this
            // behaves for EMPTY depends on the isValid it takes from Space.EMPTY.
            val space = get(spaceId).takeIf { it.isValid }
            if (space != null)
            {
                // onSuccess receives the same instance that was refreshed, not a new object.
                // inviteToken and referralToken are not used on this path.
                space.refresh(
                        handler,
                        MNAction { onSuccess.accept(space) },
                        onError,
                )
                return
            }

            // Fetches by id, passing both tokens. A fetched space that is not an OwnableSpace is
            // reported through onError with a bare CommandError, so onSuccess only ever sees the
            // expected type.
            Space.refresh(
                    handler,
                    spaceId, inviteToken, referralToken,
                    MNConsumer { fetched ->
                        if (fetched is OwnableSpace) onSuccess.accept(fetched)
                        else onError.accept(CommandError())
                    },
                    onError,
            )
        }
    }

    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    val suggestedPlanBundlePlanType: BundlePlanType?

    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    val suggestedPlan: PlanData

    @Deprecated(OWNABLE_SPACE_PRIVACY_IS_DEPRECATED)
    val privacy: SpacePrivacy

    val subtitle: String
    val networkId: Long

    fun hasHeaderVideo(): Boolean
    val headerVideo: HeaderVideoData

    val backgroundImageUrl: String

    val headerImageUrl: String
    val hasBackgroundImage: Boolean
    val isBackgroundImageFixedRatio: Boolean

    @Deprecated("Use getAvatarUrl(context: Context) instead")
    val lightAvatarUrl: String
    @Deprecated("Use getAvatarUrl(context: Context) instead")
    val darkAvatarUrl: String

    // Chooses between the light and dark URL from the dark-mode state of the given Context.
    fun getAvatarUrl(context: Context) : String = if (context.isDarkMode()) darkAvatarUrl else lightAvatarUrl

    // Reads MNTheme.colors, so it can only be read inside composition. It follows the app theme
    // rather than a Context.
    @get:Composable
    val avatarUrlForCompose: String get() = if (MNTheme.colors.isDarkMode) darkAvatarUrl else lightAvatarUrl

    // Keeps both URLs and leaves the choice to MNString.forLightDarkMode when the string is
    // resolved.
    val avatarUrl: MNString get() = MNString.forLightDarkMode(lightAvatarUrl, darkAvatarUrl)

    override val theme: ThemeData
    val overrideTheme: ThemeData

    // This and the three checks below each compare privacy to a single value. A space whose
    // privacy is INVALID, as in EMPTY, answers false to all four.
    @Deprecated(PRIVATE_AS_A_CONCEPT_IS_DEPRECATED)
    val isPrivate: Boolean get() = privacy == SpacePrivacy.PRIVATE

    @Deprecated(OWNABLE_SPACE_PRIVACY_IS_DEPRECATED)
    val isSecret: Boolean get() = privacy == SpacePrivacy.SECRET

    @Deprecated(OWNABLE_SPACE_PRIVACY_IS_DEPRECATED)
    val isPublic: Boolean get() = privacy == SpacePrivacy.PUBLIC

    @Deprecated(OWNABLE_SPACE_PRIVACY_IS_DEPRECATED)
    val isPaid: Boolean get() = privacy == SpacePrivacy.PAID

    @Deprecated("Membership status will not be based on Role after P&P PRIVACY_BREAKDOWN. This field can becompletely removed.")
    val role: UserRole?
    val isAccessGated: Boolean

    // Recomputed from User.current() on every read and never cached. Implementations may override
    // it, as EMPTY does.
    val isMember: Boolean get() = User.current().isMemberOf(this)

    val isHost: Boolean get() = User.current().isHostOf(this)

    val isModerator: Boolean get() = User.current().isModeratorOf(this)

    fun isHostOrModerator(): Boolean = isHost || isModerator

    val isJoinable: Boolean

    val isExplorable: Boolean

    val isDiscoverable: Boolean

    fun bundleCount(): Int

    fun getHostSiloPart(siloPart: SiloData.SiloPart): String

    val hostSiloName: String
    val hasCustomRoleSilos: Boolean

    val memberCount: Int
    val hostCount: Int

    val hasSpaceAboutPlanAccess: Boolean
    // scrollToBottom is nullable in the signature, but the !! requires a non-null value; passing
    // null throws a NullPointerException before any navigation happens. The skip-plan flag comes
    // from User.current().isHost, not from this space's isHost. The error handler is attached just
    // before go().
    fun showSpaceAbout(onSuccess: MNAction,
                       onError: MNConsumer<CommandError>,
                       onDismiss: MNConsumer<Intent?>,
                       scrollToBottom: Boolean?)
    {
        var showSelectSpaceForAboutPopupNavigation = ContentController
                .selectSpaceForAboutPopup(this)
                .withForceSkipPlanAboutPage(User.current().isHost)
                .withScrolledToBottom(scrollToBottom!!)
                .withDismissListener(onDismiss)
                .withSuccessHandler(onSuccess)

        showSelectSpaceForAboutPopupNavigation
                .withErrorHandler(onError)
                .go()
    }

    // Overload without dismiss or scroll options. Both callbacks default to no-ops, and the
    // skip-plan flag is chosen the same way as in the full version.
    fun showSpaceAbout(onSuccess: MNAction = MNAction { },
                       onError: MNConsumer<CommandError> = MNConsumer { })
    {
        ContentController
                .selectSpaceForAboutPopup(this)
                .withForceSkipPlanAboutPage(User.current().isHost)
                .withSuccessHandler(onSuccess)
                .withErrorHandler(onError)
                .go()
    }

    val moderatorSiloName: String
    val contributorSiloName: String
    val attributionDisplayName: String

    val ambassadorReferralsTitle: MNString
    val groupManagementTitle: MNString

    fun hasEventCreationLink(): Boolean
    val eventCreationLink: String

    val inviteLink: String
    val inviteTitleString: MNString
    val ambassadorLink: MNString
    val brandBannerUrl: MNString
    val brandBannerOnHeaderUrl: MNString
    val calendarLink: String

    fun hasArticleCreationLink(): Boolean
    val settingsLink: String
    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    fun hasSuggestedPlan(): Boolean
    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    val isSuggestedPlanFree: Boolean
    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    val isSuggestedPlanNonpaid: Boolean
    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    val isSuggestedPlanBundleHasMultiplePlans: Boolean
    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    val isSuggestedPlanBundleMultiple: Boolean
    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    val isSuggestedPlanBundleTypeMultiple: Boolean
    val settingsMembersLink: String
    val companyUrl: String
    fun canInvite(): Boolean

    // Returns the name of the first feature whose toOwnableSpaceFeature() equals the argument. A
    // null argument matches a feature that converts to null. When nothing matches,
    // OwnableSpaceFeature.getDefaultName(feature) supplies the name.
    fun getFeatureName(feature: OwnableSpaceFeature?): MNString =
        features.firstOrNull { it.toOwnableSpaceFeature() == feature }?.name
                ?: OwnableSpaceFeature.getDefaultName(feature)

    // Uses the same first-match lookup as getFeatureName. A feature that is absent counts as
    // disabled.
    fun isFeatureEnabled(feature: OwnableSpaceFeature?): Boolean =
        features.firstOrNull { it.toOwnableSpaceFeature() == feature }?.isEnabled ?: false
    val isStreaksEnabled: Boolean
    val isGamificationPointsEnabled: Boolean
    val features: List<Feature<*>>

    fun reorderFeatureTabs(data: SolmeBexFeaturesReorderedData)

    val discoveryFeature: Discovery<*>
    val memberListFeature: MemberList<*>
    val feedFeature: Feed<*>
    val eventFeature: Event<*>
    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    val isSuggestedPlanSubscription: Boolean
    @Deprecated(DONT_USE_SUGGESTED_PLAN_FIELDS)
    val isSuggestedPlanTokenGated: Boolean

    // Read from this space's own flags, not from the network's.
    val isBillingAddressRequired: Boolean
        get() = isFeatureFlagEnabled(FeatureFlag.REQUIRE_MEMBER_BILLING_ADDRESS)


    fun buildMemberCountText(): MNString
    fun buildInfoText(): MNString

    fun fetchTrackingInfoIfNeeded()

    // Both conditions are required: Chime must be available, and the current network must show no
    // online live session for this space. Hosts can then go live. Moderators also need the
    // network-level flag, so a moderator with that flag off gets false. The role checks use
    // User.current().isHost and isModerator, not this space's isHost.
    val canCurrentUserGoLive: Boolean
        get()
        {
            if (AppUtil.hasChimeAvailable() && !Network.current().onlineLiveSpaces.hasOnlineLive(this))
            {
                // Moderators may only go live when the network allows it
                val moderatorCanGoLive = User.current().isModerator &&
                        Network.current().isFeatureFlagEnabled(FeatureFlag.MODERATOR_LIVE_STREAM_CREATION)
                return User.current().isHost || moderatorCanGoLive
            }
            return false
        }

    // Order matters here. With the feed disabled, every type except "event" returns false before
    // any flag is checked, so "poll" is refused even when POLLS is on. A null type fails either at
    // that gate or at the null check. Each flag-gated type needs its space flag; hosts and
    // moderators then pass, while members also need the matching MEMBER_ flag. "prompt" and
    // "introduction" need only membership. Matching is exact and case-sensitive, and unknown
    // strings give false.
    fun canCreate(postType: String?): Boolean
    {
        if (!feedFeature.isEnabled && postType != "event") return false

        if (postType == null) return false
        return when (postType) {
            "tip" -> {
                if (!isFeatureFlagEnabled(FeatureFlag.POSTS)) return false
                isHostOrModerator() || (isMember && isFeatureFlagEnabled(FeatureFlag.MEMBER_POST_CREATION))
            }
            "poll" -> {
                if (!isFeatureFlagEnabled(FeatureFlag.POLLS)) return false
                isHostOrModerator() || (isMember && isFeatureFlagEnabled(FeatureFlag.MEMBER_POLL_CREATION))
            }
            "prompt",
            "introduction",
            -> isMember
            "article" -> {
                if (!isFeatureFlagEnabled(FeatureFlag.ARTICLES)) return false
                isHostOrModerator() || (isMember && isFeatureFlagEnabled(FeatureFlag.MEMBER_ARTICLE_CREATION))
            }
            "event" -> {
                if (!isFeatureFlagEnabled(FeatureFlag.EVENTS)) return false
                isHostOrModerator() || (isMember && isFeatureFlagEnabled(FeatureFlag.MEMBER_EVENT_CREATION))
            }
            "space_page" -> {
                // Page creation exists only on SolmeBex. Other spaces always return false here.
                val pageFeature = (this as? SolmeBex)?.spacePageFeature
                (pageFeature?.isEnabled ?: false) && isHostOrModerator()
            }
            "event_page" -> {
                // Works the same as the space_page branch, but uses eventPageFeature.
                val pageFeature = (this as? SolmeBex)?.eventPageFeature
                (pageFeature?.isEnabled ?: false) && isHostOrModerator()
            }
            else -> false
        }
    }

    // Stops at the first type that can be created. An empty argument list returns false.
    fun canCreateAny(vararg postTypes: String): Boolean = postTypes.any { canCreate(it) }

    // True if any of these four types is allowed. "prompt", "introduction" and the page types are
    // not considered here.
    fun allowCompose(): Boolean = canCreateAny(
            "tip", "article", "poll", "event",
    )

    // Narrower than allowCompose and limited to "tip" and "poll". For example, a member in a space
    // with only EVENTS and MEMBER_EVENT_CREATION on gets true from allowCompose but false here.
    fun allowNativeCompose(): Boolean = canCreateAny("tip", "poll")

    fun canCreateSpace(spaceType: SpaceType?): Boolean

    // Both tax checks read this space's flags directly through isFeatureFlagEnabled.
    fun isTaxInclusive() = isFeatureFlagEnabled(FeatureFlag.TAX_INCLUSIVE)

    fun isTaxEnabled() = isFeatureFlagEnabled(FeatureFlag.TAX_ENABLED)
}
