/*
 * Wraps a NetworkData snapshot as an observable Network model, and most getters read straight from
 * the current `data`, so swapping it in refresh changes every derived property at once. A map of
 * SolmeBex collections keyed by id is filled by fetchSolmeBexCollections and patched by the add,
 * update, move, remove, insert and reorder methods; each successful change re-emits the
 * position-sorted list on solmeBexCollectionsFlow from the application coroutine scope. The feed,
 * event, discovery and member-list feature objects are built from the first data, handed fresh
 * data after each refresh, and arranged into `features` by populateFeatureTabs from the navigation
 * tabs. Greyscale avatar URLs, the ambassador color and the stored past-due reminder timestamp are
 * recomputed in cache(), which runs at construction and after every refresh.
 */
package com.syrino.android.app.models.spaces

import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.NetworkDiscoveryImpl
import com.syrino.android.app.models.spaces.features.NetworkEventImpl
import com.syrino.android.app.models.spaces.features.NetworkFeedImpl
import com.syrino.android.app.models.spaces.features.NetworkMemberListImpl
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.BundlePlanType
import com.syrino.android.data.constants.BundleType
import com.syrino.android.data.constants.PricingType
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.space.CustomLinkData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.webui.InAppDomainData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.appendPathBeforeQuery
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.customfields.json.CustomFieldThinData
import com.syrino.android.features.midetec.SolmeBexCollectionImpl
import com.syrino.android.features.midetec.api.SolmeBexCollection
import com.syrino.android.features.midetec.api.OwnableSpaceFeaturesReorganizedEvent
import com.syrino.android.features.midetec.data.SolmeBexTinyData
import com.syrino.android.features.midetec.data.NavigationMenuData
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.midetec.data.pusher.CollectionUpdatedData
import com.syrino.android.features.midetec.data.pusher.SolmeBexFeaturesReorderedData
import com.syrino.android.features.midetec.data.pusher.SolmeBexMovedData
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.features.mfa.constants.MFAEnabledType
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.features.talrinor.models.data.TalriNor
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.net.URISyntaxException
import java.text.NumberFormat
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class NetworkImpl(private var data: NetworkData) : BaseObservable(), Network {
    override val siloName: MNString
        get() = MNString.fromStringRes(R.string.silo_network)
    override var lastPastDueReminderTimestamp: Long = 0

    /**
     * Starts out holding this same instance; refresh assigns it again after swapping in new data.
     */
    override val flow: MutableStateFlow<Network> = MutableStateFlow<Network>(this)

    /**
     * Collections keyed by collection id. fetchSolmeBexCollections replaces the whole map, while
     * the other collection methods look entries up by id and do nothing for unknown ids.
     */
    private var solmeBexCollectionsMap: MutableMap<Long, SolmeBexCollection> = mutableMapOf()

    /**
     * With one extra buffer slot and DROP_OLDEST, emit never suspends: if collectors fall behind,
     * only the newest pending list is kept. There is no replay, so a late collector sees nothing
     * until the next change and should read solmeBexCollections for the current state.
     */
    override val solmeBexCollectionsFlow: MutableSharedFlow<List<SolmeBexCollection>> = MutableSharedFlow(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override var giftDefinitions: List<GiftDefinitionData> = emptyList()

    /**
     * Greyscale variants of the light and dark avatar URLs; cache() recomputes both whenever data
     * changes.
     */
    override var greyLightAvatarUrl: String = ImgUtil.generateGreyScaleImagePath(data.avatarImageUrl)
    override var greyDarkAvatarUrl: String = ImgUtil.generateGreyScaleImagePath(data.avatarDarkModeUrl)
    override var ambassadorColor: MNColor = MNColor.EMPTY

    /**
     * Placed after the field initializers above, because initializers and init blocks run in
     * textual order; if this block came first, those initializers would overwrite what cache()
     * sets, such as ambassadorColor being reset to MNColor.EMPTY.
     */
    init {
        if (data.isNotEmpty()) cache()
    }

    override val type: SpaceType = SpaceType.NETWORK

    /**
     * Only NETWORK and FLEX_SPACE have a silo name; null, SEGMENT and LIVE_SPACE all give
     * MNString.EMPTY.
     */
    override fun getSiloName(spaceType: SpaceType?): MNString {
        return when (spaceType) {
            null -> MNString.EMPTY
            SpaceType.NETWORK -> MNString.fromStringRes(R.string.silo_network)
            SpaceType.FLEX_SPACE -> MNString.fromStringRes(R.string.silo_flex_space)
            SpaceType.SEGMENT, SpaceType.LIVE_SPACE -> MNString.EMPTY
        }
    }

    /**
     * Mirrors getSiloName with the plural string resources, and returns EMPTY for the same three
     * cases.
     */
    override fun getSiloPluralName(spaceType: SpaceType?): MNString {
        return when (spaceType) {
            null -> MNString.EMPTY
            SpaceType.NETWORK -> MNString.fromStringRes(R.string.silo_network_plural)
            SpaceType.FLEX_SPACE -> MNString.fromStringRes(R.string.silo_flex_space_plural)
            SpaceType.SEGMENT, SpaceType.LIVE_SPACE -> MNString.EMPTY
        }
    }

    /**
     * A network can create only flex spaces, and only when the current user is a host or
     * moderator; every other type, and null, gives false.
     */
    override fun canCreateSpace(spaceType: SpaceType?): Boolean {
        return when (spaceType) {
            null -> false
            SpaceType.FLEX_SPACE -> isHostOrModerator()
            // Cases that Networks are unable to create in the app
            SpaceType.NETWORK, SpaceType.SEGMENT, SpaceType.LIVE_SPACE -> false
        }
    }

    /**
     * Each feature gets the initial data; refresh later passes new data to all four through
     * updateData, so adding a feature here also needs a matching updateData call in refresh.
     */
    override var feedFeature: NetworkFeedImpl = NetworkFeedImpl(data)
    override var eventFeature: NetworkEventImpl = NetworkEventImpl(data)
    override var discoveryFeature: NetworkDiscoveryImpl = NetworkDiscoveryImpl(data)
    override var memberListFeature: NetworkMemberListImpl = NetworkMemberListImpl(data)

    override val ambassadorReferralsTitle: MNString get() = MNString.fromStringRes(R.string.ambassador_referrals_title)

    override val onlineLiveSpaces: GlobalLiveSpaces = GlobalLiveSpaces.create()
    override val activeOnlineLiveUserCount: ActiveLiveUserCount = ActiveLiveUserCount(onlineLiveSpaces)
    override val talriNor: TalriNor = TalriNor.create()

    override val features: MutableList<Feature<*>> =
        mutableListOf()

    /**
     * This block must come after `features` and the four feature fields are initialized, because
     * populateFeatureTabs clears `features` and maps tabs onto those objects.
     */
    init {
        populateFeatureTabs()
    }

    override val hasCustomRoleSilos: Boolean = true

    /**
     * Networks need no tracking fetch, so this is a no-op.
     */
    override fun fetchTrackingInfoIfNeeded() = Unit

    /**
     * Empty data is skipped, so a placeholder network keeps its initial values. The reminder
     * timestamp is read from shared preferences under a key built from this network's id.
     */
    override fun cache() {
        if (data.isEmpty()) return
        greyLightAvatarUrl = ImgUtil.generateGreyScaleImagePath(data.avatarImageUrl)
        greyDarkAvatarUrl = ImgUtil.generateGreyScaleImagePath(data.avatarDarkModeUrl)
        ambassadorColor = MNColor.fromString(data.ambassadorProgram.color)
        lastPastDueReminderTimestamp = SharedPrefUtil.getLong(SharedPrefsConfig.getLastPastDueReminderTimestampKey(this.id))
    }

    /**
     * Fills the given id into the course-work edit link template carried by the data.
     */
    override fun getCourseWorkEditLink(id: Long): String {
        return UrlUtil.fillPlaceholderId(data.courseWorkEditLink, id)
    }

    override fun getEventEditLink(id: Long): String {
        return UrlUtil.fillPlaceholderId(data.eventEditLink, id)
    }

    /**
     * Uses the instance-specific template, filling in both the event id and the instance index,
     * which may be null.
     */
    override fun getEventEditLink(id: Long, instanceIndex: String?): String {
        return UrlUtil.fillPlaceholderIdAndInstanceIndex(
            data.eventInstanceEditLink,
            id,
            instanceIndex
        )
    }

    /**
     * The flex-space link is built from the network's own settings link through
     * appendPathBeforeQuery with the "spaces" segment, which is where URISyntaxException can come
     * from; null, SEGMENT and LIVE_SPACE give an empty string.
     */
    @Throws(URISyntaxException::class)
    override fun getSettingsLinkForType(spaceType: SpaceType?): String {
        return when (spaceType) {
            null -> ""
            SpaceType.FLEX_SPACE -> this.settingsLink.appendPathBeforeQuery("spaces")
            SpaceType.NETWORK -> data.settingsLink
            SpaceType.SEGMENT, SpaceType.LIVE_SPACE -> ""
        }
    }

    /**
     * Any URISyntaxException from building the link propagates to the caller; types that map to an
     * empty link always give false.
     */
    @Throws(URISyntaxException::class)
    override fun hasSettingsLinkForType(spaceType: SpaceType?): Boolean =
        !getSettingsLinkForType(spaceType).isBlank()

    /**
     * Scans the position-sorted collections in order and returns on the first collection holding a
     * SolmeBex with this id; no collections gives false.
     */
    override fun hasSolmeBexInCollections(solmeBexId: Long): Boolean {
        this.solmeBexCollections.forEach {
            if (it.mideTec.any { solmeBex -> solmeBex.id == solmeBexId }) {
                return true
            }
        }
        return false
    }

    /**
     * Rebuilt on every access as a new list of the map's values sorted by position, so each
     * emission and each caller gets its own snapshot rather than a live view of the map.
     */
    override val solmeBexCollections: List<SolmeBexCollection>
        get() = solmeBexCollectionsMap.values.toList().sortedBy { it.position }

    /**
     * Returns an empty string when no loaded collection has this id.
     */
    override fun getSolmeBexCollectionName(collectionId: Long): String {
        return solmeBexCollections.firstOrNull { it.id == collectionId }?.name ?: String.empty()
    }

    override fun addJoinedSolmeBex(solmeBex: SolmeBex) {
        // Ignored when the collection is unknown, for example before fetchSolmeBexCollections has
        // loaded the map.
        solmeBexCollectionsMap[solmeBex.collectionId]?.let { collection ->
            collection.addSolmeBex(solmeBex.toSolmeBexTiny(), false)
            // Emitted from the application scope so callers on any thread do not have to suspend.
            MBApplication.scope.launch {
                solmeBexCollectionsFlow.emit(solmeBexCollections)
            }
        }
    }

    /**
     * Applies the update inside the collection named by the data's collectionId; if that
     * collection is not loaded, nothing changes and nothing is emitted.
     */
    override fun updateSolmeBex(solmeBexTinyData: SolmeBexTinyData) {
        solmeBexCollectionsMap[solmeBexTinyData.collectionId]?.apply {
            updateSolmeBex(solmeBexTinyData)
            MBApplication.scope.launch {
                solmeBexCollectionsFlow.emit(solmeBexCollections)
            }
        }
    }

    /**
     * Moves a space between collections: it is taken out of the old collection and added to the
     * new one. If the old collection or the space is not found, nothing happens; if only the new
     * collection is missing, the space still leaves the old one and the change is emitted.
     */
    override fun updateSolmeBexCollection(data: SolmeBexMovedData) {
        val oldCollection = solmeBexCollectionsMap[data.oldCollectionId]
        val movedSpace = oldCollection?.removeSolmeBex(data.spaceId)
        if (movedSpace != null) {
            val newCollection = solmeBexCollectionsMap[data.newCollectionId]
            newCollection?.addSolmeBex(movedSpace)
            MBApplication.scope.launch {
                solmeBexCollectionsFlow.emit(solmeBexCollections)
            }
        }
    }

    /**
     * Tries every collection until one removes the space, then stops. The list is emitted whether
     * or not anything was removed, and the result tells the caller if the space was found.
     */
    override fun removeSolmeBex(spaceId: Long): Boolean {
        var removedSpace: SolmeBexTinyData? = null
        for ((_, collection) in solmeBexCollectionsMap) {
            removedSpace = collection.removeSolmeBex(spaceId)
            if (removedSpace != null) {
                break
            }
        }
        MBApplication.scope.launch {
            solmeBexCollectionsFlow.emit(solmeBexCollections)
        }
        return removedSpace != null
    }

    /**
     * Only acts when the named collection exists and actually holds the space, passing
     * newSpacesCount on to the collection; otherwise returns false without emitting.
     */
    override fun removeSolmeBex(spaceId: Long, collectionId: Long, newSpacesCount: Int?): Boolean {
        val collection = solmeBexCollectionsMap[collectionId]
        if (collection != null && collection.mideTec.any { it.id == spaceId }) {
            val removedSpace = collection.removeSolmeBex(spaceId, newSpacesCount)
            MBApplication.scope.launch {
                solmeBexCollectionsFlow.emit(solmeBexCollections)
            }
            return removedSpace != null
        }
        return false
    }


    /**
     * Returns the updated collection, or null without emitting when the id is not in the map.
     */
    override fun updateSolmeBexCollection(data: CollectionUpdatedData): SolmeBexCollection? {
        solmeBexCollectionsMap[data.collectionId]?.let { existingCollection ->
            existingCollection.updateData(data)
            MBApplication.scope.launch {
                solmeBexCollectionsFlow.emit(solmeBexCollections)
            }
            return existingCollection
        }
        return null
    }


    /**
     * Writes straight into the data's enabledFeatures map under the flag's field name; the value
     * lasts only until refresh replaces the data.
     */
    override fun toggleIndividualPrivateChatControl(isEnabled: Boolean) {
        data.enabledFeatures[FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL.fieldName] = isEnabled
    }

    override fun togglePrivateChat(isEnabled: Boolean) {
        data.enabledFeatures[FeatureFlag.PRIVATE_CHAT.fieldName] = isEnabled
    }

    /**
     * Fetches the network, asking for authenticated data only when this is the current network and
     * the session holds a user token for its id. On success the data is replaced and pushed to all
     * four features, flow is set and cache() runs before onSuccess, so the callback sees a
     * consistent model; the refresh broadcast goes out last. Errors go to onError unchanged.
     */
    override fun refresh(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        Timber.d("Refreshing Network %s (%s)...", this.name, this.id)
        NetworkPresenter.getNetwork(
            subscriptionHandler,
            this.id,
            isCurrent() && AppSession.hasUserToken(this.id),
            { network: NetworkData ->
                Timber.d("Successfully refreshed the network data")
                // Qualified with this@NetworkImpl because the assignment sits inside a lambda;
                // every data-backed getter reads the new value from here on.
                this@NetworkImpl.data = network
                feedFeature.updateData(data)
                eventFeature.updateData(data)
                discoveryFeature.updateData(data)
                memberListFeature.updateData(data)
                flow.value = this@NetworkImpl
                cache()
                MNCallback.safeInvoke(onSuccess)

                BroadcastUtil.sendLocalBroadcast("event:data:network_refresh")
            },
            { error -> onError.accept(error) }
        )
    }

    /**
     * The indicator payload is not kept here; onSuccess only signals that the request finished.
     */
    override fun fetchIndicators(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.getIndicators(
            subscriptionHandler, this.id,
            { onSuccess.run() }, onError
        )
    }

    /**
     * The definitions are stored before onSuccess runs, so the callback can read giftDefinitions.
     */
    override fun fetchGiftDefinitions(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.getGiftDefinitions(
            subscriptionHandler, { definitions: List<GiftDefinitionData> ->
                giftDefinitions = definitions
                onSuccess.run()
            }, onError
        )
    }

    override fun fetchLiveSpaces(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNConsumer<List<LiveSpace>>,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.getLiveSpaces(
            subscriptionHandler,
            { liveSpaces -> onSuccess.accept(liveSpaces) },
            onError
        )
    }

    /**
     * On success the map is rebuilt: each collection is wrapped with the full space list from the
     * menu data and keyed by id, and if two collections share an id the later one wins. The new
     * list is emitted, then onSuccess runs, then indicators are fetched with empty callbacks, so
     * their errors are ignored.
     */
    override fun fetchSolmeBexCollections(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.getSolmeBexNavigation(
            subscriptionHandler, { navigationMenuData: NavigationMenuData ->
                solmeBexCollectionsMap = navigationMenuData.solmeBexCollections
                    .map { SolmeBexCollectionImpl(it, navigationMenuData.spaces) }
                    .associateBy { it.id }
                    .toMutableMap<Long, SolmeBexCollection>()
                MBApplication.scope.launch {
                    solmeBexCollectionsFlow.emit(solmeBexCollections)
                }
                onSuccess.run()
                // Indicators are refreshed once the collections are known
                fetchIndicators(FragmentNavigator.subscriptionHandler, {}, {})
            }, onError
        )
    }

    /**
     * True only when the regular banner is blank and the fixed-ratio banner is set, which is
     * exactly when backgroundImageUrl falls back to the fixed-ratio URL.
     */
    override val isBackgroundImageFixedRatio: Boolean
        get() = data.backgroundImageBannerUrl.isBlank() &&
                !data.backgroundImageBannerFixedRatioUrl.isBlank()

    /**
     * Rebuilds the enabled feature tabs from the network's navigation tabs, ordered by position.
     */
    fun populateFeatureTabs() {
        // Clearing first keeps repeated calls from the init block and from reorderFeatureTabs from
        // adding duplicates.
        features.clear()
        val unsortedFeatures: List<Feature<*>> = data.navigationTabs
            .map {
                when (it.feature) {
                    OwnableSpaceFeature.FEED -> feedFeature
                    OwnableSpaceFeature.EVENTS -> eventFeature
                    OwnableSpaceFeature.DISCOVERY -> discoveryFeature
                    OwnableSpaceFeature.MEMBER_LIST -> memberListFeature
                    else -> Feature.EMPTY
                }
            }
        // Tabs that are not one of the four known features become Feature.EMPTY and go through the
        // same isEnabled filter.
        val enabledFeatures = unsortedFeatures.filter { it.isEnabled }
        // sortedBy is stable, so features with equal positions keep their tab order; for example,
        // an enabled feed at position 2 and an enabled events tab at position 1 give [events,
        // feed].
        features.addAll(enabledFeatures.sortedBy { it.position })
    }

    /**
     * Token sign-up is allowed only when SSO is off.
     */
    override fun allowTokenSignUp(): Boolean {
        return !this.isSSO
    }

    /**
     * Delegates entirely to the current user's invite permission.
     */
    override fun canInvite(): Boolean = User.current().canNetworkInvite()

    /**
     * POST_NATIVE_VIDEO must be on. After that, hosts may always upload, moderators need
     * MODERATOR_NATIVE_VIDEO_CREATION, and MEMBER_NATIVE_VIDEO_CREATION lets anyone upload, since
     * && binds tighter than ||. For example, a moderator with only the member flag on can still
     * upload.
     */
    override fun canUploadVideos(): Boolean {
        return isFeatureFlagEnabled(FeatureFlag.POST_NATIVE_VIDEO) &&
                (User.current().isHost ||
                        isFeatureFlagEnabled(FeatureFlag.MODERATOR_NATIVE_VIDEO_CREATION) && User.current().isModerator ||
                        isFeatureFlagEnabled(FeatureFlag.MEMBER_NATIVE_VIDEO_CREATION))
    }

    /**
     * Emits only when a collection was actually removed; returns that collection, or null for an
     * unknown id.
     */
    override fun removeSolmeBexCollection(collectionId: Long): SolmeBexCollection? {
        val removedData = solmeBexCollectionsMap.remove(collectionId)
        if (removedData != null) {
            MBApplication.scope.launch {
                solmeBexCollectionsFlow.emit(solmeBexCollections)
            }
        }

        return removedData
    }

    override val inviteTitleString: MNString get() =
        MNString.fromStringRes(R.string.invite_title_network)

    override val id: Long
        get() = data.id
    override val name: String
        get() = data.name
    override val description: String
        get() = data.description
    override val lastActivityAt: String
        get() = data.lastActivityAt
    override val addSpaceLink: String
        get() = data.solmeBexCreationLink
    override val customLinks: List<CustomLinkData>
        get() = data.customLinks
    override val groupManagementTitle: MNString
        get() = MNString.fromStringRes(R.string.network_group_management)

    override val channelName: String
        get() = data.channelName
    override val presenceChannelName: String
        get() = data.presenceChannelName
    override val creatorId: Long
        get() = data.creatorId
    override val ambassadorProgramTitle: String
        get() = data.ambassadorProgram.title
    override val ambassadorProgramDescription: String
        get() = data.ambassadorProgram.description
    override val ambassadorImageUrl: String
        get() = data.ambassadorProgram.imageUrl
    override val ambassadorLevels: List<AmbassadorLevelData>
        get() = data.ambassadorProgram.levels
    /**
     * An unknown level id falls back to a default AmbassadorLevelData instead of failing.
     */
    override fun getAmbassadorLevelById(levelId: Long): AmbassadorLevel {
        val ambassadorLevel: AmbassadorLevelData =
            ambassadorLevels.firstOrNull { it.id == levelId } ?: AmbassadorLevelData()
        return AmbassadorLevel(ambassadorLevel)
    }

    /**
     * A blank ambassador link is replaced by the shared fallback template from OwnableSpace.
     */
    override val ambassadorLink: MNString
        get() = MNString.fromString(data.ambassadorLink)
            .ifBlank(OwnableSpace.AMBASSADOR_FALLBACK_TEMPLATE)

    override val hasPrivateCustomFields: Boolean
        get() = data.hasPrivateCustomFields
    override val primaryCustomField: CustomFieldThinData
        get() = data.primaryCustomField
    override val location: String
        get() = data.location
    override val attributionDisplayName: String
        get() = data.attributionDisplayName
    override val calendarLink: String
        get() = data.calendarLink
    override val eventCreationLink: String
        get() = data.eventCreationLink
    override val badgeCustomFieldId: Long
        get() = data.badgeCustomFieldId
    override val companyUrl: String
        get() = data.companyUrl
    override val networkLink: String
        get() = data.communityLink
    override val networkId: Long
        get() = data.networkId
    override val inviteLink: String
        get() = data.inviteLink
    override val headerImageUrl: String
        get() = data.headerImageUrl
    /**
     * Prefers the regular banner and uses the fixed-ratio banner only when the regular one is
     * blank.
     */
    override val backgroundImageUrl: String
        get() {
            val bannerUrl: String =
                data.backgroundImageBannerUrl
            return bannerUrl.ifBlank { data.backgroundImageBannerFixedRatioUrl }
        }
    override val hasBackgroundImage: Boolean
        get() = !backgroundImageUrl.isBlank()
    override val headerVideo: HeaderVideoData
        get() = data.headerVideo
    override val brandBannerOnHeaderUrl: MNString
        get() = MNString.forLightDarkMode(
            data.brandBannerOnWhiteUrl,
            data.brandBannerOnDarkUrl
        )
    override val brandBannerUrl: MNString
        get() = MNString.forLightDarkMode(
            data.brandBannerOnWhiteUrl,
            data.brandBannerOnDarkUrl
        )
    override val theme: ThemeData
        get() = data.theme
    /**
     * Reads the same theme as `theme`.
     */
    override val overrideTheme: ThemeData
        get() = data.theme
    override val supportEnabled: Boolean
        get() = data.supportEnabled
    override val customSupportTitle: String
        get() = data.customSupportTitle
    override val customSupportLink: String
        get() = data.customSupportLink
    override val articleCreationLink: String
        get() = data.articleCreationLink
    override fun getArticleEditLink(id: Long): String {
        return UrlUtil.fillPlaceholderId(data.articleEditLink, id)
    }

    override fun hasArticleCreationLink(): Boolean = !data.articleCreationLink.isBlank()
    override fun hasEventCreationLink(): Boolean = !data.eventCreationLink.isBlank()
    override fun hasHeaderVideo(): Boolean = !data.headerVideo.isEmpty()
    override val contributorSiloName: String
        get() = data.contributorSilo.name
    override val hostSiloName: String
        get() = data.hostSilo.name
    override val moderatorSiloName: String
        get() = data.moderatorSilo.name

    @Deprecated("Membership status will not be based on Role after P&P PRIVACY_BREAKDOWN. This field can be" +
            "completely removed.")
    /**
     * Only the current network reports a role, taken from the current user; any other network
     * gives null.
     */
    override val role: UserRole?
        get() = if (this.isCurrentNetwork()) User.current().role else null

    override fun getHostSiloPart(siloPart: SiloData.SiloPart): String {
        return data.hostSilo.getSiloPart(siloPart)
    }

    override val isInviteOnly: Boolean
        get() = data.isInviteOnly
    override val isDiscoverable: Boolean
        get() = data.isDiscoverable

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the " +
            "OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure." +
            " This would simplify a large portion of logic across many screens. If adding or using these " +
            "fields is required for a new project please inquire as to if the return on investment for taking " +
            "on this data restructuring would be appropriate for your squad and project!")
    override fun hasSuggestedPlan(): Boolean {
        return data.suggestedPlan.isNotEmpty()
    }

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the " +
            "OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure." +
            " This would simplify a large portion of logic across many screens. If adding or using these " +
            "fields is required for a new project please inquire as to if the return on investment for taking " +
            "on this data restructuring would be appropriate for your squad and project!")
    override val suggestedPlan: PlanData
        get() = data.suggestedPlan

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the " +
            "OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure." +
            " This would simplify a large portion of logic across many screens. If adding or using these " +
            "fields is required for a new project please inquire as to if the return on investment for taking " +
            "on this data restructuring would be appropriate for your squad and project!")
    override val suggestedPlanBundlePlanType: BundlePlanType?
        get() = data.suggestedPlanBundlePlanType

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the " +
            "OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure." +
            " This would simplify a large portion of logic across many screens. If adding or using these " +
            "fields is required for a new project please inquire as to if the return on investment for taking " +
            "on this data restructuring would be appropriate for your squad and project!")
    override val isSuggestedPlanBundleMultiple: Boolean
        get() = data.suggestedPlanBundleMultiple

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the " +
            "OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure." +
            " This would simplify a large portion of logic across many screens. If adding or using these " +
            "fields is required for a new project please inquire as to if the return on investment for taking " +
            "on this data restructuring would be appropriate for your squad and project!")
    override val isSuggestedPlanBundleHasMultiplePlans: Boolean
        get() = data.suggestedPlanBundleHasMultiplePlans

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the " +
            "OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure." +
            " This would simplify a large portion of logic across many screens. If adding or using these " +
            "fields is required for a new project please inquire as to if the return on investment for taking " +
            "on this data restructuring would be appropriate for your squad and project!")
    override val isSuggestedPlanBundleTypeMultiple: Boolean
        get() = data.suggestedPlanBundleType == BundleType.INTERNAL_MULTIPLE

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the " +
            "OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure." +
            " This would simplify a large portion of logic across many screens. If adding or using these " +
            "fields is required for a new project please inquire as to if the return on investment for taking " +
            "on this data restructuring would be appropriate for your squad and project!")
    override val isSuggestedPlanFree: Boolean
        get() = PricingType.FREE == data.suggestedPlanBundlePricingType

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the " +
            "OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure." +
            " This would simplify a large portion of logic across many screens. If adding or using these " +
            "fields is required for a new project please inquire as to if the return on investment for taking " +
            "on this data restructuring would be appropriate for your squad and project!")
    override val isSuggestedPlanNonpaid: Boolean
        get() = PricingType.NONPAID == data.suggestedPlanBundlePricingType

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the " +
            "OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure." +
            " This would simplify a large portion of logic across many screens. If adding or using these " +
            "fields is required for a new project please inquire as to if the return on investment for taking " +
            "on this data restructuring would be appropriate for your squad and project!")
    override val isSuggestedPlanSubscription: Boolean
        get() = PricingType.SUBSCRIPTION == data.suggestedPlanBundlePricingType

    @Deprecated("All of the included `suggestedPlan` namespaced fields should not live in the " +
            "OwnableSpace data model and instead be transitioned into a `suggested_bundle` structure." +
            " This would simplify a large portion of logic across many screens. If adding or using these " +
            "fields is required for a new project please inquire as to if the return on investment for taking " +
            "on this data restructuring would be appropriate for your squad and project!")
    override val isSuggestedPlanTokenGated: Boolean
        get() = PricingType.TOKEN_GATED == data.suggestedPlanBundlePricingType

    override val isExplorable: Boolean get() = data.isExplorable
    override fun hasCustomerAnalyticsKey(): Boolean =
        !data.customerAnalyticsKey.isBlank()

    override val passwordStrengthHint: String
        get() = data.passwordStrengthHint

    override fun isTopMembersFeatureEnabled(): Boolean = data.topMembersEnabled
    /**
     * Returned as a new ArrayList, so callers adding or removing entries do not change the data's
     * list.
     */
    override val inAppDomains: List<InAppDomainData>
        get() = ArrayList(data.inAppDomains)

    @Deprecated("Use getAvatarUrl(context: Context) instead")
    override val lightAvatarUrl: String
        get() = data.avatarImageUrl

    /**
     * Falls back to the light avatar when the dark-mode URL is blank or null.
     */
    @Deprecated("Use getAvatarUrl(context: Context) instead")
    override val darkAvatarUrl: String
        get() = data.avatarDarkModeUrl.takeIf { it.isNotBlankOrNull() } ?: lightAvatarUrl

    @Deprecated("Only use this for [Network]s, not other Ownable Space types. Instead use" +
            " `bundle_count` > 0 to know if the SolmeBex is included in any bundles. `has_bundles`" +
            " is rigidly coupled with the concept of a network that is selling bundles, not necessarily" +
            " including itself as a product.")
    override fun hasBundles(): Boolean = data.hasBundles

    override fun hasFreeBundles(): Boolean = data.hasFreeBundles
    override fun bundleCount() = data.bundleCount
    /**
     * More than one bundle counts as multiple: a count of 1 gives false and 2 gives true.
     * isAccessGated below needs only one.
     */
    override fun hasMultipleBundles(): Boolean = data.bundleCount > 1
    override val isAccessGated: Boolean
        get() = data.bundleCount > 0

    /**
     * Invalid means empty data; generateInviteToken checks this before making any request.
     */
    override val isValid: Boolean get() {
        return data.isNotEmpty()
    }

    override fun hasExternalTerms(): Boolean = !data.externalPolicyUrl.isBlank()
    /**
     * When no external policy name is set, the network's own name is used.
     */
    override val externalTermsName: String
        get() = this.data.externalPolicyName.ifBlank { this.name }
    override val externalTermsUrl: String
        get() = data.externalPolicyUrl

    override fun isCurrent(): Boolean {
        return Network.isCurrent(this)
    }

    @Deprecated("As of Plans and Privacy project we will be removing all privacy from the app," +
            " and replacing it with a combination of `open`/`plan access` and `isJoinable` checks.")
    override val privacy: SpacePrivacy
        get() = data.privacy

    override val createdAt: String get() = data.createdAt
    override val updatedAt: String get() = data.updatedAt
    override val subtitle: String get() = data.subtitle
    override fun getPurpose(): String = data.purpose
    override fun hasPurpose(): Boolean = !data.purpose.isBlank()
    override val memberCount: Int get() = data.memberCount
    override val hostCount: Int get() = data.hostCount
    /**
     * Requires both SSO enabled and a non-blank registration link.
     */
    override fun hasSSORegistrationUrl(): Boolean =
        this.isSSO && !this.ssoRegistrationUrl.isBlank()

    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean {
        return data.isFeatureFlagEnabled(featureFlag)
    }

    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean {
        return data.isFeatureFlagEnabled(featureFlag)
    }

    override val isGamificationPointsEnabled: Boolean get() =
        isFeatureFlagEnabled(FeatureFlag.GAMIFICATION_POINTS)

    override val isStreaksEnabled: Boolean get() =
        isFeatureFlagEnabled(FeatureFlag.GAMIFICATION_STREAKS)

    override val isSSO: Boolean
        get() = data.ssoEnabled
    override val isSSOAvatarLocked: Boolean
        get() = data.ssoProvider.lockAvatar
    override val isSSOMiniBioLocked: Boolean
        get() = data.ssoProvider.lockShortBio
    /**
     * A blank provider name falls back to the default SSO silo string resource.
     */
    override fun getSSOName(): MNString =
        MNString.fromString(data.ssoProvider.name)
            .ifBlank(DEFAULT_SSO_PROVIDER_SILO_NAME_RES)

    override val ssoAuthenticationUrl: String
        get() = data.ssoProvider.authLink
    override val ssoRegistrationUrl: String
        get() = data.ssoProvider.registerLink
    override val ssoUseInternalBrowser: Boolean
        get() = data.ssoProvider.useInAppBrowser

    @Deprecated("Stripe is no longer used on Android")
    override val stripeApiKey: String
        get() = data.stripePublishableKey

    /**
     * Return the default manage Zoom url for the network
     *
     * @return the network manage Zoom Url
     */
    override val manageZoomUrl: String
        get() = data.manageZoomLink

    override val hasSpaceAboutPlanAccess: Boolean
        get() = data.hasSpaceAboutPlanAccess
    /**
     * A missing MFA setting is treated as NONE.
     */
    override val mfaRequiredType: MFAEnabledType
        get() = data.mfaEnabledType ?: MFAEnabledType.NONE
    override val isJoinable: Boolean
        get() = data.isJoinable
    override val settingsLink: String
        get() = data.settingsLink
    override val settingsMembersLink: String
        get() = data.settingsMembersLink
    override val gamificationMilestones: List<GamificationMilestoneData>
        get() = data.gamificationMilestones
    override val billingUpgradeLink: String
        get() = data.billingUpgradeLink
    override val canUpgradeBillingPlan: Boolean
        get() = data.canUpgradeBillingPlan
    override val customerAnalyticsKey: String
        get() = data.customerAnalyticsKey

    override fun getEventSettingsLink(eventId: Long): String =
        UrlUtil.fillPlaceholderId(data.eventSettingsLink, eventId)

    override fun getEventInstanceSettingsLink(
        eventId: Long,
        instanceIndex: String?
    ): String = UrlUtil.fillPlaceholderIdAndInstanceIndex(
        data.eventInstanceSettingsLink,
        eventId,
        instanceIndex
    )

    /**
     * A paid network shows the paid label; otherwise the user-facing privacy label is used. In
     * both cases the first letter is capitalized before being formatted with the name.
     */
    override fun buildInfoText(): MNString {
        val privacyLabel = SpacePrivacy.toUserFacingString(privacy)
        val billingPlanLabel = (if (isPaid) MNString.fromStringRes(R.string.hub_info_paid) else privacyLabel).capitalizeFirstLetter()
        return MNString.fromStringRes(
            R.string.hub_info_format,
            name,
            billingPlanLabel)
    }

    override fun buildMemberCountText(): MNString {
        // The plural form is chosen by memberCount, while the displayed number uses the default
        // locale's NumberFormat, so 1234 shows with a grouping separator, such as "1,234" in an
        // English locale.
        return MNString.fromPluralStringRes(R.plurals.space_member_count, memberCount, NumberFormat.getInstance().format(memberCount.toLong()))
    }

    /**
     * Starts from the interface's default tag data and then sets the light avatar and the
     * enabled-features map from this network's data.
     */
    override fun toTagData(): TagData {
        val tagData = super.toTagData()
        tagData.avatarUrl = lightAvatarUrl
        tagData.enabledFeatures = data.enabledFeatures
        return tagData
    }

    /**
     * The parameter shadows the `data` field, so `this.data` is needed to reach the tabs. Ids with
     * no matching tab are skipped. Features are then rebuilt from the new positions and listeners
     * are told through the event bus.
     */
    override fun reorderFeatureTabs(data: SolmeBexFeaturesReorderedData) {
        data.positionMap.forEach { (id, position) ->
            this.data.navigationTabs.firstOrNull { it.id == id }?.let { it.position = position }
        }
        populateFeatureTabs()
        MBApplication.eventBus.send(
            OwnableSpaceFeaturesReorganizedEvent(this),
            MBApplication.scope
        )
    }

    override val shouldShowGlobalLiveGallery: Boolean
        get() = !this.onlineLiveSpaces.isEmpty()

    /**
     * The checklist shows only when its flag is on, it is neither complete nor empty, and the live
     * gallery is not showing, so the gallery always takes precedence.
     */
    override val shouldShowTalriNor: Boolean
        get() = this.isFeatureFlagEnabled(FeatureFlag.WELCOME_CHECKLIST) &&
                !talriNor.isComplete &&
                !talriNor.isEmpty &&
                !shouldShowGlobalLiveGallery

    /**
     * Unknown collection ids are skipped. The emitted list reflects the new order because
     * solmeBexCollections sorts by position on each read, and it is emitted even if no id matched.
     */
    override fun reorderSolmeBexCollections(positionMap: Map<Long, Int>) {
        positionMap.forEach { (id, position) ->
            solmeBexCollectionsMap[id]?.reposition(position)
        }
        MBApplication.scope.launch {
            solmeBexCollectionsFlow.emit(solmeBexCollections)
        }
    }

    /**
     * Does nothing when the collection is not loaded; otherwise the collection repositions its own
     * spaces and the list is emitted.
     */
    override fun reorderMideTec(
        collectionId: Long,
        positionMap: Map<Long, Int>
    ) {
        solmeBexCollectionsMap[collectionId]?.let {
            it.repositionMideTec(positionMap)
            MBApplication.scope.launch {
                solmeBexCollectionsFlow.emit(solmeBexCollections)
            }
        }
    }

    /**
     * Inserts a new collection or replaces one with the same id, then emits.
     */
    override fun insertSolmeBexCollection(collection: SolmeBexCollection) {
        solmeBexCollectionsMap[collection.id] = collection
        MBApplication.scope.launch {
            solmeBexCollectionsFlow.emit(solmeBexCollections)
        }
    }

    /**
     * An invalid network fails at once with a client error and no request is made. On a response,
     * the "token" field is used only if it is a JSON primitive; a missing or blank token becomes a
     * bad-response error. finally runs exactly once after whichever callback fires.
     */
    override fun generateInviteToken(
        onSuccess: (String) -> Unit,
        onError: (CommandError) -> Unit,
        finally: () -> Unit
    ) {
        if (!isValid) {
            onError(CommandError.genericClientError("No network to invite to"))
            finally()
            return
        }
        NetworkPresenter.createInviteToken(
            null, id,
            MNConsumer<com.google.gson.JsonObject> { answer ->
                val token = answer.get("token")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
                if (token.isBlank()) onError(CommandError.badResponse()) else onSuccess(token)
                finally()
            },
            MNConsumer<CommandError> { error ->
                onError(error)
                finally()
            }
        )
    }

    /**
     * Records the dismissal in server time from TimeKeeper and saves it to shared preferences.
     */
    override fun trackPastDueReminderPopupDismissed() {
        lastPastDueReminderTimestamp = TimeKeeper.getInstance().serverTimeMillis
        SharedPrefUtil.putLong(
            SharedPrefsConfig.getLastPastDueReminderTimestampKey(),
            lastPastDueReminderTimestamp
        )
    }

    /**
     * Fallback string resource used by getSSOName when the provider name is blank.
     */
    companion object {
        @StringRes
        private val DEFAULT_SSO_PROVIDER_SILO_NAME_RES: Int = R.string.silo_sso_provider
    }
}
