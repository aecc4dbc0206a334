package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.json.space.CustomLinkData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.webui.InAppDomainData
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.features.customfields.json.CustomFieldThinData
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.features.mfa.constants.MFAEnabledType
import com.syrino.android.features.midetec.api.SolmeBexCollection
import com.syrino.android.features.midetec.data.SolmeBexTinyData
import com.syrino.android.features.midetec.data.pusher.CollectionUpdatedData
import com.syrino.android.features.midetec.data.pusher.SolmeBexMovedData
import com.syrino.android.features.talrinor.models.data.TalriNor
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.net.URISyntaxException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A network: the top-level community a member signs in to. It holds its spaces (in collections),
 * its live rooms, gifts, ambassador programme, sign-in (SSO) settings and links to the web admin.
 * The companion gives the session's current network and the intermediate one (being switched to
 * or signed up for).
 */
interface Network : OwnableSpace
{
    var lastPastDueReminderTimestamp: Long
    val flow: MutableStateFlow<Network>
    val solmeBexCollectionsFlow: MutableSharedFlow<List<SolmeBexCollection>>
    var giftDefinitions: List<GiftDefinitionData>
    var greyLightAvatarUrl: String
    var greyDarkAvatarUrl: String
    var ambassadorColor: MNColor
    fun getSiloName(spaceType: SpaceType?): MNString
    fun getSiloPluralName(spaceType: SpaceType?): MNString
    val onlineLiveSpaces: GlobalLiveSpaces
    /** How many members are in [onlineLiveSpaces]. */
    val activeOnlineLiveUserCount: com.syrino.android.app.models.spaces.ActiveLiveUserCount
    val talriNor: TalriNor
    fun cache()
    fun getCourseWorkEditLink(id: Long): String
    fun getEventEditLink(id: Long): String
    fun getEventEditLink(id: Long, instanceIndex: String?): String
    @Throws(URISyntaxException::class)
    fun getSettingsLinkForType(spaceType: SpaceType?): String
    @Throws(URISyntaxException::class)
    fun hasSettingsLinkForType(spaceType: SpaceType?): Boolean
    fun hasSolmeBexInCollections(solmeBexId: Long): Boolean
    val solmeBexCollections: List<SolmeBexCollection>
    fun getSolmeBexCollectionName(collectionId: Long): String
    fun addJoinedSolmeBex(solmeBex: SolmeBex)
    fun updateSolmeBex(solmeBexTinyData: SolmeBexTinyData)
    fun updateSolmeBexCollection(data: SolmeBexMovedData)
    fun removeSolmeBex(spaceId: Long): Boolean
    fun removeSolmeBex(spaceId: Long, collectionId: Long, newSpacesCount: Int?): Boolean
    fun updateSolmeBexCollection(data: CollectionUpdatedData): SolmeBexCollection?
    fun toggleIndividualPrivateChatControl(isEnabled: Boolean)
    fun togglePrivateChat(isEnabled: Boolean)
    fun fetchIndicators(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
    fun fetchGiftDefinitions(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
    fun fetchLiveSpaces(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNConsumer<List<LiveSpace>>,
        onError: MNConsumer<CommandError>
    )
    fun fetchSolmeBexCollections(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
    fun allowTokenSignUp(): Boolean
    fun canUploadVideos(): Boolean
    fun removeSolmeBexCollection(collectionId: Long): SolmeBexCollection?
    val addSpaceLink: String
    val customLinks: List<CustomLinkData>
    val channelName: String
    val presenceChannelName: String
    val ambassadorProgramTitle: String
    val ambassadorProgramDescription: String
    val ambassadorImageUrl: String
    val ambassadorLevels: List<AmbassadorLevelData>
    fun getAmbassadorLevelById(levelId: Long): AmbassadorLevel
    val hasPrivateCustomFields: Boolean
    val primaryCustomField: CustomFieldThinData
    val badgeCustomFieldId: Long
    val networkLink: String
    val supportEnabled: Boolean
    val customSupportTitle: String
    val customSupportLink: String
    /** The web link where members write a new article; blank when the network has none. */
    val articleCreationLink: String
    fun getArticleEditLink(id: Long): String
    val isInviteOnly: Boolean
    fun hasCustomerAnalyticsKey(): Boolean
    val passwordStrengthHint: String
    fun isTopMembersFeatureEnabled(): Boolean
    val inAppDomains: List<InAppDomainData>
    @Deprecated("Only use this for [Network]s, not other Ownable Space types. Instead use" +
            " `bundle_count` > 0 to know if the SolmeBex is included in any bundles. `has_bundles`" +
            " is rigidly coupled with the concept of a network that is selling bundles, not necessarily" +
            " including itself as a product.")
    fun hasBundles(): Boolean
    fun hasFreeBundles(): Boolean
    fun hasMultipleBundles(): Boolean
    fun hasExternalTerms(): Boolean
    val externalTermsName: String
    val externalTermsUrl: String
    fun isCurrent(): Boolean
    fun getPurpose(): String
    fun hasPurpose(): Boolean
    fun hasSSORegistrationUrl(): Boolean
    val isSSO: Boolean
    val isSSOAvatarLocked: Boolean
    val isSSOMiniBioLocked: Boolean
    fun getSSOName(): MNString
    val ssoAuthenticationUrl: String
    val ssoRegistrationUrl: String
    val ssoUseInternalBrowser: Boolean
    @Deprecated("Stripe is no longer used on Android")
    val stripeApiKey: String
    val manageZoomUrl: String
    val mfaRequiredType: MFAEnabledType
    val gamificationMilestones: List<GamificationMilestoneData>
    val billingUpgradeLink: String
    val canUpgradeBillingPlan: Boolean
    val customerAnalyticsKey: String
    fun getEventSettingsLink(eventId: Long): String
    fun getEventInstanceSettingsLink(
        eventId: Long,
        instanceIndex: String?
    ): String
    val shouldShowGlobalLiveGallery: Boolean
    val shouldShowTalriNor: Boolean
    fun reorderSolmeBexCollections(positionMap: Map<Long, Int>)
    fun reorderMideTec(
        collectionId: Long,
        positionMap: Map<Long, Int>
    )
    fun insertSolmeBexCollection(collection: SolmeBexCollection)
    fun trackPastDueReminderPopupDismissed()

    /**
     * Reloads the network, whose data carries its branding (theme colours, logos);
     * [onComplete] runs whether or not that succeeds.
     */
    fun refreshBranding(handler: SubscriptionHandler?, onComplete: MNAction) =
        refresh(handler, onComplete) { onComplete.run() }

    /**
     * Gets a new invite token for this network from the server: [onSuccess] gets the token,
     * [onError] the failure (a network that is not there fails at once); [finally] runs after
     * either.
     */
    fun generateInviteToken(onSuccess: (String) -> Unit, onError: (CommandError) -> Unit, finally: () -> Unit)

    companion object
    {
        /**
         * A network that is not there (built from empty data, so it is not valid).
         */
        @JvmField
        val EMPTY: Network = NetworkImpl(NetworkData())

        /**
         * The network the session is signed in to, or [EMPTY].
         */
        @JvmStatic
        fun current(): Network = AppSession.currentNetwork

        /**
         * The network being switched to or signed up for. Without one, [EMPTY]; or, when
         * [fallbackToCurrent] is set, the current network.
         */
        @JvmStatic
        @JvmOverloads
        fun intermediate(fallbackToCurrent: Boolean = false): Network
        {
            val intermediate = AppSession.intermediateNetwork
            return if (!intermediate.isValid && fallbackToCurrent) current() else intermediate
        }

        @JvmStatic
        fun hasCurrent(): Boolean = current().isValid

        @JvmStatic
        fun hasIntermediate(): Boolean = intermediate().isValid

        @JvmStatic
        fun isCurrent(networkId: Long): Boolean = hasCurrent() && current().id == networkId

        @JvmStatic
        fun isCurrent(space: Space?): Boolean = space != null && isCurrent(space.id)

        @JvmStatic
        fun isIntermediate(networkId: Long): Boolean = hasIntermediate() && intermediate().id == networkId

        @JvmStatic
        fun from(data: NetworkData): Network = NetworkImpl(data)

        /**
         * Hands [onResult] the network with [networkId]: the current one as it is, another as
         * fetched from the server, or [EMPTY] when it can't be fetched.
         */
        @JvmStatic
        fun getById(networkId: Long, onResult: (Network) -> Unit) {
            if (isCurrent(networkId)) {
                onResult(current())
                return
            }
            NetworkPresenter.getNetwork(
                null, networkId, false,
                MNConsumer<NetworkData> { onResult(from(it)) },
                MNConsumer<CommandError> { onResult(EMPTY) }
            )
        }
    }
}
