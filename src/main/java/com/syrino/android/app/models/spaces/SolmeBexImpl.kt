/*
 * Wraps a SolmeBexData record as an observable space model. Most properties read straight from the
 * current data, and silo names, attribution and theme fall back to the current Network.
 * Construction may cache the instance, logs to the server when the space belongs to another
 * network, builds one feature object of each kind over the same data, and then derives the ordered
 * tab list. join, leave, onAfterFetch and refresh call NetworkPresenter and change local state
 * only in success callbacks. The data field is the shared state: setters and reorderFeatureTabs
 * change it in place, and onSpaceDataFetched swaps it out before it re-feeds the features and
 * rebuilds the tabs.
 */
package com.syrino.android.app.models.spaces

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.spaces.features.ChatImpl
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.models.spaces.features.EventPageImpl
import com.syrino.android.app.models.spaces.features.SolmeBexDiscoveryImpl
import com.syrino.android.app.models.spaces.features.SolmeBexEventImpl
import com.syrino.android.app.models.spaces.features.SolmeBexFeedImpl
import com.syrino.android.app.models.spaces.features.SolmeBexMemberListImpl
import com.syrino.android.app.models.spaces.features.HashtabImpl
import com.syrino.android.app.models.spaces.features.SpacePageImpl
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.BundlePlanType
import com.syrino.android.data.constants.BundleType
import com.syrino.android.data.constants.PricingType
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.features.midetec.data.SolmeBexTinyData
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.midetec.data.pusher.SolmeBexFeaturesReorderedData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.presenters.utils.Log
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.text.NumberFormat
import kotlinx.coroutines.flow.MutableStateFlow
import org.apache.commons.lang3.StringUtils
import androidx.databinding.BaseObservable

class SolmeBexImpl @JvmOverloads constructor(
    private var data: SolmeBexData,
    cacheModel: Boolean = true
) : BaseObservable(), SolmeBex
{
    // Starts out holding this same instance, and onSpaceDataFetched assigns it again after new
    // data is swapped in.
    override val flow: MutableStateFlow<SolmeBex> = MutableStateFlow(this)
    // Fixed for every instance, and it is the type passed to Space.getEventCreationLink and
    // Network.getSiloName below.
    override val type: SpaceType = SpaceType.FLEX_SPACE

    // These feature fields have no initializers. The init block assigns each one a feature built
    // on the same data object, and onSpaceDataFetched later hands each feature the replacement
    // data.
    override var feedFeature: SolmeBexFeedImpl
    override var courseFeature: CourseImpl
    override var chatFeature: ChatImpl
    override var discoveryFeature: SolmeBexDiscoveryImpl
    override var eventFeature: SolmeBexEventImpl
    override var memberListFeature: SolmeBexMemberListImpl
    override var spacePageFeature: SpacePageImpl
    override var hashtabFeature: HashtabImpl
    override var eventPageFeature: EventPageImpl
    // Filled and refilled in place by populateFeatureTabs with clear then addAll, so anyone
    // holding this list sees the current tabs, not a copy.
    override val features: MutableList<Feature<*>> = ArrayList()
    // Becomes true only inside a course-fetch success callback, either in onAfterFetch or in
    // onSpaceDataFetched. Nothing in this class sets it back to false.
    override var hasFetchedCourseContent = false

    override val createdAt: String
        get() = data.createdAt

    override val inviteLink: String
        get() = data.inviteLink

    override val position: Int
        get() = data.position

    // The setter writes through to data, so the count survives until the next refresh replaces
    // data.
    override var memberCount: Int
        get() = data.memberCount
        set(value) { data.memberCount = value }

    override val headerVideo: HeaderVideoData
        get() = data.headerVideo

    override fun hasHeaderVideo(): Boolean = data.headerVideo.isNotEmpty()

    override val backgroundImageUrl: String
        get() {
            // The banner URL wins. The fixed-ratio URL is used only when the banner is blank. For
            // example, a banner of "" and a fixed-ratio URL of "f.png" gives "f.png".
            var backgroundImageUrl = data.backgroundImageBannerUrl
            if (backgroundImageUrl.isBlank()) {
                backgroundImageUrl = data.backgroundImageBannerFixedRatioUrl
            }
            return backgroundImageUrl
        }

    override val hasBackgroundImage: Boolean
        get() = backgroundImageUrl.isNotBlank()

    override val brandBannerUrl: MNString
        get() = MNString.forLightDarkMode(
            data.brandBannerOnWhiteUrl,
            data.brandBannerOnDarkUrl
        )
    override val brandBannerOnHeaderUrl: MNString
        get() = MNString.forLightDarkMode(
            data.brandBannerOnColorUrl,
            data.brandBannerOnDarkUrl,
        )

    // True exactly when backgroundImageUrl fell back to the fixed-ratio URL and that URL is not
    // blank.
    override val isBackgroundImageFixedRatio: Boolean
        get() = data.backgroundImageBannerUrl.isBlank() &&
                data.backgroundImageBannerFixedRatioUrl.isNotBlank()

    // Built from id and the fixed FLEX_SPACE type rather than read from data.
    override val eventCreationLink: String
        get() = Space.getEventCreationLink(id, type)

    override val calendarLink: String
        get() = data.calendarLink

    // Recomputed on every read from the current siloName, unlike inviteTitleString, which is fixed
    // at construction.
    override val groupManagementTitle: MNString
        get() = MNString.fromStringRes(R.string.group_management, siloName)

    override val settingsMembersLink: String
        get() = data.settingsMembersLink

    override val settingsLink: String
        get() = data.settingsLink

    override val subtitle: String
        get() = data.subtitle

    override val hasCourse: Boolean
        get() = isFeatureEnabled(OwnableSpaceFeature.COURSE_CONTENT)

    override val ambassadorLink: MNString
        get() {
            val link = data.ambassadorLink
            // A null link or a whitespace-only link both lead to the shared fallback template.
            return if(link.isNullOrBlank()) {
                OwnableSpace.AMBASSADOR_FALLBACK_TEMPLATE.toMNString()
            } else {
                link.toMNString()
            }
        }

    override val ambassadorReferralsTitle: MNString
        get() = MNString.fromStringRes(R.string.referrals)

    override val isExplorable: Boolean
        get() = data.isExplorable

    override val isDiscoverable: Boolean
        get() = data.isDiscoverable

    override val isJoinable: Boolean
        get() = data.isJoinable

    override val attributionDisplayName: String
        get() {
            // An empty display name falls back to the current network's attribution name. A
            // whitespace-only name does not count as empty here, so it is kept.
            return if (data.attributionDisplayName.isNotEmpty()) {
                data.attributionDisplayName
            } else {
                Network.current().attributionDisplayName
            }
        }

    override val moderatorSiloName: String
        get() {
            // Host, moderator and contributor silo names all follow the same rule: this space's
            // silo name if that silo is non-empty, otherwise the current network's name for that
            // role.
            return if (data.moderatorSilo.isNotEmpty()) {
                data.moderatorSilo.name
            } else {
                Network.current().moderatorSiloName
            }
        }

    // Requires all three role silos to be non-empty. If any one is empty the result is false, even
    // though the names above still fall back one at a time.
    override val hasCustomRoleSilos : Boolean
        get() = data.hostSilo.isNotEmpty() &&
                data.moderatorSilo.isNotEmpty() &&
                data.contributorSilo.isNotEmpty()

    override val contributorSiloName: String
        get() {
            return if (data.contributorSilo.isNotEmpty()) {
                data.contributorSilo.name
            } else {
                Network.current().contributorSiloName
            }
        }

    override val hostCount: Int
        get() = data.hostCount

    override val hostSiloName: String
        get() {
            return if (data.hostSilo.isNotEmpty()) {
                data.hostSilo.name
            } else {
                Network.current().hostSiloName
            }
        }

    // Reads from the host silo directly with no network fallback, so an empty host silo answers
    // whatever its own getSiloPart returns.
    override fun getHostSiloPart(siloPart: SiloData.SiloPart): String =
        data.hostSilo.getSiloPart(siloPart)

    @Deprecated(
        "As of Plans and Privacy project we will be removing all privacy from " +
            "the app, and replacing it with a combination of `open`/`plan access` " +
            "and `isJoinable` checks."
    )
    override val privacy: SpacePrivacy
        get() = data.privacy

    @Deprecated("Membership status will not be based on Role after P&P PRIVACY_BREAKDOWN. " +
            "This field can be" +
            "completely removed.")
    // Looked up on the current User by this space's id, not read from data.
    override val role: UserRole?
        get() = User.current().getSolmeBexRole(id)

    override var receiveNotifications: Boolean
        get() = data.receiveNotification
        set(enable) {
            data.receiveNotification = enable
        }

    override val id: Long
        get() = data.id

    @Deprecated("Use getAvatarUrl(context: Context) instead")
    override val lightAvatarUrl: String
        get() = data.avatarImageUrl

    @Deprecated("Use getAvatarUrl(context: Context) instead")
    override val darkAvatarUrl: String
        get() = data.avatarDarkModeUrl.takeIf { it.isNotBlankOrNull() } ?: lightAvatarUrl

    override val name: String
        get() = data.name

    override val location: String
        get() = data.location

    override val updatedAt: String
        get() = data.updatedAt

    override val collectionId: Long
        get() = data.collectionId

    override val companyUrl: String
        get() = data.companyUrl

    override val description: String
        get() = data.description

    override val headerImageUrl: String
        get() = data.headerImageUrl

    override val suggestedPlan: PlanData
        get() = data.suggestedPlan

    // The space's own theme, when non-empty, overrides the network theme returned by the theme
    // property below.
    override val overrideTheme: ThemeData
        get() = if (data.theme.isNotEmpty()) data.theme else theme

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live " +
            "in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` " +
            "structure. This would simplify a large portion of logic across many screens. If " +
            "adding or using these fields is required for a new project please inquire as to if " +
            "the return on investment for taking on this data restructuring would be appropriate " +
            "for your squad and project!")
    // True whenever the suggested plan is not empty, whatever its bundle or pricing fields hold.
    override fun hasSuggestedPlan(): Boolean = !data.suggestedPlan.isEmpty()

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live " +
            "in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` " +
            "structure. This would simplify a large portion of logic across many screens. If " +
            "adding or using these fields is required for a new project please inquire as to if " +
            "the return on investment for taking on this data restructuring would be appropriate " +
            "for your squad and project!")
    override val suggestedPlanBundlePlanType: BundlePlanType?
        get() = data.suggestedPlanBundlePlanType

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live " +
            "in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` " +
            "structure. This would simplify a large portion of logic across many screens. If " +
            "adding or using these fields is required for a new project please inquire as to if " +
            "the return on investment for taking on this data restructuring would be appropriate " +
            "for your squad and project!")
    override val isSuggestedPlanBundleMultiple: Boolean
        get() = data.suggestedPlanBundleMultiple

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live " +
            "in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` " +
            "structure. This would simplify a large portion of logic across many screens. If " +
            "adding or using these fields is required for a new project please inquire as to if " +
            "the return on investment for taking on this data restructuring would be appropriate " +
            "for your squad and project!")
    override val isSuggestedPlanBundleHasMultiplePlans: Boolean
        get() = data.suggestedPlanBundleHasMultiplePlans

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live " +
            "in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` " +
            "structure. This would simplify a large portion of logic across many screens. If " +
            "adding or using these fields is required for a new project please inquire as to if " +
            "the return on investment for taking on this data restructuring would be appropriate " +
            "for your squad and project!")
    // The constant is on the left, so a null bundle type simply compares unequal and gives false.
    override val isSuggestedPlanBundleTypeMultiple: Boolean
        get() = BundleType.INTERNAL_MULTIPLE == data.suggestedPlanBundleType

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live " +
            "in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` " +
            "structure. This would simplify a large portion of logic across many screens. If " +
            "adding or using these fields is required for a new project please inquire as to if " +
            "the return on investment for taking on this data restructuring would be appropriate " +
            "for your squad and project!")
    // This flag and the three pricing flags below each compare against a single PricingType
    // constant, so at most one of the four is true for any value.
    override val isSuggestedPlanTokenGated: Boolean
        get() = PricingType.TOKEN_GATED == data.suggestedPlanBundlePricingType

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live " +
            "in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` " +
            "structure. This would simplify a large portion of logic across many screens. If " +
            "adding or using these fields is required for a new project please inquire as to if " +
            "the return on investment for taking on this data restructuring would be appropriate " +
            "for your squad and project!")
    override val isSuggestedPlanNonpaid: Boolean
        get() = PricingType.NONPAID == data.suggestedPlanBundlePricingType

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live " +
            "in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` " +
            "structure. This would simplify a large portion of logic across many screens. If " +
            "adding or using these fields is required for a new project please inquire as to if " +
            "the return on investment for taking on this data restructuring would be appropriate " +
            "for your squad and project!")
    override val isSuggestedPlanFree: Boolean
        get() = PricingType.FREE == data.suggestedPlanBundlePricingType

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live " +
            "in the OwnableSpace data model and instead be transitioned into a `suggested_bundle` " +
            "structure. This would simplify a large portion of logic across many screens. If " +
            "adding or using these fields is required for a new project please inquire as to if " +
            "the return on investment for taking on this data restructuring would be appropriate " +
            "for your squad and project!")
    override val isSuggestedPlanSubscription: Boolean
        get() = PricingType.SUBSCRIPTION == data.suggestedPlanBundlePricingType

    // Any positive bundle count marks the space as gated. For example, a count of 0 gives false
    // and a count of 2 gives true.
    override val isAccessGated: Boolean
        get() = data.bundleCount > 0

    override val hasSpaceAboutPlanAccess: Boolean
        get() = data.hasSpaceAboutPlanAccess

    override val creatorId: Long
        get() = data.creatorId

    override val lastActivityAt: String
        get() = data.lastActivityAt

    override val networkId: Long
        get() = data.networkId

    // Zero or a negative id marks a placeholder or unloaded space.
    override val isValid: Boolean
        get() = id > 0

    // An invalid id blocks navigation before explorability or membership is even checked. For a
    // valid space, either one of those is enough.
    override val canNavigateToSpace: Boolean
        get() {
            if (!isValid) {
                return false
            }
            return isExplorable || isMember

        }

    // Both gamification checks read the current network's flags. In contrast, the
    // isFeatureFlagEnabled overloads below read this space's own data.
    override val isGamificationPointsEnabled: Boolean
        get() = Network.current().isFeatureFlagEnabled(FeatureFlag.GAMIFICATION_POINTS)

    override val isStreaksEnabled: Boolean
        get() = Network.current().isFeatureFlagEnabled(FeatureFlag.GAMIFICATION_STREAKS)

    // Runs after the property initializers declared above it, so features and flow already exist
    // here. inviteTitleString, declared after this block, does not exist yet.
    init {
        if (cacheModel) {
            Spaces.cache(this)
        }

        // The mismatch is only logged to the server and construction continues. Empty data and an
        // active external onboarding both skip the check.
        if (data.isNotEmpty() && !ExternalOnboarding.isActive()) {
            if (networkId != Network.current().networkId) {
                Log.toServer(Log.Label.INCONSISTENT_NETWORK,
                             "found space $id from network $networkId (current Network is ${Network.current().id})" +
                                     "when rendering ${FragmentNavigator.getCurrentFragment()?.fragmentTag}"
                )
            }
        }

        // Every feature receives the same data reference, so writes made through this class, such
        // as memberCount or the tab positions, are visible to them.
        feedFeature = SolmeBexFeedImpl(data)
        courseFeature = CourseImpl(data)
        chatFeature = ChatImpl(data)
        discoveryFeature = SolmeBexDiscoveryImpl(data)
        eventFeature = SolmeBexEventImpl(data)
        memberListFeature = SolmeBexMemberListImpl(data)
        spacePageFeature = SpacePageImpl(data)
        hashtabFeature = HashtabImpl(data)
        eventPageFeature = EventPageImpl(data)

        // This must come after every feature is assigned, because populateFeatureTabs maps tabs to
        // these fields.
        populateFeatureTabs()
    }

    // Evaluated once at construction. A later refresh or network change does not update it.
    override val inviteTitleString: MNString =
        MNString.fromStringRes(R.string.invite_dialog_title, siloName)

    // Both overloads answer from this space's data, not from the network.
    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean
        = data.isFeatureFlagEnabled(featureFlag)

    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean
            = data.isFeatureFlagEnabled(featureFlag)

    override fun bundleCount(): Int = data.bundleCount

    // Starts from the interface's default TagData and then overwrites both avatars and the enabled
    // features with this space's values.
    override fun toTagData(): TagData = super.toTagData().apply {
        darkAvatarUrl = this@SolmeBexImpl.darkAvatarUrl
        avatarUrl = this@SolmeBexImpl.lightAvatarUrl
        enabledFeatures = data.enabledFeatures
    }

    // Copies a snapshot of the current values. Later changes to this space do not reach the
    // returned object.
    override fun toSolmeBexTiny(): SolmeBexTinyData = SolmeBexTinyData().apply {
        id = this@SolmeBexImpl.id
        collectionId = this@SolmeBexImpl.collectionId
        position = this@SolmeBexImpl.position
        privacy = this@SolmeBexImpl.privacy
        isDiscoverable = this@SolmeBexImpl.isDiscoverable
        isExplorable = this@SolmeBexImpl.isExplorable
        isJoinable = this@SolmeBexImpl.isJoinable
        updatedAt = this@SolmeBexImpl.updatedAt
        name = this@SolmeBexImpl.name
        isMember = this@SolmeBexImpl.isMember
        avatarUrl = this@SolmeBexImpl.lightAvatarUrl
        darkAvatarUrl = this@SolmeBexImpl.darkAvatarUrl
        enabledFeatures = data.enabledFeatures
        // The tiny model's color comes from the space's own theme in data, not from overrideTheme,
        // so there is no network fallback.
        updateColor(data.theme.toColorString())
    }

    override fun toSearchResultData(): SearchResultData {
        return SearchResultData().apply {
            // Assigns the same data object, not a copy, and the id is stored as a decimal string.
            solmeBex = this@SolmeBexImpl.data
            id = this@SolmeBexImpl.data.id.toString()
        }
    }

    override fun join(
        subscriptionHandler: SubscriptionHandler?,
        onJoinSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Local membership (the space's and the user's role in it), the member count and the
        // network's joined list change only after the server reports success. Nothing changes on
        // error.
        val onJoined = MNAction {
            // For example, a count of 41 becomes 42. Membership and count are set before
            // onJoinSuccess runs, so the callback sees the joined state.
            data.isMember = true
            data.memberCount++
            User.current().toggleSolmeBexMember(id, true)
            Network.current().addJoinedSolmeBex(this)
            onJoinSuccess.run()
        }
        // The wrapper ignores whatever value joinSolmeBex passes on success and only triggers
        // onJoined.
        NetworkPresenter.joinSolmeBex(subscriptionHandler,
                                       id,
                                       MNConsumer { onJoined.run() },
                                       onError)
    }

    override fun leave(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        // Runs only when the membership deletion succeeds. On error, onError is called and local
        // state is untouched.
        val onLeft = MNAction {
            data.isMember = false
            // For example, a count of 42 becomes 41. The value is not read back from the server.
            data.memberCount--
            Conversations.removeConversationById(id)
            // Clears member, moderator and host flags for this space on the current user, so a
            // leaving host or moderator loses those roles locally too.
            User.current().toggleSolmeBexMember(id, false)
            User.current().toggleSolmeBexModerator(id, false)
            User.current().toggleSolmeBexHost(id, false)
            // The drawer is refreshed after the user's flags change and before onSuccess runs.
            MBApplication.getMainActivity().refreshDrawer()
            onSuccess.run()
        }
        NetworkPresenter.deleteSolmeBexMembership(subscriptionHandler, id, onLeft, onError)
    }

    override fun onAfterFetch(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Without course content the flag stays as it was and success is reported at once. With
        // course content, success waits for the supplemental fetch, and a failure goes only to
        // onError.
        if (hasCourse) {
            courseFeature.fetchSupplementalCourseData(handler, MNAction {
                hasFetchedCourseContent = true
                onSuccess.run()
            }, onError)
        } else {
            onSuccess.run()
        }
    }

    override fun refresh(
            handler: SubscriptionHandler?,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
    ) {
        // Replaces the whole space data with the fresh response and re-feeds every feature
        val updateSpace = { solmeBexData: SolmeBexData ->
            onSpaceDataFetched(this, handler, onError, onSuccess, solmeBexData)
        }

        // The fetched SolmeBexData is passed straight to updateSpace. An error from this call
        // never reaches the course fetch.
        NetworkPresenter.getSolmeBex(
                handler,
                this.id,
                null,
                null,
                updateSpace,
                onError
        )
    }

    companion object {
        /**
         * Swaps [data] into [space] and re-feeds every feature, then fetches the course's
         * supplemental data; [onSuccess] runs only after that fetch succeeds, [onError] if it fails
         * (the new data stays in place).
         */
        @JvmStatic
        fun onSpaceDataFetched(
            space: SolmeBexImpl,
            handler: SubscriptionHandler?,
            onError: MNConsumer<in CommandError>,
            onSuccess: MNAction,
            data: SolmeBexData
        ) = with(space) {
            // The new data must be in place first, because populateFeatureTabs reads
            // navigationTabs from this field.
            this.data = data

            // Every feature is re-fed before the tabs are rebuilt, because populateFeatureTabs
            // filters and sorts by each feature's isEnabled and position.
            courseFeature.updateData(data)
            feedFeature.updateData(data)
            eventFeature.updateData(data)
            chatFeature.updateData(data)
            discoveryFeature.updateData(data)
            memberListFeature.updateData(data)
            spacePageFeature.updateData(data)
            hashtabFeature.updateData(data)
            eventPageFeature.updateData(data)

            populateFeatureTabs()
            // Published after the tab list is rebuilt, so collectors read a space whose features
            // already match the new data.
            flow.value = this

            // Runs whether or not hasCourse is true, unlike onAfterFetch, which fetches only when
            // course content is enabled.
            courseFeature.fetchSupplementalCourseData(
                handler,
                MNAction {
                    hasFetchedCourseContent = true
                    onSuccess.run()
                },
                MNConsumer<CommandError> { onError.accept(it) }
            )
        }
    }

    // Rebuilds the visible tab list from data.navigationTabs. Each tab's feature kind picks the
    // matching field, and unknown kinds map to Feature.EMPTY. A feature is kept only if its
    // isEnabled is true, and the kept ones are ordered by the feature's position. Because the sort
    // is stable, ties keep the tab order. Two tabs naming the same kind would add the same
    // instance twice.
    private fun populateFeatureTabs() {
        features.clear()
        features.addAll(data.navigationTabs
            .map { featureTab -> when (featureTab.feature) {
                    OwnableSpaceFeature.FEED ->             feedFeature
                    OwnableSpaceFeature.COURSE_CONTENT ->   courseFeature
                    OwnableSpaceFeature.EVENTS ->           eventFeature
                    OwnableSpaceFeature.CHAT ->             chatFeature
                    OwnableSpaceFeature.DISCOVERY ->        discoveryFeature
                    OwnableSpaceFeature.MEMBER_LIST ->      memberListFeature
                    OwnableSpaceFeature.SPACE_PAGE ->       spacePageFeature
                    OwnableSpaceFeature.HASHTAB ->          hashtabFeature
                    OwnableSpaceFeature.EVENT_PAGE ->       eventPageFeature
                    else -> Feature.EMPTY
                }
            }.filter { feature -> feature.isEnabled}
            .sortedBy { feature -> feature.position }
        )
    }

    // Changes only the stored collection id. Tabs and features are not rebuilt.
    override fun updateCollection(collectionId: Long) {
        data.collectionId = collectionId
    }

    // The parameter shadows the field, so this.data below refers to the space's data while data
    // refers to the reorder event.
    override fun reorderFeatureTabs(data: SolmeBexFeaturesReorderedData) {
        data.positionMap.forEach { featureTabPositionEntry ->
            val featureId = featureTabPositionEntry.key
            val position = featureTabPositionEntry.value

            // Matches by tab id. An id in the map with no matching tab is ignored, so a map of {7
            // to 0, 9 to 1} with only tab 7 present moves tab 7 alone.
            val featureTab = this.data.navigationTabs.find { featureTabData ->
                featureTabData.id == featureId
            }
            featureTab?.position = position
        }
        // Runs once after all positions are applied, so the order is rebuilt in a single pass.
        populateFeatureTabs()
    }

    override fun setHasPendingInviteRequest(pending: Boolean) {
        data.hasPendingInviteRequest = pending
    }

    override fun setHasPendingInvite(pending: Boolean) {
        data.hasPendingInvite = pending
    }

    override fun hasPendingInviteRequest(): Boolean = data.hasPendingInviteRequest

    override fun hasPendingInvite(): Boolean = data.hasPendingInvite

    // Only the feed and event features are asked to fetch tracking info.
    override fun fetchTrackingInfoIfNeeded() {
        feedFeature.fetchTrackingInfoIfNeeded()
        eventFeature.fetchTrackingInfoIfNeeded()
    }

    override fun buildInfoText(): MNString {
        // Starts from the user-facing privacy text. For paid spaces it is replaced by the payment
        // icon string.
        var displayPrivacy = SpacePrivacy.toUserFacingString(privacy)

        if (this.isPaid) {
            displayPrivacy = MNString.fromStringRes(R.string.align_bottom_payment_icon)
        }
        // The arguments are the privacy text with its first letter capitalized, the network's silo
        // name for this space type, and the intermediate network's name.
        return MNString.fromStringRes(R.string.group_info,
                                      displayPrivacy.capitalizeFirstLetter(),
                                      siloName,
                                      Network.intermediate(true).name)
    }

    override fun buildMemberCountText(): MNString {
        // memberCount chooses the plural form, and the displayed number uses the default locale's
        // grouping. For example, 1234 shows as "1,234" in an English locale.
        return MNString.fromPluralStringRes(R.plurals.member_count,
                                            memberCount,
                                            NumberFormat.getInstance().format(memberCount))
    }

    // Returns false for every space type, including null.
    override fun canCreateSpace(spaceType: SpaceType?): Boolean {
        return false
    }

    override fun hasEventCreationLink(): Boolean {
        // Both creation-link checks look at the current network's links, not this space's
        // eventCreationLink. Null and "" both give false.
        return StringUtils.isNotEmpty(Network.current().eventCreationLink)
    }

    override fun hasArticleCreationLink(): Boolean {
        return StringUtils.isNotEmpty(Network.current().articleCreationLink)
    }

    override fun canInvite(): Boolean {
        // && binds tighter than ||, so hosts and moderators can always invite, and other users
        // need both the MEMBER_INVITES flag and membership.
        return isHostOrModerator()
                || isFeatureFlagEnabled(FeatureFlag.MEMBER_INVITES) && isMember
    }

    // Always the current network's theme. overrideTheme is where the space's own theme takes
    // precedence.
    override val theme: ThemeData get() {
        return Network.current().theme
    }

    // Resolved on each read through Network.intermediate(true) for the FLEX_SPACE type.
    override val siloName: MNString get() {
        return Network.intermediate(true).getSiloName(type)
    }
}
