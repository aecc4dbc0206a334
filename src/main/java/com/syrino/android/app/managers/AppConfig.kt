/*
 * Holds the server-provided application configuration as a process-wide singleton and exposes each
 * setting through a getter that falls back to a built-in default until a fetch has succeeded.
 * fetch chooses between a persisted application token and creating a new one, calls
 * NetworkPresenter, and routes the outcome to handleFetchSuccess or handleFetchFailure, which end
 * by handing an AppConfigResult to the caller's consumer. A successful fetch replaces config,
 * persists the maintenance URL, rebuilds the saved network list and picks the primary network. A
 * rejected token leads to one retry with a fresh token before giving up. The fields config,
 * appToken, savedNetworks and state are shared by all of these calls and are read and written with
 * no synchronization.
 */
package com.syrino.android.app.managers

import android.util.Base64
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeChannel
import com.syrino.android.app.realtime.events.InstallationEvent
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppConfigState
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.ImpressionData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.redact
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.Log
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.jvm.JvmName
import kotlin.jvm.JvmStatic
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

object AppConfig {

    /**
     * Starts empty, which makes isValid false. It is replaced only by a non-empty object in
     * handleFetchSuccess and is never reset, so once isValid turns true it stays true for the life
     * of the process.
     */
    private var config: AppConfigData = AppConfigData()

    /**
     * Written by setupToken and loadAppTokenFromPrefs and cleared in handleFetchFailure when the
     * server rejects it. hasAppToken only checks that it is non-empty.
     */
    @JvmStatic
    var appToken: String = String.empty()
        private set

    /**
     * Index 0 is the primary network and setPrimaryNetwork keeps that order. handleFetchSuccess
     * assigns a new list object on each successful fetch.
     */
    private var savedNetworks: MutableList<Network> = arrayListOf()
    /**
     * Null until the first successful fetch, then set to the server's pending invite ids widened
     * to Long.
     */
    private var pendingInviteNetworkIds: MutableList<Long>? = null
    /**
     * Starts at 0 before any fetch has run; setCurrentState is the only other writer.
     */
    private var state: Int = 0
    /**
     * Kept so unregisterInstallationChannel can tear down the channel that
     * registerInstallationChannel created.
     */
    private var installationChannel: RealtimeChannel? = null

    /**
     * Like most getters below, this answers from config only when isValid holds. Before a
     * successful fetch, callers get an empty string or the literal default shown on the same line.
     */
    @JvmStatic
    val analyticsKey: String
        get() = if (isValid) config.analyticsKey else String.empty()

    @get:JvmName("enableBugReporter")
    @JvmStatic
    val enableBugReporter: Boolean
        get() = isValid && config.enableBugReporter

    @JvmStatic
    val appDownloadLink: String
        get() = if (isValid) config.appDownloadLink else String.empty()

    @JvmStatic
    val areNetworkSwitcherIndicatorsEnabled: Boolean
        get() = isValid && config.enableMobileNetworkSwitcherIndicators

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("areNetworkSwitcherIndicatorsEnabledValue")
    fun getAreNetworkSwitcherIndicatorsEnabled(): Boolean = areNetworkSwitcherIndicatorsEnabled

    /**
     * Encodes the UTF-8 bytes of Config.getBasicAuth() in Base64 with NO_WRAP, so the result has
     * no line breaks. It does not depend on the fetched config.
     */
    @JvmStatic
    val basicToken: String
        get() = Base64.encodeToString(Config.getBasicAuth().toByteArray(), Base64.NO_WRAP)

    @JvmStatic
    val bootMessage: String
        get() = if (isValid) config.bootMessage else String.empty()

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("bootMessageValue")
    fun getBootMessage(): String = bootMessage

    @JvmStatic
    val chatPageSize: Int
        get() = if (isValid) config.chatPageSize else 25

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("chatPageSizeValue")
    fun getChatPageSize(): Int = chatPageSize

    /**
     * The default of 86400 seconds is 24 hours.
     */
    @JvmStatic
    val chatSeparatorSeconds: Int
        get() = if (isValid) config.chatSeparatorSeconds else 86400

    @JvmStatic
    val chatSetGapSeconds: Int
        get() = if (isValid) config.chatSetGapSeconds else 120

    @JvmStatic
    val commentPageSize: Int
        get() = if (isValid) config.commentPageSize else 5

    @JvmStatic
    val conversationPageSize: Int
        get() = if (isValid) config.conversationPageSize else 25

    /**
     * Unlike its neighbours, this reads config without checking isValid, so before a fetch it
     * returns whatever a default AppConfigData() holds.
     */
    @JvmStatic
    val countdownInternalSeconds: Int
        get() = config.countdownInternalSeconds

    val customFieldsPageSize: Int
        get() = if (isValid) config.customFieldsPageSize else 25

    val customFieldsSegmentsPerGroupSize: Int
        get() = if (isValid) config.customFieldSegmentsPerGroupSize else 10

    @JvmStatic
    val dataDogAppID: String
        get() = if (isValid) config.dataDogAppID else String.empty()

    @JvmStatic
    val dataDogClientToken: String
        get() = if (isValid) config.dataDogClientToken else String.empty()

    @JvmStatic
    val createNetworkLink: String
        get() = if (isValid) config.createNetworkLink else String.empty()

    @JvmStatic
    val currentState: Int
        get() = state

    @JvmStatic
    val dataRefreshMinutes: Int
        get() = if (isValid) config.dataRefreshMinutes else 60

    @JvmStatic
    val deviceToken: String
        get() {
            return if (isValid) config.installation.deviceToken else String.empty()
        }

    val eventIndicatorFetchThrottleMinutes: Int
        get() = if (isValid) config.eventIndicatorFetchThrottleMinutes else 30

    val eventIndicatorFetchTimeToLiveMinutes: Int
        get() = if (isValid) config.eventIndicatorFetchTimeToLiveMinutes else 40

    /**
     * Looks the type up even before a fetch. An unknown key or an empty map yields an empty
     * string, never null; the name lookup below behaves the same way.
     */
    fun getIconUrlForExternalEventType(externalEventType: String): String {
        return config.externalEventTypeIcons[externalEventType] ?: String.empty()
    }

    fun getNameForExternalEventType(externalEventType: String): String {
        return config.externalEventTypeNames[externalEventType] ?: String.empty()
    }

    @JvmStatic
    val externalPolicyName: String
        get() = if (isValid) config.externalPolicyName else String.empty()

    @JvmStatic
    val externalPolicyUrl: String
        get() = if (isValid) config.externalPolicyUrl else String.empty()

    /**
     * The default of 1440 minutes is one day.
     */
    @JvmStatic
    val feedStaleIntervalMinutes: Int
        get() = if (isValid) config.feedStaleIntervalMinutes else 1440

    /**
     * The fallback pattern needs a # at the start of the text or after whitespace or '>', and it
     * rejects tags made only of digits. It then takes one leading letter or digit plus up to 29
     * more word characters, and the final lookahead refuses any match that would run on into
     * another tag character or #. So a run longer than 30 characters after the # is not matched at
     * all rather than cut short.
     */
    @JvmStatic
    val hashtagRegex: String
        get() = if (isValid) config.hashtagRegex else "(?<=^|[\\s>])#(?!\\d+\\b)[a-zA-Z\\d\u00c5\u00c1\u00c9\u00cd\u00d3\u00da\u00dd\u00c0\u00c8\u00cc\u00d2\u00d9\u00c2\u00ca\u00ce\u00d4\u00db\u00c4\u00cb\u00cf\u00d6\u00dc\u0178\u00e5\u00e1\u00e9\u00ed\u00f3\u00fa\u00fd\u00e0\u00e8\u00ec\u00f2\u00f9\u00e2\u00ea\u00ee\u00f4\u00fb\u00e4\u00eb\u00ef\u00f6\u00fc\u00ff\u00c7\u015e\u00c3\u00d5\u00d1\u0104\u0118\u012e\u0172\u00c6\u0152\u00d8\u1e9e\u00e7\u015f\u00e3\u00f5\u00f1\u0105\u0119\u012f\u0173\u00e6\u0153\u00f8\u00df][\\w\u00c5\u00c1\u00c9\u00cd\u00d3\u00da\u00dd\u00c0\u00c8\u00cc\u00d2\u00d9\u00c2\u00ca\u00ce\u00d4\u00db\u00c4\u00cb\u00cf\u00d6\u00dc\u0178\u00e5\u00e1\u00e9\u00ed\u00f3\u00fa\u00fd\u00e0\u00e8\u00ec\u00f2\u00f9\u00e2\u00ea\u00ee\u00f4\u00fb\u00e4\u00eb\u00ef\u00f6\u00fc\u00ff\u00c7\u015e\u00c3\u00d5\u00d1\u0104\u0118\u012e\u0172\u00c6\u0152\u00d8\u1e9e\u00e7\u015f\u00e3\u00f5\u00f1\u0105\u0119\u012f\u0173\u00e6\u0153\u00f8\u00df]{0,29}(?![\\w\u00c5\u00c1\u00c9\u00cd\u00d3\u00da\u00dd\u00c0\u00c8\u00cc\u00d2\u00d9\u00c2\u00ca\u00ce\u00d4\u00db\u00c4\u00cb\u00cf\u00d6\u00dc\u0178\u00e5\u00e1\u00e9\u00ed\u00f3\u00fa\u00fd\u00e0\u00e8\u00ec\u00f2\u00f9\u00e2\u00ea\u00ee\u00f4\u00fb\u00e4\u00eb\u00ef\u00f6\u00fc\u00ff\u00c7\u015e\u00c3\u00d5\u00d1\u0104\u0118\u012e\u0172\u00c6\u0152\u00d8\u1e9e\u00e7\u015f\u00e3\u00f5\u00f1\u0105\u0119\u012f\u0173\u00e6\u0153\u00f8\u00df#])"

    @JvmStatic
    val helpPageLink: String
        get() = if (isValid) config.helpPageLink else String.empty()

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("helpPageLinkValue")
    fun getHelpPageLink(): String = helpPageLink

    @JvmStatic
    val gifPageSize: Int
        get() = if (isValid) config.gifPageSize else 25

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("gifPageSizeValue")
    fun getGifPageSize(): Int = gifPageSize

    @JvmStatic
    val gifProviderName: String
        get() = if (isValid) config.gifProviderName else String.empty()

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("gifProviderNameValue")
    fun getGifProviderName(): String = gifProviderName

    /**
     * Goes through getMaintenanceMessageUrl, so a URL saved in preferences by an earlier fetch
     * counts as present even while config is still empty.
     */
    @JvmStatic
    val hasMaintenanceMessageUrl: Boolean
        get() = getMaintenanceMessageUrl().isNotBlank()

    @JvmStatic
    val highlightedHashtagPageSize: Int
        get() = if (isValid) config.highlightedHashtagPageSize else 25

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("highlightedHashtagPageSizeValue")
    fun getHighlightedHashtagPageSize(): Int = highlightedHashtagPageSize

    @JvmStatic
    val impressionData: ImpressionData
        get() = if (isValid) config.impressionData else ImpressionData()

    @JvmStatic
    val installationChannelName: String
        get() = if (isValid) config.installation.channelName else String.empty()

    val intercomApiKey: String
        get() = if (isValid) config.intercomApiKey else String.empty()

    val intercomAppId: String
        get() = if (isValid) config.intercomAppId else String.empty()

    @JvmStatic
    val jiraAuthEmail: String
        get() = if (isValid) config.jiraAuthEmail else String.empty()

    @JvmStatic
    val jiraAuthKey: String
        get() = if (isValid) config.jiraAuthKey else String.empty()

    @JvmStatic
    val lastSeenFeedIdsCap: Int
        get() = if (isValid) config.lastSeenFeedIdsCap else 2

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("lastSeenFeedIdsCapValue")
    fun getLastSeenFeedIdsCap(): Int = lastSeenFeedIdsCap

    @JvmStatic
    val linkedInCallbackLink: String
        get() = if (isValid) config.linkedInCallbackLink else String.empty()

    @JvmStatic
    val linkToastTimeoutSeconds: Int
        get() = if (isValid) config.linkToastTimeoutSeconds else 7

    @JvmStatic
    val liveEventCheckThrottle: Int
        get() = if (isValid) config.liveEventCheckThrottleSeconds else 30

    /**
     * Returns config's value once it is valid, otherwise the copy handleFetchSuccess saved under
     * pref_maintenance_url, otherwise an empty string. A valid config with a blank URL is returned
     * as blank, without consulting the saved copy.
     */
    @JvmStatic
    fun getMaintenanceMessageUrl(): String {
        val maintenanceMessageUrl = when {
            isValid -> config.maintenanceMessageUrl
            SharedPrefUtil.contains("pref_maintenance_url") -> {
                Timber.w("Maintenance Message URL was not available yet. Falling back to saved URL...")
                SharedPrefUtil.getString("pref_maintenance_url")
            }
            else -> {
                Timber.w("Maintenance Message URL was not available!")
                String.empty()
            }
        }
        return maintenanceMessageUrl
    }

    @JvmStatic
    val maxGroupConversationMembers: Int
        get() = if (isValid) config.maxGroupConversationMembers else 8

    @JvmStatic
    val maxMessageLength: Int
        get() = if (isValid) config.maxMessageLength else 2000

    @JvmStatic
    val maxPersonalLinks: Int
        get() = if (isValid) config.maxPersonalLinks else 10

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("maxPersonalLinksValue")
    fun getMaxPersonalLinks(): Int = maxPersonalLinks

    @JvmStatic
    val maximumAnnouncementLength: Int
        get() = if (isValid) config.maximumAnnouncementLength else 1000

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("maximumAnnouncementLengthValue")
    fun getMaximumAnnouncementLength(): Int = maximumAnnouncementLength

    @JvmStatic
    val maximumChoiceTextLength: Int
        get() = if (isValid) config.maximumChoiceTextLength else 208

    /**
     * 26214400 bytes is 25 × 1024 × 1024, which agrees with the 25MB text of maximumFileSizeHuman.
     */
    @JvmStatic
    val maximumFileSize: Long
        get() = if (isValid) config.maximumFileSize else 26214400L

    @JvmStatic
    val maximumFileSizeHuman: String
        get() = if (isValid) config.maximumFileSizeHuman else "25MB"

    /**
     * Like maximumImageCroppingAspectRatio below, this has no isValid guard and reads the default
     * AppConfigData value before a fetch.
     */
    @JvmStatic
    val maximumImageCroppingAspectRatio: Float
        get() = config.maximumImageCroppingAspectRatio

    @JvmStatic
    val maximumLiveTitleLength: Int
        get() = if (isValid) config.maximumLiveTitleLength else 50

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("maximumLiveTitleLengthValue")
    fun getMaximumLiveTitleLength(): Int = maximumLiveTitleLength

    @JvmStatic
    val maximumNetworks: Int
        get() = if (isValid) config.maximumNetworks else 20

    @JvmStatic
    val maximumPostTextLength: Int
        get() = if (isValid) config.maximumPostTextLength else 20000

    @JvmStatic
    val maximumQuestionPostLength: Int
        get() = if (isValid) config.maximumQuestionPostLength else 190

    val maxSegmentTitleLength: Int
        get() = if (isValid) config.maxSegmentTitleLength else 40

    /**
     * 2147483648 bytes is 2^31, the size that the 2GB text below describes.
     */
    @JvmStatic
    val maximumVideoSize: Long
        get() = if (isValid) config.maximumVideoSize else 2147483648L

    @JvmStatic
    val maximumVideoSizeHuman: String
        get() = if (isValid) config.maximumVideoSizeHuman else "2GB"

    val minimumDaysBeforeStaleAppUpdatePrompt: Int
        get() = if (isValid) config.minimumDaysBeforeStaleAppUpdatePrompt else 3

    @JvmStatic
    val mfaFaqLink: String
        get() = if (isValid) config.mfaFaqLink else String.empty()

    @JvmStatic
    val minimumImageCroppingAspectRatio: Float
        get() = config.minimumImageCroppingAspectRatio

    @JvmStatic
    val minimumPasswordLength: Int
        get() = if (isValid) config.minimumPasswordLength else 8

    @JvmStatic
    val nativeVideoFaqLink: String
        get() = if (isValid) config.nativeVideoFaqLink else String.empty()

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("nativeVideoFaqLinkValue")
    fun getNativeVideoFaqLink(): String = nativeVideoFaqLink

    @JvmStatic
    val networkSwitcherIndicatorsPageSize: Int
        get() = if (isValid) config.mobileNetworkSwitcherIndicatorsPageSize else 20

    @JvmStatic
    val newActivityThrottleSeconds: Int
        get() = if (isValid) config.newActivityThrottleSeconds else 60

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("newActivityThrottleSecondsValue")
    fun getNewActivityThrottleSeconds(): Int = newActivityThrottleSeconds

    /**
     * Prefers a non-blank server value, then the running application's own package name from
     * MBApplication.context, and returns empty only when both are blank. A valid config with a
     * blank androidPackageName still falls through to the context.
     */
    @JvmStatic
    val packageName: String
        get() {
            return when {
                isValid && config.androidPackageName.isNotBlank() -> {
                    Timber.d("Server-provided package name was available")
                    config.androidPackageName
                }
                MBApplication.context.packageName.isNotBlank() -> {
                    Timber.w("Fallback: Application-defined package name was available")
                    MBApplication.context.packageName
                }
                else -> {
                    Timber.e("No package name was available (?!)")
                    String.empty()
                }
            }
        }

    @JvmStatic
    val pastDueReminderSeconds: Int
        get() = if (isValid) config.pastDueReminderSeconds else 7200

    @JvmStatic
    val pastDueReminderThrottle: Int
        get() = if (isValid) config.pastDueReminderSeconds else 7200

    @JvmStatic
    val postDetailCss: String
        get() = if (isValid) config.postDetailCss else String.empty()

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("postDetailCssValue")
    fun getPostDetailCss(): String = postDetailCss

    @JvmStatic
    val postDetailCssOverride: String
        get() = if (isValid) config.postDetailCssOverride else String.empty()

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("postDetailCssOverrideValue")
    fun getPostDetailCssOverride(): String = postDetailCssOverride

    /**
     * Returns the first saved network, or Network.EMPTY when none are saved. Because
     * setPrimaryNetwork moves its argument to index 0, this getter follows the latest choice.
     */
    @JvmStatic
    val primaryNetwork: Network
        get() {
            if (savedNetworks.isNotEmpty()) {
                return savedNetworks.first()
            }
            return Network.EMPTY
        }

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("primaryNetworkValue")
    fun getPrimaryNetwork(): Network = primaryNetwork

    @JvmStatic
    val privacyPolicyLink: String
        get() = if (isValid) config.privacyPolicyLink else String.empty()

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("privacyPolicyLinkValue")
    fun getPrivacyPolicyLink(): String = privacyPolicyLink

    /**
     * Matches by id and returns Network.EMPTY rather than null when the id is absent.
     */
    @JvmStatic
    fun getSavedNetwork(networkId: Long): Network {
        return savedNetworks
                   .firstOrNull { it.id == networkId }
                   ?: Network.EMPTY
    }

    @JvmStatic
    fun getSavedNetworksCount(): Int {
        return savedNetworks.size
    }

    /**
     * Hands out the backing list itself. handleFetchSuccess assigns a new list on each fetch, so a
     * reference held from before a fetch keeps the old contents. setPrimaryNetwork, by contrast,
     * reorders the current list in place.
     */
    @JvmStatic
    fun getSavedNetworksList(): List<Network> {
        return savedNetworks
    }

    @JvmStatic
    val replyPageSize: Int
        get() = if (isValid) config.replyPageSize else 5

    @JvmStatic
    val reportProblemLink: String
        get() = if (isValid) config.reportProblemLink else String.empty()

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("reportProblemLinkValue")
    fun getReportProblemLink(): String = reportProblemLink

    @JvmStatic
    val searchPageSize: Int
        get() = if (isValid) config.searchPageSize else 25

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("searchPageSizeValue")
    fun getSearchPageSize(): Int = searchPageSize

    /**
     * Fixed at 29 and never read from config, so isValid has no effect here.
     */
    val streakCalendarColumnCount: Int
        get() = 29

    /**
     * Substitutes the current user's link for the literal $link$ marker in the template, using
     * syncMyCalendarLink when onlyRSVP is true. For a template a/$link$ and a link x, the result
     * is a/x. There is no isValid check, so before a fetch it works on the default template.
     */
    fun getSyncCalendarLinkForUser(onlyRSVP: Boolean): String {
        return config.syncCalendarLinkTemplate.replace("\$link\$",
                    if (onlyRSVP) User.current().syncMyCalendarLink
                    else User.current().syncCalendarLink
                )
    }

    @JvmStatic
    val subscriptionAppleManageLink: String
        get() = if (isValid) config.subscriptionAppleManageLink else String.empty()

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("subscriptionAppleManageLinkValue")
    fun getSubscriptionAppleManageLink(): String = subscriptionAppleManageLink

    @JvmStatic
    val subscriptionHelpPageLink: String
        get() = if (isValid) config.subscriptionHelpPageLink else String.empty()

    @JvmStatic
    val supportedImageTypes: Array<String>
        get() = if (isValid) config.supportedImageTypes else AppConfigData.DEFAULT_SUPPORTED_IMAGE_TYPES

    @JvmStatic
    val supportedVideoTypes: Array<String>
        get() = if (isValid) config.supportedVideoTypes else AppConfigData.DEFAULT_SUPPORTED_VIDEO_TYPES

    @JvmStatic
    val termsOfUseLink: String
        get() = if (isValid) config.termsOfUseLink else String.empty()

    /** The same value, for callers that ask for it by its getter's name. */
    @JvmName("termsOfUseLinkValue")
    fun getTermsOfUseLink(): String = termsOfUseLink

    @JvmStatic
    val videoCompletionTriggerPercentage: Int
        get() = if (isValid) config.videoCompletionTriggerPercentage else 90

    @JvmStatic
    val videoProcessingProgressCap: Float
        get() = if (isValid) config.videoProcessingProgressCap else 0.95f

    @JvmStatic
    val videoProgressFrequency: Int
        get() = if (isValid) config.videoProgressFrequency else 0

    @JvmStatic
    val youtubeApiKey: String
        get() = if (isValid) config.youtubeApiKey else String.empty()

    @JvmStatic
    val zoomSdkKey: String
        get() = if (isValid) config.zoomSdkKey else String.empty()

    @JvmStatic
    val zoomSdkSecret: String
        get() = if (isValid) config.zoomSdkSecret else String.empty()

    @get:JvmName("hasAppToken")
    @JvmStatic
    val hasAppToken: Boolean
        get() = appToken.isNotEmpty()

    /**
     * Requires a valid config as well as a non-empty token; StringUtils.isNotEmpty also treats
     * null as empty.
     */
    @get:JvmName("hasDeviceToken")
    @JvmStatic
    val hasDeviceToken: Boolean
        get() = isValid && StringUtils.isNotEmpty(config.installation.deviceToken)

    @get:JvmName("hasImpressionData")
    @JvmStatic
    val hasImpressionData: Boolean
        get() = isValid && !config.impressionData.isEmpty

    @JvmStatic
    fun hasSavedNetwork(networkId: Long): Boolean {
        return savedNetworks
                   .any { it.id == networkId }
    }

    @get:JvmName("hasSavedNetworks")
    @JvmStatic
    val hasSavedNetworks: Boolean
        get() = savedNetworks.isNotEmpty()

    /**
     * True when the server flag is set on a valid config or when the FORCE_STRICT_PRIVACY feature
     * flag is on. The feature flag can therefore force strict privacy even before a fetch.
     */
    @get:JvmName("hasStrictPrivacy")
    @JvmStatic
    val hasStrictPrivacy: Boolean
        get() = (isValid && config.useStrictPrivacy)
            || Network.intermediate(true).isFeatureFlagEnabled(FeatureFlag.FORCE_STRICT_PRIVACY)

    /**
     * Validity means only that config is not empty; the config field explains why it never
     * reverts.
     */
    @JvmStatic
    val isValid: Boolean
        get() = !config.isEmpty

    /**
     * Always reports true. injectSavedNetwork and removeSavedNetwork below only log, so the saved
     * network list changes only through handleFetchSuccess and setPrimaryNetwork.
     */
    @JvmStatic
    val isSavedNetworkLimitReached: Boolean
        get() = true


    @JvmStatic
    fun injectSavedNetwork(network: Network) {
        Timber.d("Ignoring Inject Saved Network (Single-Tenant Build)")
    }

    @JvmStatic
    fun removeSavedNetwork(networkId: Long) {
        Timber.d("Ignoring Remove Saved Network (Single-Tenant Build)")
    }

    /**
     * This is the only writer of state apart from its initial 0. Codes seen here are 1 (creating a
     * token), 2 (fetching with a stored token), 3 (retrying after token rejection), 100 (ready,
     * set by the config-complete callback) and 200.
     */
    internal fun setCurrentState(newState: Int) {
        // Both codes are turned into readable names by AppConfigState only for the log line; the
        // field itself keeps the raw integer.
        val newStateDisplayString = AppConfigState.getDisplayString(newState)
        val currentStateDisplayString = AppConfigState.getDisplayString(state)
        Timber.d("State Change: [$currentStateDisplayString] --> [$newStateDisplayString]")
        state = newState
    }

    /**
     * Sorts a failed configuration request by HTTP status first and error code second. Every path
     * either starts exactly one retry, or sets state 200 and reports a failure result to the
     * consumer.
     */
    internal fun handleFetchFailure(consumer: MNConsumer<AppConfigResult>, err: CommandError) {
        Timber.d("Fetch Failed (HTTP ${err.status}: ${err.message}")
        when {
            // The server rejected the application token
            err.status == 401 || err.status == 403 || err.status == 498 -> {
                when (state) {
                    // Already retried once with a fresh token
                    3 -> {
                        Timber.e("Re-fetch failed. Aborting fetch.")
                        Timber.d("Clearing App Token")
                        // The token is cleared after the second rejection too, so the next call to
                        // fetch starts by creating a fresh token.
                        appToken = String.empty()
                        SharedPrefUtil.removeValue("pref_app_token")
                        setCurrentState(200)
                        MNCallback.safeInvoke(consumer, AppConfigResult.authenticationFailure(err))
                    }
                    else -> {
                        Timber.w("Application token rejected. Requesting new token and retrying...")
                        Timber.d("Clearing App Token")
                        // Removing the persisted token makes loadAppTokenFromPrefs return false,
                        // which steers the retried fetch onto createTokenAndGetConfiguration
                        // instead of resending the rejected token.
                        appToken = String.empty()
                        SharedPrefUtil.removeValue("pref_app_token")
                        setCurrentState(3)
                        // fetch keeps state 3 on the no-token path, so a second rejection aborts.
                        fetch(FragmentNavigator.getSubscriptionHandler(), consumer)
                    }
                }
            }
            // Only consulted when the status is not one of the rejection codes, so a rejection
            // that also carries a network error code still takes the retry path.
            err.isCode(ErrorCode.NETWORK_ERROR) -> {
                Timber.e("Connection Failure. Aborting fetch.")
                setCurrentState(200)
                MNCallback.safeInvoke(consumer, AppConfigResult.connectionFailure(err))
            }
            else -> {
                Timber.e("General Failure. Aborting fetch.")
                setCurrentState(200)
                MNCallback.safeInvoke(consumer, AppConfigResult.generalFailure(err))
            }
        }
    }

    /**
     * Installs a fetched configuration and derives the dependent state in a fixed order. Config
     * and savedNetworks are stored before the later checks because those checks go through getters
     * that read the new values.
     */
    internal fun handleFetchSuccess(consumer: MNConsumer<AppConfigResult>, appConfig: AppConfigData?) {
        Timber.d("Fetch Request Successful...")
        // A null or empty object is rejected before config is touched, so the previous
        // configuration, if any, stays in place.
        if (appConfig == null || appConfig.isEmpty) {
            Timber.e("Server returned a malformed app configuration object!")
            Log.toServer(Log.Label.EMPTY_APP_CONFIG, "App Config Empty. Stack: ${DebugHelper.getStackTrace()}")
            setCurrentState(200)
            MNCallback.safeInvoke(consumer, AppConfigResult.emptyConfiguration())
            return
        }
        
        // From here on isValid is true, even if the missing-network or force-upgrade checks below
        // then report failure.
        this.config = appConfig

        TimeKeeper.getInstance()
            .setServerTimeAsLocal()
        Timber.d("Setting Server Time millis as local: ${TimeKeeper.getInstance().getServerTimeMillis()}")

        Timber.d("Saving Maintenance URL: ${config.maintenanceMessageUrl}")
        // Persisted so getMaintenanceMessageUrl can fall back to it on a later launch, before a
        // new fetch completes.
        SharedPrefUtil.putString("pref_maintenance_url", config.maintenanceMessageUrl)

        Timber.d("Setting ${config.pendingInviteRequestNetworkIds.size} Pending Invites")
        this.pendingInviteNetworkIds = config.pendingInviteRequestNetworkIds.map { it.toLong() }.toMutableList()

        Timber.d("Setting ${config.networkDataList.size} Saved Networks")
        this.savedNetworks = config.networkDataList.map { Network.from(it) }.toMutableList()

        // The code treats -1L as no stored choice. A stored id that is not among the freshly
        // loaded networks is removed, so the choice below falls back to the first network.
        var savedNetworkId = SharedPrefUtil.getId("pref_current_community_id")
        if (savedNetworkId != -1L && !hasSavedNetwork(savedNetworkId)) {
            Timber.w("Saved current network ID was stale. Removing ID: $savedNetworkId")
            SharedPrefUtil.removeValue("pref_current_community_id")
            savedNetworkId = -1L
        }

        // Example with networks [A(5), B(9)]: with no stored id, A stays first and 5 is persisted;
        // a stored 5 matches the head and nothing changes; a stored 9 moves B to the front, giving
        // [B, A], and persists 9.
        if (savedNetworks.isNotEmpty()) {
            when (savedNetworkId) {
                -1L -> {
                    Timber.d("Setting the first saved network ${primaryNetwork.id} as the primary network")
                    setPrimaryNetwork(savedNetworks.first())
                }
                primaryNetwork.id -> Timber.d("Primary Network Identified: ${primaryNetwork.name} (${primaryNetwork.id})")
                else -> {
                    Timber.d("Saved network not the primary network. Setting saved network as primary network...")
                    setPrimaryNetwork(getSavedNetwork(savedNetworkId))
                }
            }
        } else {
            Timber.d("No saved networks available to mark as primary network.")
        }

        // These checks run after the networks have been stored, so a missing-network or upgrade
        // result still leaves config updated and state at 200.
        if (appConfig.networkDataList.isEmpty()) {
            Timber.e("Server did not return any networks for the single-tenant app configuration object!")
            Log.toServer(Log.Label.EMPTY_APP_CONFIG, "App Config Empty. Stack: ${DebugHelper.getStackTrace()}")
            setCurrentState(200)
            MNCallback.safeInvoke(consumer, AppConfigResult.missingNetwork())
            return
        } else if (appConfig.forceUpgrade) {
            Timber.w("Server has set the force upgrade flag. Client must be upgraded to a newer version.")
            setCurrentState(200)
            MNCallback.safeInvoke(consumer, AppConfigResult.upgradeRequired())
            return
        }

        // The indicator request is started with empty callbacks and is not waited for, so its
        // outcome never affects the result passed to the consumer.
        if (areNetworkSwitcherIndicatorsEnabled) {
            NetworkPresenter.getNetworkSwitcherIndicators(FragmentNavigator.getSubscriptionHandler(), 1, networkSwitcherIndicatorsPageSize, {}, {})
        }

        // The consumer hears of success only from this update-check callback, with the upgrade
        // status carried inside the result. State is not changed on this path.
        AppUtil.checkForUpdates(MBApplication.getMainActivity()) { upgradeStatus ->
            MNCallback.safeInvoke(consumer, AppConfigResult.success(upgradeStatus))
        }
    }

    /**
     * An empty token is ignored and leaves any earlier token in memory and in preferences.
     * Otherwise the token is kept in both places, so fetch and updateDeviceToken can find it
     * later.
     */
    @JvmStatic
    fun setupToken(token: String) {
        if (token.isEmpty()) {
            Timber.w("An empty application token was provided!")
            return
        }
        Timber.d("Saving Application Token: ${token.redact()}")
        AppConfig.appToken = token
        SharedPrefUtil.putString("pref_app_token", token)
    }

    /**
     * Reorders only when the network is not already at the head. In that case, entries equal to it
     * are removed and it is inserted at index 0, and a network not yet in the list is simply
     * added. The id is persisted either way, and handleFetchSuccess later compares against it.
     */
    @JvmStatic
    fun setPrimaryNetwork(network: Network) {
        if (primaryNetwork.id != network.id) {
            savedNetworks.removeAll { it == network }
            savedNetworks.add(0, network)
        }
        Timber.d("Setting the primary network: ${network.name} (${network.id})")
        SharedPrefUtil.putLong("pref_current_community_id", network.id)
    }

    /**
     * Only updates the in-memory installation record of a valid config. Before a fetch the token
     * is dropped after a warning, and nothing is persisted here.
     */
    @JvmStatic
    fun setDeviceToken(token: String) {
        if (isValid) {
            Timber.d("Setting the device token: ${token.redact()}")
            config.installation.deviceToken = token
        } else {
            Timber.w("Attempting to set the device token on an invalid application config instance.")
        }
    }

    /**
     * Returns whether a persisted token exists. When it does, appToken is overwritten with it;
     * when it does not, appToken is left as it was.
     */
    private fun loadAppTokenFromPrefs(): Boolean {
        return if (SharedPrefUtil.contains("pref_app_token")) {
            appToken = SharedPrefUtil.getString("pref_app_token")
            Timber.d("Read application token from preferences: ${appToken.redact()}")
            true
        } else {
            Timber.d("No persisted application token found.")
            false
        }
    }

    /**
     * Uses installationChannelName, which is empty until config is valid. The listener is attached
     * before the channel is registered with Realtime, and the channel is remembered for
     * unregisterInstallationChannel.
     */
    @JvmStatic
    fun registerInstallationChannel(callback: MNAction) {
        installationChannel = RealtimeChannel.createPrivate(installationChannelName, false)
                                         .also { it.registerEventListener(InstallationEvent(callback)) }
                                         .also { Realtime.register(it) }
    }

    /**
     * When no channel is held, this only sets the field to null again.
     */
    @JvmStatic
    fun unregisterInstallationChannel() {
        installationChannel?.unregisterChannel()
        installationChannel = null
    }

    /**
     * With a persisted token, this moves to state 2 and sends the token as a bearer credential.
     * Without one, it asks the server to create a token and return the configuration in a single
     * request. Both paths share the same success and failure handlers.
     */
    @JvmStatic
    fun fetch(handler: SubscriptionHandler?, onComplete: MNConsumer<AppConfigResult>) {
        Timber.d("Fetching Application Configuration...")
        when (loadAppTokenFromPrefs()) {
            true -> {
                Timber.d("Requesting configuration with token...")
                setCurrentState(2)
                val bearerToken = AuthUtil.formatBearer(appToken)
                NetworkPresenter.getConfiguration(
                    handler,
                    bearerToken,
                    onSuccess = {
                        handleFetchSuccess(onComplete, it)
                    },
                    onError = {
                        handleFetchFailure(onComplete, it)
                    }
                )
            }
            else -> {
                Timber.d("Requesting configuration after creating a new token...")
                setCurrentState(if (state == 3) 3 else 1)
                NetworkPresenter.createTokenAndGetConfiguration(
                    handler,
                    onSuccess = {
                        handleFetchSuccess(onComplete, it)
                    },
                    onError = {
                        handleFetchFailure(onComplete, it)
                    }
                )
            }
        }
    }
    
    /**
     * Asks the server to send the list of networks joined by this address and forwards the outcome
     * through MNCallback.safeInvoke. It reads and writes none of this object's state.
     */
    @JvmStatic
    fun requestNetworkList(handler: SubscriptionHandler, email: String, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        Timber.d("Requesting Email of Joined Networks for $email")
        NetworkPresenter.requestNetworkListEmail(
            handler,
            email,
            onSuccess = {
                MNCallback.safeInvoke(onSuccess)
            },
            onError = {
                MNCallback.safeInvoke(onError, it)
            }
        )
    }

    /**
     * Fails with CommandError.badApplicationState when no token is in memory or in preferences;
     * the short-circuit means preferences are read only when appToken is empty. The request goes
     * out with a null handler. Only on success is the token copied into config through
     * setDeviceToken, which ignores it while config is not yet valid.
     */
    @JvmStatic
    fun updateDeviceToken(token: String, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        if (!hasAppToken && !loadAppTokenFromPrefs()) {
            Timber.w("Application token had not been set up yet. Skipping device token update.")
            MNCallback.safeInvoke(onError, CommandError.badApplicationState())
            return
        }
        Timber.d("Updating Device Token ${token.redact()}")
        NetworkPresenter.updateDeviceToken(
            null,
            token,
            onSuccess = {
                setDeviceToken(token)
                MNCallback.safeInvoke(onSuccess)
            },
            onError = {
                MNCallback.safeInvoke(onError, it)
            })
    }
}
