/*
 * Wraps the app's server API in one object of callback-style calls: public methods take or look up
 * their ids (often Network.current() or the onboarding network from Network.intermediate(true)),
 * build query maps or small JsonObject bodies, pick a CommandService request and reshape its
 * answer into what the caller wants, such as an app model, a plain string, a Boolean or a list
 * without its paging counts. Requests go through the private send, which starts a fresh Command
 * bound to the optional SubscriptionHandler; run adapts it for answers whose value is ignored, and
 * await serves the suspend functions. Some calls store or cache their answer (indicator stores,
 * the Spaces cache, feed instances) inside the success consumer before the caller's callback runs.
 * The object keeps no mutable state, and it reads the service from CommandExecutor on every call.
 */
package com.syrino.android.app.network

import android.content.Intent
import android.graphics.Bitmap
import android.util.Base64
import app.billing.MultiActionConsumer
import app.callbacks2.NotificationErrorHandler
import app.dispatch5.OnboardingEventHandler
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.MobileAccessToken
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.SolmeBexImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.KalturaStoreUploadData
import com.syrino.android.data.json.LinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.reactions.data.UsersReactionsData
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.data.json.OnboardingData
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.TextEnhancementTypeData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.VideoProgressData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.body.CommentBody
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.PinnedFeedQuery
import com.syrino.android.features.feed.query.MemberFeedQuery
import com.syrino.android.features.feed.query.SavedPostQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.gamification.data.GamificationSummaryData
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.CreateLiveSpaceData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.midetec.data.NavigationMenuData
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.features.midetec.data.SolmeBexMicroWithRoleData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.features.migration.json.response.EmailValidationData
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.profile.data.StreakData
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.search.constants.SearchSortOrderType
import com.syrino.android.features.search.constants.SearchSortType
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.talrinor.models.json.data.TalriNorData
import com.syrino.android.features.talrinor.models.json.data.TalriNorItemUpdateData
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.webui.data.EmbedSsoTokenData
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.Observable
import java.io.ByteArrayOutputStream
import okhttp3.MultipartBody

/**
 * The app's calls to its server. Each call sends one request (through [CommandExecutor]'s
 * [CommandService]) and hands the parsed answer to its success callback, or a [CommandError] to
 * its error callback, on the main thread. A null handler runs the request without a screen.
 */
object NetworkPresenter {

    /**
     * Read from CommandExecutor on every access rather than kept in a field, so each request is
     * built on whichever CommandService the executor holds at the moment the method is called.
     */
    private val api: CommandService
        get() = CommandExecutor.commandService

    /* Plumbing */

    private fun <T : Any> send(
        handler: SubscriptionHandler?,
        source: Observable<T>,
        onSuccess: MNConsumer<in T>,
        onError: MNConsumer<in CommandError>
    ): Command<T> = Command<T>().also {
        // The cast only drops the declared variance: a consumer of a supertype of T accepts every
        // T, and with generics erased at run time the Command receives the same objects either
        // way. A new Command is made for every request and returned, so a caller can keep hold of
        // the running request, as uploadKalturaVideoAsset does.
        @Suppress("UNCHECKED_CAST")
        it.send(handler, source, onSuccess as MNConsumer<T>, onError as MNConsumer<CommandError>)
    }

    /** For answers without a value: the action runs once the server has done it. */
    private fun run(
        handler: SubscriptionHandler?,
        source: Observable<Any>,
        onSuccess: MNAction,
        onError: MNConsumer<in CommandError>
    ) {
        // The consumer given to send ignores the value it receives and runs the action, so the
        // answer's content, whatever its type, never reaches the caller; failures still go to
        // onError exactly as with send.
        send(handler, source, MNConsumer { onSuccess.run() }, onError)
    }

    /** Sends [source] from a coroutine: its value, or null after [onError] got the failure. */
    private suspend fun <T : Any> await(source: Observable<T>, onError: MNConsumer<CommandError>): T? =
        when (val result = CommandExecutor.await(source)) {
            is SimpleResult.Success -> result.data
            is SimpleResult.Failure -> {
                // The failure is handed to onError in the caller's coroutine before the function
                // returns, so a caller only has to stop when it sees null; the error has already
                // been reported.
                onError.accept(result.error)
                // Callers read null as the failed case, which is why the success type is bounded
                // by Any.
                null
            }
        }

    /**
     * Keeps only the page's rows, so callers typed on a plain List lose totalCount and the before
     * and after counts; use the untransformed request where paging matters.
     */
    private fun <T> Observable<ListData<T>>.items(): Observable<List<T>> = map { it.items }

    /**
     * Turns each row of a page into a SettingsPurchase through toPurchase, keeping the server's
     * order, and returns an ArrayList because the purchase callbacks are typed on ArrayList; the
     * paging counts are dropped.
     */
    private fun <T> Observable<ListData<T>>.settingsPurchases(
        toPurchase: (T) -> SettingsPurchase
    ): Observable<ArrayList<SettingsPurchase>> = map { list -> ArrayList(list.items.map(toPurchase)) }

    /**
     * Blank text counts as absent: null stays null, and "" or "   " become null, so optional
     * tokens, cursors and search terms reach the service as null instead of as empty or whitespace
     * values.
     */
    private fun String?.orNull(): String? = this?.takeIf { it.isNotBlank() }

    /** How a constant goes into a request: an enum by its lower-case name, anything else as text. */
    private fun queryValue(value: Any): String = if (value is Enum<*>) value.name.lowercase() else value.toString()

    /** The non-null simple fields of an options object (by their JSON names) as query parameters. */
    private fun queryMapOf(options: Any): Map<String, String> =
        Gson().toJsonTree(options).asJsonObject.entrySet()
            .filter { (_, value) -> !value.isJsonNull }
            .associate { (name, value) ->
                name to if (value.isJsonArray) value.asJsonArray.joinToString(",") { it.asString } else value.asString
            }

    /* Application and session */

    /** Query parameters the configuration request carries: this build's platform and version. */
    @JvmStatic
    fun getConfigurationParams(): Map<String, String> = mapOf(
        "platform" to "android",
        "version" to com.syrino.android.BuildConfig.VERSION_NAME
    )

    /**
     * Fetches the app configuration with the platform and version query parameters from
     * getConfigurationParams and with the bearer token the caller passes in as an argument; the
     * parsed AppConfigData goes to onSuccess unchanged.
     */
    @JvmStatic
    fun getConfiguration(
        handler: SubscriptionHandler?,
        bearerToken: String,
        onSuccess: MNConsumer<in AppConfigData>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.getConfiguration(getConfigurationParams(), bearerToken), onSuccess, onError)
    }

    /** Gets an application token with the app's basic credentials, stores it, then the configuration. */
    @JvmStatic
    fun createTokenAndGetConfiguration(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in AppConfigData>,
        onError: MNConsumer<in CommandError>
    ) {
        // The callback turns the newly created application token into the configuration request;
        // because it runs inside flatMap, the configuration is only asked for after the token
        // request has succeeded, and a failed token request reaches onError without any second
        // request.
        val profileCallback = com.syrino.android.features.profile.screens.ProfileScreenCallback(15)
        // The callback's result is cast to the configuration stream so that the chain's type
        // matches onSuccess; send then runs token and configuration as one Observable with one
        // pair of callbacks.
        @Suppress("UNCHECKED_CAST")
        val source = api.createAppToken(AuthUtil.getInitialAuth())
            .flatMap { token -> profileCallback.invoke(token) as Observable<AppConfigData> }
        send(handler, source, onSuccess, onError)
    }

    /**
     * Registers the device token with the server in a one-field body {"device_token": token}; the
     * answer's value is not used by this layer and is typed Any.
     */
    @JvmStatic
    fun updateDeviceToken(
        handler: SubscriptionHandler?,
        token: String,
        onSuccess: MNConsumer<in Any>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.updateDeviceToken(JsonObject().apply { addProperty("device_token", token) }), onSuccess, onError)
    }

    /**
     * Sends the address in a one-field body {"email": email}; no network id is part of this
     * request, and the server's answer is passed on untyped.
     */
    @JvmStatic
    fun requestNetworkListEmail(
        handler: SubscriptionHandler?,
        email: String,
        onSuccess: MNConsumer<in Any>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.requestNetworkListEmail(JsonObject().apply { addProperty("email", email) }), onSuccess, onError)
    }

    /**
     * Uses the raw user token given as an argument, formatted as a bearer header, rather than any
     * stored token; the server's user JSON is turned into the app's User model inside the stream,
     * so onSuccess receives a User, not the raw data.
     */
    @JvmStatic
    fun getCurrentUser(
        handler: SubscriptionHandler?,
        networkId: Long,
        userToken: String,
        onSuccess: MNConsumer<in User>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.getCurrentUser(networkId, AuthUtil.formatBearer(userToken)).map { User.from(it) }, onSuccess, onError)
    }

    /**
     * Same request as requestUserToken, but only the token string of the answer reaches onSuccess;
     * the rest of UserTokenData, including whether two-step verification is pending, is dropped
     * here.
     */
    @JvmStatic
    fun userAccessToken(
        handler: SubscriptionHandler?,
        networkId: Long,
        body: UserAccessTokenBody,
        onSuccess: MNConsumer<in String>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.userAccessToken(networkId, body).map { it.tokenString }, onSuccess, onError)
    }

    /** The user token [body]'s credentials get on [networkId], and whether it waits for two-step verification. */
    @JvmStatic
    fun requestUserToken(
        handler: SubscriptionHandler?,
        networkId: Long,
        body: UserAccessTokenBody,
        onSuccess: MNConsumer<in UserTokenData>,
        onError: MNConsumer<in CommandError>
    ) {
        // The whole UserTokenData is handed on, so a caller can tell a finished sign-in from one
        // that must continue with verifyMfaCode and its mfa token.
        send(handler, api.userAccessToken(networkId, body), onSuccess, onError)
    }

    /** A fresh one-time access token that signs the current user in to a web page. */
    @JvmStatic
    fun getMobileUserAccessToken(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<in MobileAccessToken>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.getMobileUserAccessToken(networkId), onSuccess, onError)
    }

    /** Exchanges a member's one-time access token (from a link) for a user token. */
    @JvmStatic
    fun resolveMuat(
        handler: SubscriptionHandler?,
        networkId: Long,
        muat: String,
        onSuccess: MNConsumer<in String>,
        onError: MNConsumer<in CommandError>
    ) {
        // The one-time token goes in a body {"muat": muat}, and only tokenString of the answer is
        // handed on, as in userAccessToken.
        send(handler, api.resolveMuat(networkId, JsonObject().apply { addProperty("muat", muat) }).map { it.tokenString }, onSuccess, onError)
    }

    /**
     * Creates the member on networkId from the filled UserBody; the server's data for the new
     * account is passed on unchanged.
     */
    @JvmStatic
    fun registerNewUser(
        handler: SubscriptionHandler?,
        networkId: Long,
        body: UserBody,
        onSuccess: MNConsumer<in UserData>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.registerNewUser(networkId, body), onSuccess, onError)
    }

    /**
     * Sends a UserBody rather than a network body and hands the created network's NetworkData to
     * onSuccess; no network id is needed in advance.
     */
    @JvmStatic
    fun createNetwork(
        handler: SubscriptionHandler?,
        body: UserBody,
        onSuccess: MNConsumer<in NetworkData>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.createNetwork(body), onSuccess, onError)
    }

    /**
     * The session to sign out is named by the token given as an argument, formatted as a bearer
     * header, rather than by any token the request layer would otherwise attach.
     */
    @JvmStatic
    fun signOut(
        handler: SubscriptionHandler?,
        networkId: Long,
        userToken: String,
        onSuccess: MNConsumer<in Any>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.signOut(networkId, AuthUtil.formatBearer(userToken)), onSuccess, onError)
    }

    /**
     * The network is whichever Network.current() returns when this method is called, not when the
     * answer arrives; the refreshed user data is passed on unchanged.
     */
    @JvmStatic
    fun synchronizeSSOUser(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in UserData>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.synchronizeSSOUser(Network.current().id), onSuccess, onError)
    }

    /** Leaves the current network (the member's account there ends). */
    @JvmStatic
    fun deleteNetworkMembership(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in Any>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.deleteNetworkMembership(Network.current().id), onSuccess, onError)
    }

    /**
     * Sends the restore request for the membership on the network Network.current() returns at
     * call time; the answer's value is passed on untyped.
     */
    @JvmStatic
    fun restoreNetworkMembership(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in Any>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.restoreNetworkMembership(Network.current().id), onSuccess, onError)
    }

    @JvmStatic
    fun deleteAccount(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<in Any>,
        onError: MNConsumer<in CommandError>
    ) {
        // The member's own token for the network, also while onboarding holds it as the intermediate network.
        send(handler, api.deleteAccount(networkId, AuthUtil.getUserAuth(networkId)), onSuccess, onError)
    }

    /** Revokes the signed-in member's MFA configuration on [networkId]; null (after [onError]) when that fails. */
    suspend fun resetMfa(networkId: Long, onError: MNConsumer<CommandError>): Any? = await(api.resetMfa(networkId), onError)

    /** Checks the authenticator [code] of the sign-in waiting on [mfaToken]; the answer carries the user's token. */
    @JvmStatic
    fun verifyMfaCode(
        handler: SubscriptionHandler?,
        networkId: Long,
        mfaToken: String,
        code: String,
        onSuccess: MNConsumer<in UserTokenData>,
        onError: MNConsumer<in CommandError>
    ) {
        // Both fields go in one body, the pending sign-in's mfa_token and the code the member
        // entered; the answer is UserTokenData, the same type requestUserToken yields.
        val body = JsonObject().apply {
            addProperty("mfa_token", mfaToken)
            addProperty("code", code)
        }
        send(handler, api.verifyMfaCode(networkId, body), onSuccess, onError)
    }

    /** Asks the server to email [email] a link for choosing a new password on the network. */
    @JvmStatic
    fun requestPasswordReset(
        handler: SubscriptionHandler?,
        networkId: Long,
        email: String,
        onSuccess: MNConsumer<in Any>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.requestPasswordReset(networkId, JsonObject().apply { addProperty("email", email) }), onSuccess, onError)
    }

    /**
     * Sends the email together with the password in the body; no network id is involved, and the
     * server's rating comes back as PasswordStrengthData.
     */
    @JvmStatic
    fun ratePassword(
        handler: SubscriptionHandler?,
        email: String,
        password: String,
        onSuccess: MNConsumer<in PasswordStrengthData>,
        onError: MNConsumer<in CommandError>
    ) {
        val body = JsonObject().apply {
            addProperty("email", email)
            addProperty("password", password)
        }
        send(handler, api.ratePassword(body), onSuccess, onError)
    }

    /** Sends the email validation of a migrated account to [email] again. */
    @JvmStatic
    fun resendEmailValidation(
        handler: SubscriptionHandler?,
        email: String,
        onSuccess: MNConsumer<in EmailValidationData>,
        onError: MNConsumer<in CommandError>
    ) {
        // Addressed to Network.current() at call time, unlike the onboarding email steps below,
        // which address the intermediate network.
        send(handler, api.resendEmailValidation(Network.current().id, JsonObject().apply { addProperty("email", email) }), onSuccess, onError)
    }

    @JvmStatic
    fun sendVerificationEmail(
        handler: SubscriptionHandler?,
        email: String,
        firstName: String,
        lastName: String,
        onSuccess: MNConsumer<in Any>,
        onError: MNConsumer<in CommandError>
    ) {
        // Address and both names go together in one body.
        val body = JsonObject().apply {
            addProperty("email", email)
            addProperty("first_name", firstName)
            addProperty("last_name", lastName)
        }
        // The request is addressed to Network.intermediate(true), not the current network, as are
        // verifyEmail and the request-access and external membership calls further down.
        send(handler, api.sendVerificationEmail(Network.intermediate(true).id, body), onSuccess, onError)
    }

    @JvmStatic
    fun verifyEmail(
        handler: SubscriptionHandler?,
        code: String,
        onSuccess: MNConsumer<in Any>,
        onError: MNConsumer<in CommandError>
    ) {
        // Pairs with sendVerificationEmail: both address Network.intermediate(true), and the code
        // goes in a body {"code": code}.
        send(handler, api.verifyEmail(Network.intermediate(true).id, JsonObject().apply { addProperty("code", code) }), onSuccess, onError)
    }

    /**
     * The url may be null and is passed to the service as it is; the answer is the LinkData the
     * server resolves it to.
     */
    @JvmStatic
    fun getDeepLink(
        handler: SubscriptionHandler?,
        url: String?,
        onSuccess: MNConsumer<in LinkData>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.getDeepLink(url), onSuccess, onError)
    }

    /**
     * The body is any object and is sent as given; no auth header is chosen here, so the request
     * layer's default applies, unlike sendServerLog below.
     */
    @JvmStatic
    fun sendEventLog(
        handler: SubscriptionHandler?,
        body: Any,
        onSuccess: MNConsumer<in Any>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.sendEventLog(body), onSuccess, onError)
    }

    @JvmStatic
    fun sendServerLog(
        handler: SubscriptionHandler?,
        body: Any,
        onSuccess: MNConsumer<in Any>,
        onError: MNConsumer<in CommandError>
    ) {
        // Its own header, falling back silently to the app token: the interceptor's default would log
        // a missing user token to the server again, through this same call, without end.
        send(handler, api.sendServerLog(AuthUtil.getUserAuthWithFallback(), body), onSuccess, onError)
    }

    /**
     * Posts the log body under the live space's id, with the request layer's default header.
     */
    @JvmStatic
    fun sendLiveStreamLog(
        handler: SubscriptionHandler?,
        body: Any,
        liveSpaceId: Long,
        onSuccess: MNConsumer<in Any>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.sendLiveStreamLog(liveSpaceId, body), onSuccess, onError)
    }

    /* Networks */

    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler?,
        networkId: Long,
        asMember: Boolean,
        onSuccess: MNConsumer<in NetworkData>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.getNetwork(networkId, asMember), onSuccess, onError)
    }

    /**
     * Searches networks by term one page at a time; page and perPage pass straight through, and
     * the full ListData with its counts reaches onSuccess.
     */
    @JvmStatic
    fun getNetworks(
        handler: SubscriptionHandler?,
        searchTerm: String,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<NetworkData>>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.getNetworks(searchTerm, page, perPage), onSuccess, onError)
    }

    /**
     * Asks the server for a suggested network name; the request takes no input.
     */
    @JvmStatic
    fun generateNetworkName(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in NameSuggestionData>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.generateNetworkName(), onSuccess, onError)
    }

    /**
     * Fetches the onboarding data without any network id or token argument.
     */
    @JvmStatic
    fun getOnboarding(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in OnboardingData>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.getOnboarding(), onSuccess, onError)
    }

    /** The network's activity indicators, stored in IndicatorsRepository before [onSuccess] gets them. */
    @JvmStatic
    fun getIndicators(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<in ListData<IndicatorData>>,
        onError: MNConsumer<in CommandError>
    ) {
        // The indicators go to a MultiActionConsumer built around an action that forwards them to
        // onSuccess, so the caller's callback is reached through that consumer rather than called
        // here directly; all of it runs inside the success callback.
        send(handler, api.getIndicators(networkId), MNConsumer<ListData<IndicatorData>> { indicators ->
            MultiActionConsumer(15, MNAction { onSuccess.accept(indicators) }).accept(indicators)
        }, onError)
    }

    /** The indicators of the member's other networks, stored for the network switcher first. */
    @JvmStatic
    fun getNetworkSwitcherIndicators(
        handler: SubscriptionHandler?,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<IndicatorData>>,
        onError: MNConsumer<in CommandError>
    ) {
        // The handler is given the list before onSuccess, in the same callback, so whatever it
        // stores is in place by the time the caller reads the list.
        send(handler, api.getNetworkSwitcherIndicators(page, perPage), MNConsumer<ListData<IndicatorData>> { indicators ->
            OnboardingEventHandler(17).accept(indicators)
            onSuccess.accept(indicators)
        }, onError)
    }

    /**
     * Only the live rooms of the current network are requested; onSuccess receives the app's
     * LiveSpace models, in the order the server listed them, rather than the raw data.
     */
    @JvmStatic
    fun getLiveSpaces(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in List<LiveSpace>>,
        onError: MNConsumer<in CommandError>
    ) {
        // Each room is cached, so that screens opened later by the room's id (LiveBroadcast.create) find it in Spaces.
        // The rooms are built and cached on the main thread, where other screens read Spaces.
        send(handler, api.getLiveSpaces(Network.current().id), MNConsumer { list ->
            onSuccess.accept(list.items.map { Spaces.cache(LiveSpaceImpl(it)) as LiveSpace })
        }, onError)
    }

    /**
     * The current network's navigation menu, passed on as NavigationMenuData unchanged.
     */
    @JvmStatic
    fun getSolmeBexNavigation(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in NavigationMenuData>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.getSolmeBexNavigation(Network.current().id), onSuccess, onError)
    }

    @JvmStatic
    fun getGiftDefinitions(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in List<GiftDefinitionData>>,
        onError: MNConsumer<in CommandError>
    ) {
        // The gift definitions arrive as a page, but items() hands only its rows to onSuccess.
        send(handler, api.getGiftDefinitions(Network.current().id).items(), onSuccess, onError)
    }

    /** Fetches the current network's invite link and offers it to share when [share] is set. */
    @JvmStatic
    fun getInviteLink(share: Boolean) {
        // With no handler the request is not bound to a screen, and the empty error consumer below
        // drops any failure. With share false the link is still fetched, but nothing is done with
        // the answer.
        send(null, api.getReferralLink(Network.current().id), MNConsumer<ReferralLinkData> { link ->
            if (share) {
                // A plain-text share intent carrying the referral link, shown through the system
                // chooser so the member picks the receiving app.
                val send = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, link.referralLink)
                // The application context is not an Activity, and Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context; without the
                // flag startActivity throws.
                MBApplication.context.startActivity(
                    Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }, MNConsumer<CommandError> { })
    }

    /** Asks the server for a new invite token of [networkId]. */
    @JvmStatic
    fun createInviteToken(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<in JsonObject>,
        onError: MNConsumer<in CommandError>
    ) {
        // The raw JsonObject answer is handed on; reading the token out of it is left to the
        // caller.
        send(handler, api.createInviteToken(networkId), onSuccess, onError)
    }

    @JvmStatic
    fun getInviteToken(
        handler: SubscriptionHandler?,
        inviteTarget: String,
        inviteToken: String,
        onSuccess: MNConsumer<in JsonObject>,
        onError: MNConsumer<in CommandError>
    ) {
        // Looks up an invite by target and token; both strings go to the service unchanged, and
        // the answer is raw JSON for the caller to read.
        send(handler, api.getInviteToken(inviteTarget, inviteToken), onSuccess, onError)
    }

    @JvmStatic
    fun getReferralLink(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<in ReferralLinkData>,
        onError: MNConsumer<in CommandError>
    ) {
        // The same request getInviteLink makes, but for any space id and with the answer handed to
        // the caller instead of shared.
        send(handler, api.getReferralLink(spaceId), onSuccess, onError)
    }

    @JvmStatic
    fun getNotifyAllCount(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<in NotifyAllData>,
        onError: MNConsumer<in CommandError>
    ) {
        // The space's NotifyAllData, passed on unchanged.
        send(handler, api.getNotifyAllCount(spaceId), onSuccess, onError)
    }

    @JvmStatic
    fun getEmbedSsoToken(
        handler: SubscriptionHandler?,
        networkId: Long,
        embedProvider: String,
        onSuccess: MNConsumer<in EmbedSsoTokenData>,
        onError: MNConsumer<in CommandError>
    ) {
        // The embed provider name is passed as given; the answer is the token data for that
        // provider on networkId.
        send(handler, api.getEmbedSsoToken(networkId, embedProvider), onSuccess, onError)
    }

    /* Spaces */

    /**
     * The space [spaceId] as the app models it, by the type the server names: a network, a flex
     * space, a segment or a live space (Space.EMPTY for another type).
     */
    @JvmStatic
    fun getSpace(
        handler: SubscriptionHandler?,
        spaceId: Long,
        inviteToken: String?,
        referralToken: String?,
        onSuccess: MNConsumer<in Space>,
        onError: MNConsumer<in CommandError>
    ) {
        // The model is built on the main thread: a space caches itself before its features are
        // set, so one built on the request's thread could be read half made.
        send(handler, api.getSpace(spaceId, inviteToken.orNull(), referralToken.orNull()), MNConsumer { json ->
            val gson = Gson()
            // A missing "type", or one that is not a plain value, yields null; null matches no
            // branch and falls to Space.EMPTY, so an unknown or absent type reaches the caller as
            // that placeholder, not as an error.
            onSuccess.accept(when (json.get("type")?.takeIf { it.isJsonPrimitive }?.asString) {
                // Each branch parses the same JSON again into the data class of its type and wraps
                // it; a type equal to SpaceType.SEGMENT.value, for example, gives a SegmentImpl
                // built from SegmentData.
                SpaceType.NETWORK.value -> NetworkImpl(gson.fromJson(json, NetworkData::class.java))
                SpaceType.FLEX_SPACE.value -> SolmeBexImpl(gson.fromJson(json, SolmeBexData::class.java))
                SpaceType.SEGMENT.value -> SegmentImpl(gson.fromJson(json, SegmentData::class.java))
                SpaceType.LIVE_SPACE.value -> LiveSpaceImpl(gson.fromJson(json, LiveSpaceData::class.java))
                else -> Space.EMPTY
            })
        }, onError)
    }

    @JvmStatic
    fun getSolmeBex(
        handler: SubscriptionHandler?,
        spaceId: Long,
        inviteToken: String?,
        referralToken: String?,
        onSuccess: MNConsumer<in SolmeBexData>,
        onError: MNConsumer<in CommandError>
    ) {
        // Blank invite or referral tokens are sent as null, as in getSpace; the raw SolmeBexData
        // goes to onSuccess without being wrapped or cached.
        send(handler, api.getSolmeBex(spaceId, inviteToken.orNull(), referralToken.orNull()), onSuccess, onError)
    }

    @JvmStatic
    fun getSegment(
        handler: SubscriptionHandler?,
        segmentId: Long,
        onSuccess: MNConsumer<in SegmentData>,
        onError: MNConsumer<in CommandError>
    ) {
        // Returns the raw SegmentData; wrap it in SegmentImpl where the app's Segment is needed,
        // as toSegments does.
        send(handler, api.getSegment(segmentId), onSuccess, onError)
    }

    @JvmStatic
    fun getSolmeBexCollectionSpaces(
        handler: SubscriptionHandler?,
        collectionId: Long,
        page: Int,
        perPage: Int,
        hideGates: Boolean,
        onSuccess: MNConsumer<in ListData<SearchResultData>>,
        onError: MNConsumer<in CommandError>
    ) {
        // hideGates is passed to the service as given, and the page keeps its counts.
        send(handler, api.getSolmeBexCollectionSpaces(collectionId, page, perPage, hideGates), onSuccess, onError)
    }

    @JvmStatic
    fun joinSolmeBex(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<in SolmeBexData>,
        onError: MNConsumer<in CommandError>
    ) {
        // The answer is the space's SolmeBexData after the join.
        send(handler, api.joinSolmeBex(spaceId), onSuccess, onError)
    }

    @JvmStatic
    fun deleteSolmeBexMembership(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<in CommandError>
    ) {
        // Leaving has no answer the caller needs, so run drops it and only calls the action.
        run(handler, api.deleteSolmeBexMembership(spaceId), onSuccess, onError)
    }

    @JvmStatic
    fun updateSpaceNotificationSetting(
        handler: SubscriptionHandler?,
        spaceId: Long,
        enabled: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<in CommandError>
    ) {
        // The setting goes as {"enabled": enabled}; run ignores the answer.
        run(handler, api.updateSpaceNotificationSetting(spaceId, JsonObject().apply { addProperty("enabled", enabled) }), onSuccess, onError)
    }

    /** A page of the member's per-space notification settings, its rows alone (the full list's pages). */
    @JvmStatic
    fun getSpacesNotificationSettings(
        handler: SubscriptionHandler?,
        page: Int,
        perPage: Int,
        onSuccess: (ArrayList<NotificationSettingsData>) -> Unit,
        onError: (CommandError) -> Unit
    ) {
        // The Kotlin function types are wrapped into MNConsumer through its SAM constructor, so
        // this overload suits Kotlin lambdas; the page's rows are copied into an ArrayList and the
        // paging counts are dropped.
        send(handler, api.getSpacesNotificationSettings(page, perPage).map { ArrayList(it.items) }, MNConsumer(onSuccess), MNConsumer(onError))
    }

    /** The same page with its paging (whether more follow), as the notification settings' first rows read it. */
    @JvmStatic
    fun getSpacesNotificationSettings(
        handler: SubscriptionHandler?,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<NotificationSettingsData>>,
        onError: MNConsumer<in CommandError>
    ) {
        send(handler, api.getSpacesNotificationSettings(page, perPage), onSuccess, onError)
    }

    /** One page of the member's notifications, newest first. */
    @JvmStatic
    fun getNotifications(handler: SubscriptionHandler?, page: Int, perPage: Int,
                         onSuccess: MNConsumer<in ListData<NotificationData>>, onError: MNConsumer<in CommandError>) {
        send(handler, api.getNotifications(page, perPage), onSuccess, onError)
    }

    @JvmStatic
    fun markNotificationAsRead(handler: SubscriptionHandler?, notificationId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        // Marks one notification read; run ignores the answer.
        run(handler, api.markNotificationRead(notificationId), onSuccess, onError)
    }

    @JvmStatic
    fun updateSpaceTableOfContentsSeen(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<in CommandError>
    ) {
        // Marks the space's table of contents as seen; no body is sent and run ignores the answer.
        run(handler, api.updateSpaceTableOfContentsSeen(spaceId), onSuccess, onError)
    }

    /** Tells the server which of the space's top feed items the member has now seen. */
    @JvmStatic
    fun updateSpaceLastSeen(
        handler: SubscriptionHandler?,
        spaceId: Long,
        lastSeenFeedIds: List<String>,
        onSuccess: MNAction,
        onError: MNConsumer<in CommandError>
    ) {
        // The ids are strings and are handed to the service as a list; how they are encoded in the
        // request is up to the service.
        run(handler, api.updateSpaceLastSeen(spaceId, lastSeenFeedIds), onSuccess, onError)
    }

    @JvmStatic
    fun markEventsSeen(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<in Any>,
        onError: MNConsumer<in CommandError>
    ) {
        // Unlike the other seen markers, this one uses send, so onSuccess receives the answer's
        // value typed Any instead of running as a plain action.
        send(handler, api.markEventsSeen(spaceId), onSuccess, onError)
    }

    @JvmStatic
    fun getTags(
        handler: SubscriptionHandler?,
        mustBeManageable: Boolean,
        searchTerm: String,
        page: Int,
        perPage: Int,
        updateCallback: MNConsumer<in ListData<TagData>>,
        errorCallback: MNConsumer<in CommandError>
    ) {
        // All four filters pass straight to the service, and the page with its counts goes to
        // updateCallback.
        send(handler, api.getTags(mustBeManageable, searchTerm, page, perPage), updateCallback, errorCallback)
    }

    /* Members */

    @JvmStatic
    fun getSpaceAllMembers(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        options: MemberQueryOptions?,
        searchTerm: String?,
        excludeIds: List<Long>?,
        onSuccess: MNConsumer<in ListData<MemberData>>,
        onError: MNConsumer<in CommandError>
    ) {
        // Keys put later override earlier ones: the options' fields go in first, so a non-blank
        // search term or a non-empty exclude list given here replaces a same-named field that came
        // from options.
        val query = HashMap<String, String>()
        options?.let { query.putAll(queryMapOf(it)) }
        searchTerm.orNull()?.let { query["search"] = it }
        // A null or empty exclude list adds nothing; ids 4 and 9 become exclude_ids="4,9".
        excludeIds?.takeIf { it.isNotEmpty() }?.let { query["exclude_ids"] = it.joinToString(",") }
        // The list kind "all" is the only member list here that takes filters; the top, new and
        // near_you lists below use the same request with an empty map.
        send(handler, api.getSpaceMembers(spaceId, "all", page, perPage, query), onSuccess, onError)
    }

    @JvmStatic
    fun getSpaceTopMembers(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int,
                           onSuccess: MNConsumer<in ListData<MemberData>>, onError: MNConsumer<in CommandError>) {
        send(handler, api.getSpaceMembers(spaceId, "top", page, perPage, emptyMap()), onSuccess, onError)
    }

    @JvmStatic
    fun getSpaceNewMembers(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int,
                           onSuccess: MNConsumer<in ListData<MemberData>>, onError: MNConsumer<in CommandError>) {
        send(handler, api.getSpaceMembers(spaceId, "new", page, perPage, emptyMap()), onSuccess, onError)
    }

    @JvmStatic
    fun getSpaceMembersNearYou(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int,
                               onSuccess: MNConsumer<in ListData<MemberData>>, onError: MNConsumer<in CommandError>) {
        send(handler, api.getSpaceMembers(spaceId, "near_you", page, perPage, emptyMap()), onSuccess, onError)
    }

    @JvmStatic
    fun getSpaceMembersBySegment(handler: SubscriptionHandler?, customFieldId: Long, page: Int, perPage: Int,
                                 onSuccess: MNConsumer<in ListData<MemberData>>, onError: MNConsumer<in CommandError>) {
        // The request is keyed by the current network and the custom field id; no space id is
        // involved.
        send(handler, api.getMembersBySegment(Network.current().id, customFieldId, page, perPage), onSuccess, onError)
    }

    @JvmStatic
    fun getBundlesMembers(
        handler: SubscriptionHandler?,
        bundleId: Long,
        page: Int,
        perPage: Int,
        options: MemberQueryOptions,
        onSuccess: MNConsumer<in ListData<MemberData>>,
        onError: MNConsumer<in CommandError>
    ) {
        // options is required here and goes through queryMapOf, so only its non-null fields become
        // query parameters.
        send(handler, api.getBundleMembers(bundleId, page, perPage, queryMapOf(options)), onSuccess, onError)
    }

    /**
     * These member lists share getMemberRelations and differ only in the relation name:
     * "followers" here, "following" next, "nearby" in the two after it and "similar" in
     * getSimilarMembers.
     */
    @JvmStatic
    fun getFollowedMembers(handler: SubscriptionHandler?, memberId: Long, page: Int, perPage: Int,
                           onSuccess: MNConsumer<in ListData<MemberData>>, onError: MNConsumer<in CommandError>) {
        send(handler, api.getMemberRelations(memberId, "followers", page, perPage), onSuccess, onError)
    }

    @JvmStatic
    fun getFollowingMembers(handler: SubscriptionHandler?, memberId: Long, page: Int, perPage: Int,
                            onSuccess: MNConsumer<in ListData<MemberData>>, onError: MNConsumer<in CommandError>) {
        send(handler, api.getMemberRelations(memberId, "following", page, perPage), onSuccess, onError)
    }

    @JvmStatic
    fun getMembersNearMember(handler: SubscriptionHandler?, memberId: Long, page: Int, perPage: Int,
                             onSuccess: MNConsumer<in ListData<MemberData>>, onError: MNConsumer<in CommandError>) {
        send(handler, api.getMemberRelations(memberId, "nearby", page, perPage), onSuccess, onError)
    }

    @JvmStatic
    fun getNearbyMember(handler: SubscriptionHandler?, memberId: Long, page: Int, perPage: Int,
                        onSuccess: MNConsumer<in ListData<MemberData>>, onError: MNConsumer<in CommandError>) {
        send(handler, api.getMemberRelations(memberId, "nearby", page, perPage), onSuccess, onError)
    }

    /**
     * Keyed by a post id, not a member id; page and perPage pass through.
     */
    @JvmStatic
    fun getInstructors(handler: SubscriptionHandler?, postId: Long, page: Int, perPage: Int,
                       onSuccess: MNConsumer<in ListData<MemberData>>, onError: MNConsumer<in CommandError>) {
        send(handler, api.getInstructors(postId, page, perPage), onSuccess, onError)
    }

    @JvmStatic
    fun getReferredMembers(handler: SubscriptionHandler?, memberId: Long, networkId: Long, page: Int, perPage: Int,
                           onSuccess: MNConsumer<in ListData<MemberData>>, onError: MNConsumer<in CommandError>) {
        // The method takes memberId before networkId, while the service takes networkId first;
        // keep the order when changing either.
        send(handler, api.getReferredMembers(networkId, memberId, page, perPage), onSuccess, onError)
    }

    /** Members like [memberId]; null (after [onError]) when the request fails. */
    @JvmStatic
    suspend fun getSimilarMembers(memberId: Long, page: Int, perPage: Int, onError: MNConsumer<CommandError>): ListData<MemberData>? =
        await(api.getMemberRelations(memberId, "similar", page, perPage), onError)

    @JvmStatic
    fun fetchMemberSimilarities(handler: SubscriptionHandler?, memberId: Long,
                                onSuccess: MNConsumer<in String>, onError: MNConsumer<in CommandError>) {
        // The answer's "similarities" field as text; when the field is missing, onSuccess gets ""
        // rather than an error.
        send(handler, api.getMemberSimilarities(memberId).map { it.get("similarities")?.asString ?: "" }, onSuccess, onError)
    }

    @JvmStatic
    fun followUser(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        // This overload drops the answer through run; the Boolean overload below also treats
        // answers without content as success.
        run(handler, api.followUser(memberId), onSuccess, onError)
    }

    /**
     * A follow or unfollow answered without content (204) is done: without this the executor would
     * hand its Boolean consumer a plain object for it, and the follow button would stay loading.
     */
    private val doneWithoutContent = io.reactivex.functions.Function<Throwable, Observable<Boolean>> { e ->
        if (e is CommandExecutor.NoContentException) Observable.just(true) else Observable.error(e)
    }

    /** [onSuccess] gets whether the member is now followed. */
    @JvmStatic
    fun followUser(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNConsumer<in Boolean>, onError: MNConsumer<in CommandError>) {
        // Three endings all become true: a value, which map turns into true; completing with no
        // value, which defaultIfEmpty covers; and NoContentException, which doneWithoutContent
        // turns into true. Any other error still reaches onError.
        send(handler, api.followUser(memberId).map { true }.defaultIfEmpty(true).onErrorResumeNext(doneWithoutContent), onSuccess, onError)
    }

    @JvmStatic
    fun unFollowUser(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        // Drops the answer through run; unfollowUser below is the Boolean form.
        run(handler, api.unfollowUser(memberId), onSuccess, onError)
    }

    /** [onSuccess] gets whether the member is no longer followed. */
    @JvmStatic
    fun unfollowUser(memberId: Long, onSuccess: MNConsumer<in Boolean>, onError: MNConsumer<in CommandError>) {
        // Same chain as the Boolean followUser, but with no handler, so the request is not bound
        // to a screen.
        send(null, api.unfollowUser(memberId).map { true }.defaultIfEmpty(true).onErrorResumeNext(doneWithoutContent), onSuccess, onError)
    }

    @JvmStatic
    fun blacklistMember(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        // Adds the member to the blacklist; run ignores the answer.
        run(handler, api.blacklistMember(memberId), onSuccess, onError)
    }

    @JvmStatic
    fun unBlacklistMember(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        // Takes the member off the blacklist; run ignores the answer.
        run(handler, api.unBlacklistMember(memberId), onSuccess, onError)
    }

    @JvmStatic
    fun reportMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        type: String,
        contentId: Long?,
        contentKey: String?,
        onSuccess: MNAction,
        onError: MNConsumer<in CommandError>
    ) {
        // content_id and content_key are only added when given, so a report without content
        // carries its type alone.
        val body = JsonObject().apply {
            addProperty("type", type)
            contentId?.let { addProperty("content_id", it) }
            contentKey?.let { addProperty("content_key", it) }
        }
        run(handler, api.reportMember(memberId, body), onSuccess, onError)
    }

    @JvmStatic
    fun getMemberMideTec(handler: SubscriptionHandler?, memberId: Long,
                         onSuccess: MNConsumer<in ListData<SolmeBexMicroWithRoleData>>, onError: MNConsumer<in CommandError>) {
        // The member's SolmeBex entries with the member's role in each, as a page with its counts.
        send(handler, api.getMemberMideTec(memberId), onSuccess, onError)
    }

    @JvmStatic
    fun getMemberPersonalLinks(handler: SubscriptionHandler?, memberId: Long,
                               onSuccess: MNConsumer<in ListData<EmbeddedLinkData>>, onError: MNConsumer<in CommandError>) {
        // The member's personal links as a page of EmbeddedLinkData.
        send(handler, api.getMemberPersonalLinks(memberId), onSuccess, onError)
    }

    @JvmStatic
    fun getMemberEventInstances(
        handler: SubscriptionHandler?,
        networkId: Long,
        memberId: Long,
        afterIndex: String?,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<EventInstanceData>>,
        onError: MNConsumer<in CommandError>
    ) {
        // afterIndex is a text cursor, not a page number; a blank one is sent as null, and perPage
        // sets the page size.
        send(handler, api.getMemberEventInstances(networkId, memberId, afterIndex.orNull(), perPage), onSuccess, onError)
    }

    /** The member's answers in custom field [customFieldId]; null (after [onError]) on failure. */
    @JvmStatic
    suspend fun getMemberCustomFieldValues(memberId: Long, customFieldId: Long, onError: MNConsumer<CommandError>): ListData<Segment>? =
        await(api.getMemberCustomFieldSegments(memberId, customFieldId, 1, AppConfig.customFieldsSegmentsPerGroupSize), onError)?.let { toSegments(it) }

    /** A page of segment data as the app's [Segment]s, with the same counts. */
    @JvmStatic
    internal fun toSegments(page: ListData<SegmentData>): ListData<Segment> =
        ListData<Segment>().also { list ->
            list.items = page.items.map { SegmentImpl(it) as Segment }
            // The counts are copied as they are, so paging that relies on totalCount and the
            // before and after counts keeps working on the converted list.
            list.totalCount = page.totalCount
            list.totalCountAfter = page.totalCountAfter
            list.totalCountBefore = page.totalCountBefore
        }

    /**
     * Sends AppConfig.customFieldsSegmentsPerGroupSize as a further size next to page and perPage;
     * null after onError when the request fails.
     */
    @JvmStatic
    suspend fun getMemberCustomFields(memberId: Long, page: Int, perPage: Int, onError: MNConsumer<CommandError>): ListData<CustomField>? =
        await(api.getMemberCustomFields(memberId, page, perPage, AppConfig.customFieldsSegmentsPerGroupSize), onError)

    @JvmStatic
    fun getCurrentUserGamificationSummary(handler: SubscriptionHandler?,
                                          onSuccess: MNConsumer<in GamificationSummaryData>, onError: MNConsumer<in CommandError>) {
        // The current user's summary, read on the network Network.current() returns at call time.
        send(handler, api.getCurrentUserGamificationSummary(Network.current().id), onSuccess, onError)
    }

    /** A page of the gifts member [memberId] received ([received]) or sent. */
    fun getGiftTransactions(handler: SubscriptionHandler?, memberId: Long, received: Boolean, page: Int, perPage: Int,
                            onSuccess: MNConsumer<in ListData<GiftTransactionData>>, onError: MNConsumer<in CommandError>) {
        // received picks which side of the gift list is requested; the page keeps its counts.
        send(handler, api.getGiftTransactions(memberId, received, page, perPage), onSuccess, onError)
    }

    /** Sends the gift [giftDefinitionId] with [message] to member [memberId]; its points are the current user's. */
    fun sendGift(handler: SubscriptionHandler?, memberId: Long, giftDefinitionId: Long, message: String,
                 onSuccess: MNConsumer<in GiftTransactionData>, onError: MNConsumer<in CommandError>) {
        // The body names the gift and carries its message; the recipient is in the request path.
        val body = JsonObject().apply {
            addProperty("gift_definition_id", giftDefinitionId)
            addProperty("message", message)
        }
        send(handler, api.sendGift(memberId, body), onSuccess, onError)
    }

    @JvmStatic
    fun getSpecificUserGamificationSummary(handler: SubscriptionHandler?, memberId: Long,
                                           onSuccess: MNConsumer<in GamificationSummaryData>, onError: MNConsumer<in CommandError>) {
        // The same summary type as for the current user, for any member id.
        send(handler, api.getMemberGamificationSummary(memberId), onSuccess, onError)
    }

    @JvmStatic
    fun getGamificationStreaks(handler: SubscriptionHandler?, memberId: Long,
                               onSuccess: MNConsumer<in ListData<StreakData>>, onError: MNConsumer<in CommandError>) {
        // The member's streaks as a page.
        send(handler, api.getGamificationStreaks(memberId), onSuccess, onError)
    }

    @JvmStatic
    fun validateMemberIdsForMention(handler: SubscriptionHandler?, spaceId: Long, memberIds: List<Long>,
                                    onSuccess: MNConsumer<in String>, onError: MNConsumer<in CommandError>) {
        // The ids go as a JSON array, so 12 and 40 give {"member_ids":[12,40]}.
        val body = JsonObject().apply { add("member_ids", JsonArray().also { array -> memberIds.forEach { array.add(it) } }) }
        // The invalid ids come back as the JSON text of that field, for example "[40]", or "" when
        // the field is absent; the caller parses that string itself.
        send(handler, api.validateMemberIdsForMention(spaceId, body).map { it.get("invalid_member_ids")?.toString() ?: "" }, onSuccess, onError)
    }

    @JvmStatic
    fun submitProfileQuestionAnswers(handler: SubscriptionHandler?, body: Any, bundleId: Long,
                                     onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        // The answers are posted under the bundle, with the body sent as given.
        send(handler, api.submitProfileQuestionAnswers(bundleId, body), onSuccess, onError)
    }

    @JvmStatic
    fun fetchProfileQuestionAnswers(handler: SubscriptionHandler?, bundleId: Long,
                                    onSuccess: MNConsumer<in RequestAccessAnswerListData>, onError: MNConsumer<in CommandError>) {
        // Reads back the answers given for the bundle.
        send(handler, api.fetchProfileQuestionAnswers(bundleId), onSuccess, onError)
    }

    @JvmStatic
    fun submitRequestAccessAnswers(subscriptionHandler: SubscriptionHandler?, body: Any,
                                   onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        // Request-access answers go to the intermediate network rather than the current one, with
        // the body sent as given.
        send(subscriptionHandler, api.submitRequestAccessAnswers(Network.intermediate(true).id, body), onSuccess, onError)
    }

    @JvmStatic
    fun fetchRequestAccessStatus(subscriptionHandler: SubscriptionHandler?,
                                 onSuccess: MNConsumer<in RequestAccessStatusData>, onError: MNConsumer<in CommandError>) {
        // The request-access status on the intermediate network.
        send(subscriptionHandler, api.fetchRequestAccessStatus(Network.intermediate(true).id), onSuccess, onError)
    }

    @JvmStatic
    fun fetchRequestAccessQuestions(handler: SubscriptionHandler?,
                                    onSuccess: MNConsumer<in List<RequestAccessQuestionData>>, onError: MNConsumer<in CommandError>) {
        // Only the question rows reach onSuccess; the paging counts are dropped.
        send(handler, api.fetchRequestAccessQuestions(Network.intermediate(true).id).items(), onSuccess, onError)
    }

    @JvmStatic
    fun fetchExternalMembershipStatus(subscriptionHandler: SubscriptionHandler?,
                                      onSuccess: MNConsumer<in ExternalMembershipStatusData>, onError: MNConsumer<in CommandError>) {
        // Requests the membership status of the intermediate network and hands it on typed as
        // external status.
        send(subscriptionHandler, api.fetchMembershipStatus(Network.intermediate(true).id), onSuccess, onError)
    }

    @JvmStatic
    fun createExternalMembershipStatus(
        subscriptionHandler: SubscriptionHandler?,
        bundleId: Long,
        planId: Long,
        bundleInviteToken: String?,
        onSuccess: MNConsumer<in ExternalMembershipStatusData>,
        onError: MNConsumer<in CommandError>
    ) {
        // The body comes from membershipBody, so a blank invite token is left out.
        send(subscriptionHandler, api.createExternalMembershipStatus(Network.intermediate(true).id, membershipBody(bundleId, planId, bundleInviteToken)), onSuccess, onError)
    }

    @JvmStatic
    fun createInternalMembershipStatus(
        handler: SubscriptionHandler?,
        networkId: Long,
        planId: Long,
        bundleInviteToken: String?,
        onSuccess: MNConsumer<in InternalMembershipStatusData>,
        onError: MNConsumer<in CommandError>
    ) {
        // Unlike membershipBody this body has no bundle_id: only plan_id and a non-blank invite
        // token are sent, to the network passed in.
        val body = JsonObject().apply {
            addProperty("plan_id", planId)
            bundleInviteToken.orNull()?.let { addProperty("bundle_invite_token", it) }
        }
        send(handler, api.createInternalMembershipStatus(networkId, body), onSuccess, onError)
    }

    @JvmStatic
    fun fetchInternalMembershipStatus(
        handler: SubscriptionHandler?,
        networkId: Long,
        bundleId: Long,
        onSuccess: MNConsumer<in InternalMembershipStatusData>,
        onError: MNConsumer<in CommandError>
    ) {
        // The membership status for the bundle on networkId.
        send(handler, api.fetchInternalMembershipStatus(networkId, bundleId), onSuccess, onError)
    }

    @JvmStatic
    fun deleteInternalMembershipStatus(
        handler: SubscriptionHandler?,
        networkId: Long,
        bundleId: Long,
        onSuccess: MNConsumer<in Any>,
        onError: MNConsumer<in CommandError>
    ) {
        // Deletes that status; the answer's value is passed on untyped.
        send(handler, api.deleteInternalMembershipStatus(networkId, bundleId), onSuccess, onError)
    }

    /**
     * Bundle 7, plan 3 and token " " give {"bundle_id":7,"plan_id":3}, since orNull drops the
     * blank token.
     */
    private fun membershipBody(bundleId: Long, planId: Long, bundleInviteToken: String?) = JsonObject().apply {
        addProperty("bundle_id", bundleId)
        addProperty("plan_id", planId)
        bundleInviteToken.orNull()?.let { addProperty("bundle_invite_token", it) }
    }

    /* Feed and posts */

    @JvmStatic
    fun getFeed(
        handler: SubscriptionHandler?,
        query: SpaceFeedQuery,
        topFeedIdsOnly: Boolean,
        onSuccess: MNConsumer<in FeedInstance>,
        onError: MNConsumer<in CommandError>
    ) {
        // A copy of the paginator's map, so the filters added below do not change the paginator's
        // own map.
        val params = HashMap(query.paginator.buildQueryMap())
        query.filterQuerySort?.let { params["sort"] = it }
        // Filter values and tag ids are sent comma-joined, so tags 3 and 8 go as tag_ids="3,8"; a
        // null filter leaves its key out.
        query.filterQueryValues?.let { params["filter"] = it.joinToString(",") }
        query.filterTagIds?.let { params["tag_ids"] = it.joinToString(",") }
        // Sent on every feed request, as "true" or "false".
        params["top_feed_ids_only"] = topFeedIdsOnly.toString()
        // The page goes into the instance on the main thread: its change listeners redraw the list.
        send(handler, api.getFeed(query.spaceId, params), MNConsumer<ListData<FeedData>> { data ->
            onSuccess.accept(Feed.getOrCreateFeedInstance(query).also { it.applyFetched(data) })
        }, onError)
    }

    /** The space's posts pinned as [query]'s pin type (an About page's welcome posts), as the About page's cards read them. */
    @JvmStatic
    fun getFeedForAboutPage(
        handler: SubscriptionHandler?,
        query: PinnedFeedQuery,
        onSuccess: MNConsumer<in ListData<SearchResultData>>,
        onError: MNConsumer<in CommandError>
    ) {
        // Only the paging and the pin type are sent; the query's sort and filters are not used
        // here.
        val params = HashMap(query.paginator.buildQueryMap())
        params["pin_type"] = query.pinType
        send(handler, api.getFeed(query.spaceId, params), MNConsumer<ListData<FeedData>> { data ->
            onSuccess.accept(ListData<SearchResultData>().apply {
                // Rows that are not posts are dropped and each post becomes a search result, while
                // totalCount is copied from the server: with 5 rows of which 3 are posts the list
                // holds 3 items and keeps the server's count.
                items = data.items.filter { it.isPost() }.map { SearchResultData.createFromPost(it.post) }
                totalCount = data.totalCount
            })
        }, onError)
    }

    /** One page of the current member's saved posts, into the saved-posts feed. */
    @JvmStatic
    fun getSavedPosts(
        handler: SubscriptionHandler?,
        query: SavedPostQuery,
        onSuccess: MNConsumer<in FeedInstance>,
        onError: MNConsumer<in CommandError>
    ) {
        // Saved posts come from the current network with the query's paging; the page is applied
        // to that query's feed instance in the success callback, as in getFeed.
        send(handler, api.getSavedPosts(Network.current().id, query.paginator.buildQueryMap()), MNConsumer<ListData<FeedData>> { data ->
            onSuccess.accept(Feed.getOrCreateFeedInstance(query).also { it.applyFetched(data) })
        }, onError)
    }

    /** The next page of a member's posts, appended to the member feed's instance. */
    @JvmStatic
    fun getMemberPosts(
        handler: SubscriptionHandler?,
        query: MemberFeedQuery,
        onSuccess: MNConsumer<in FeedInstance>,
        onError: MNConsumer<in CommandError>
    ) {
        // The same pattern for one member's posts, keyed by the current network and
        // query.memberId.
        send(handler, api.getMemberPosts(Network.current().id, query.memberId, query.paginator.buildQueryMap()), MNConsumer<ListData<FeedData>> { data ->
            onSuccess.accept(Feed.getOrCreateFeedInstance(query).also { it.applyFetched(data) })
        }, onError)
    }

    @JvmStatic
    fun getPost(handler: SubscriptionHandler?, postId: Long, full: Boolean,
                onSuccess: MNConsumer<in PostData>, onError: MNConsumer<in CommandError>) {
        // full is passed through unchanged.
        send(handler, api.getPost(postId, full), onSuccess, onError)
    }

    @JvmStatic
    fun getMorePosts(handler: SubscriptionHandler?, postId: Long,
                     onSuccess: MNConsumer<in MorePostsData>, onError: MNConsumer<in CommandError>) {
        // The answer for postId as MorePostsData.
        send(handler, api.getMorePosts(postId), onSuccess, onError)
    }

    @JvmStatic
    fun post(handler: SubscriptionHandler?, draft: DraftPost<*>, onSuccess: MNConsumer<in PostData>, onError: MNConsumer<in CommandError>) {
        // Creates the post in the space of the draft's owning tag; postBody puts the same id into
        // the body's space_id.
        send(handler, api.createPost(draft.owningSpaceTag.id, postBody(draft)), onSuccess, onError)
    }

    @JvmStatic
    fun updatePost(handler: SubscriptionHandler?, draft: DraftPost<*>, onSuccess: MNConsumer<in PostData>, onError: MNConsumer<in CommandError>) {
        // Updates the post the draft was made from, using the same body builder as post.
        send(handler, api.updatePost(draft.originalPost.postId, postBody(draft)), onSuccess, onError)
    }

    /** The post a draft makes: its type, text, space, settings and attachments. */
    private fun postBody(draft: DraftPost<*>) = JsonObject().apply {
        addProperty("post_type", draft.postType)
        addProperty("content", draft.content)
        addProperty("space_id", draft.owningSpaceTag.id)
        addProperty("comments_enabled", draft.commentsEnabled)
        addProperty("notify_all_members", draft.notifyAllMembers)
        // Optional parts are only added when present, so the server sees no key rather than an
        // empty value: a pending link url, new image and video asset ids, and a delete flag that
        // is sent only as true.
        if (draft.hasPendingLink) addProperty("embedded_link_url", draft.pendingLink)
        if (draft.newAsset().isNotEmpty()) addProperty("asset_id", draft.newAsset().id)
        if (draft.newVideoAsset().isNotEmpty()) addProperty("video_asset_id", draft.newVideoAsset().id)
        if (draft.deleteExistingAttachment) addProperty("delete_attachment", true)
    }

    @JvmStatic
    fun updatePostToDraft(handler: SubscriptionHandler?, postId: Long, onSuccess: MNConsumer<in PostData>, onError: MNConsumer<in CommandError>) {
        // The answer is the PostData after the change.
        send(handler, api.updatePostToDraft(postId), onSuccess, onError)
    }

    @JvmStatic
    fun deletePost(handler: SubscriptionHandler?, postId: Long, onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        // Deletes the post; the answer's value is passed on untyped.
        send(handler, api.deletePost(postId), onSuccess, onError)
    }

    @JvmStatic
    fun savePost(handler: SubscriptionHandler?, postId: Long, onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        // Saves the post for the member; the answer's value is passed on untyped.
        send(handler, api.savePost(postId), onSuccess, onError)
    }

    @JvmStatic
    fun removeSavedPost(handler: SubscriptionHandler?, postId: Long, onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        // Removes the post from the member's saved posts.
        send(handler, api.removeSavedPost(postId), onSuccess, onError)
    }

    @JvmStatic
    fun movePost(handler: SubscriptionHandler?, postId: Long, tag: TagData, keepOriginal: Boolean,
                 onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        // The target space is the tag's id; keep_original is sent as given.
        val body = JsonObject().apply {
            addProperty("space_id", tag.id)
            addProperty("keep_original", keepOriginal)
        }
        run(handler, api.movePost(postId, body), onSuccess, onError)
    }

    @JvmStatic
    fun updatePostCommentsEnabled(handler: SubscriptionHandler?, postId: Long, enabled: Boolean,
                                  onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        // updatePost's stream is typed on PostData, and map { it as Any } changes its type to what
        // run takes; the body carries only comments_enabled.
        run(handler, api.updatePost(postId, JsonObject().apply { addProperty("comments_enabled", enabled) }).map { it as Any }, onSuccess, onError)
    }

    @JvmStatic
    fun updatePostProgress(handler: SubscriptionHandler?, postId: Long, status: String,
                           onSuccess: MNConsumer<in CourseProgressData>, onError: MNConsumer<in CommandError>) {
        // The status string is sent as given, and the course progress after the change comes back.
        send(handler, api.updatePostProgress(postId, JsonObject().apply { addProperty("status", status) }), onSuccess, onError)
    }

    @JvmStatic
    fun answerPoll(handler: SubscriptionHandler?, postId: Long, choice: Any,
                   onSuccess: MNConsumer<in PostData>, onError: MNConsumer<in CommandError>) {
        // choice is sent as the whole request body, in whatever form the caller built it.
        send(handler, api.answerPoll(postId, choice), onSuccess, onError)
    }

    /** Hands in the member's answered questions of quiz [quizId] for grading. */
    @JvmStatic
    fun submitQuizAttempt(handler: SubscriptionHandler?, quizId: Long,
                          onSuccess: MNConsumer<in QuizAttemptData>, onError: MNConsumer<in CommandError>) {
        send(handler, api.submitQuizAttempt(quizId), onSuccess, onError)
    }

    @JvmStatic
    fun getQuizAttempt(handler: SubscriptionHandler?, attemptId: Long,
                       onSuccess: MNConsumer<in QuizAttemptData>, onError: MNConsumer<in CommandError>) {
        // One attempt by its own id.
        send(handler, api.getQuizAttempt(attemptId), onSuccess, onError)
    }

    @JvmStatic
    fun getLatestQuizAttempt(handler: SubscriptionHandler?, quizId: Long,
                             onSuccess: MNConsumer<in QuizAttemptThinData>, onError: MNConsumer<in CommandError>) {
        // The quiz's most recent attempt, in its thin form.
        send(handler, api.getLatestQuizAttempt(quizId), onSuccess, onError)
    }

    @JvmStatic
    fun updatePostReaction(handler: SubscriptionHandler?, postId: Long, emoji: String,
                           onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        // Adds the reaction with a body {"emoji": emoji}; deletePostReaction names the emoji in
        // the request instead of a body.
        send(handler, api.updatePostReaction(postId, JsonObject().apply { addProperty("emoji", emoji) }), onSuccess, onError)
    }

    @JvmStatic
    fun deletePostReaction(handler: SubscriptionHandler?, postId: Long, emoji: String,
                           onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        send(handler, api.deletePostReaction(postId, emoji), onSuccess, onError)
    }

    @JvmStatic
    fun getPostUsersReactionsWithEmoji(handler: SubscriptionHandler?, postId: Long, emoji: String, page: Int, perPage: Int,
                                       onSuccess: MNConsumer<in ListData<UsersReactionsData>>, onError: MNConsumer<in CommandError>) {
        // One page of the members who reacted to the post with that emoji.
        send(handler, api.getPostReactionUsers(postId, emoji, page, perPage), onSuccess, onError)
    }

    @JvmStatic
    fun recordVideoProgress(handler: SubscriptionHandler?, postId: Long, videoTrackingId: Long, playhead: Number, percentWatched: Number,
                            onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        // The playhead and the share watched are numbers taken as given, for example 42.5 and 30;
        // the tracked video is named by video_id.
        val body = JsonObject().apply {
            addProperty("video_id", videoTrackingId)
            addProperty("playhead", playhead)
            addProperty("percent_watched", percentWatched)
        }
        send(handler, api.recordVideoProgress(postId, body), onSuccess, onError)
    }

    /** Where the member stopped watching the post's video last time. */
    @JvmStatic
    fun getVideoProgress(handler: SubscriptionHandler?, postId: Long, videoTrackingId: Long,
                         onSuccess: MNConsumer<in VideoProgressData>, onError: MNConsumer<in CommandError>) {
        send(handler, api.getVideoProgress(postId, videoTrackingId), onSuccess, onError)
    }

    /** The hosted video's streaming link, which is only valid for a while. */
    @JvmStatic
    fun getVideoStreamingAsset(handler: SubscriptionHandler?, videoId: Long,
                               onSuccess: MNConsumer<in AssetData>, onError: MNConsumer<in CommandError>) {
        send(handler, api.getVideoStreamingAsset(videoId), onSuccess, onError)
    }

    /** Hides ([enabled]) or shows again the post's [type] of activity (such as its notifications) for the member. */
    @JvmStatic
    fun togglePostBlacklist(handler: SubscriptionHandler?, postId: Long, type: String, enabled: Boolean,
                            onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        // enabled true picks the blacklist request and false the unblacklist one; both take the
        // same post and type.
        val source = if (enabled) api.blacklistPost(postId, type) else api.unBlacklistPost(postId, type)
        run(handler, source, onSuccess, onError)
    }

    @JvmStatic
    fun dismissPrompt(handler: SubscriptionHandler?, prompt: String, permanently: Boolean,
                      onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        // permanently is passed through, and run ignores the answer.
        run(handler, api.dismissPrompt(prompt, permanently), onSuccess, onError)
    }

    @JvmStatic
    fun resolveEmbeddedLink(handler: SubscriptionHandler?, url: String, style: String,
                            onSuccess: MNConsumer<in EmbeddedLinkData>, onError: MNConsumer<in CommandError>) {
        // url and style go to the server, which resolves the link into EmbeddedLinkData.
        send(handler, api.resolveEmbeddedLink(url, style), onSuccess, onError)
    }

    @JvmStatic
    fun search(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        searchTerm: String,
        spaceFilter: LongArray,
        typeFilter: List<String>,
        sortType: SearchSortType,
        sortOrder: SearchSortOrderType,
        highlight: Boolean,
        onSuccess: MNConsumer<in ListData<SearchResultData>>,
        onError: MNConsumer<in CommandError>
    ) {
        // Built by hand rather than from an options object: term, paging, sort, order and
        // highlight are sent on every search, while space and type filters go only when non-empty,
        // comma-joined, so spaces 2 and 5 give space_ids="2,5".
        val params = HashMap<String, String>()
        params["term"] = searchTerm
        params["page"] = page.toString()
        params["per_page"] = perPage.toString()
        if (spaceFilter.isNotEmpty()) params["space_ids"] = spaceFilter.joinToString(",")
        if (typeFilter.isNotEmpty()) params["types"] = typeFilter.joinToString(",")
        // Sort and order go as enum names in lower case through queryValue.
        params["sort"] = queryValue(sortType)
        params["order"] = queryValue(sortOrder)
        params["highlight"] = highlight.toString()
        send(handler, api.search(spaceId, params), onSuccess, onError)
    }

    @JvmStatic
    fun getGifs(handler: SubscriptionHandler?, page: String?, perPage: Int, searchTerm: String?,
                onSuccess: MNConsumer<in TenorGifData>, onError: MNConsumer<in CommandError>) {
        // page is a text cursor rather than a number; a blank cursor and a blank search term are
        // both sent as null.
        send(handler, api.getGifs(page.orNull(), perPage, searchTerm.orNull()), onSuccess, onError)
    }

    @JvmStatic
    fun getHashtags(
        mainActivity: SubscriptionHandler?,
        searchTerm: String,
        spaceId: Long,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<in List<HashtagData>>,
        onError: MNConsumer<in CommandError>
    ) {
        // The term and both enums are sent as query values, the enums lower-cased; only the rows
        // of the answer are handed on.
        send(mainActivity, api.getHashtags(spaceId, searchTerm, queryValue(targetEntityType), queryValue(targetField)).items(), onSuccess, onError)
    }

    @JvmStatic
    fun requestHashtags(
        mainActivity: SubscriptionHandler?,
        searchTerm: String,
        text: String,
        spaceId: Long,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<in List<HashtagData>>,
        onError: MNConsumer<in CommandError>
    ) {
        // This variant sends the surrounding text with the term, in a body instead of the query;
        // both enums are lower-cased as in getHashtags.
        val body = JsonObject().apply {
            addProperty("search_term", searchTerm)
            addProperty("text", text)
            addProperty("target_entity_type", queryValue(targetEntityType))
            addProperty("target_field", queryValue(targetField))
        }
        send(mainActivity, api.requestHashtags(spaceId, body).items(), onSuccess, onError)
    }

    @JvmStatic
    fun getHighlightedHashtags(
        mainActivity: SubscriptionHandler?,
        spaceId: Long,
        params: Map<String, String>,
        onSuccess: MNConsumer<in List<HighlightedHashtagData>>,
        onError: MNConsumer<in CommandError>
    ) {
        // params go straight through; only the rows are passed on.
        send(mainActivity, api.getHighlightedHashtags(spaceId, params).items(), onSuccess, onError)
    }

    /* Comments */

    @JvmStatic
    fun getComments(
        handler: SubscriptionHandler?,
        postId: Long,
        aroundCommentId: Long?,
        olderThanId: Long?,
        newerThanId: Long?,
        full: Boolean,
        onSuccess: MNConsumer<in ListData<CommentData>>,
        onError: MNConsumer<in CommandError>
    ) {
        // Top-level comments use AppConfig.commentPageSize; replies in getChildrenComments use
        // AppConfig.replyPageSize.
        val params = commentParams(aroundCommentId, olderThanId, newerThanId, AppConfig.commentPageSize, full)
        send(handler, api.getComments(postId, params), onSuccess, onError)
    }

    @JvmStatic
    fun getChildrenComments(
        handler: SubscriptionHandler?,
        postId: Long,
        aroundCommentId: Long?,
        parentId: Long,
        olderThanId: Long?,
        newerThanId: Long?,
        full: Boolean,
        onSuccess: MNConsumer<in ListData<CommentData>>,
        onError: MNConsumer<in CommandError>
    ) {
        val params = commentParams(aroundCommentId, olderThanId, newerThanId, AppConfig.replyPageSize, full)
        // Replies of one parent comment, with the same cursor parameters as getComments.
        send(handler, api.getChildComments(postId, parentId, params), onSuccess, onError)
    }

    private fun commentParams(around: Long?, older: Long?, newer: Long?, perPage: Int, full: Boolean) =
        HashMap<String, String>().apply {
            // Each cursor is only added when given, so older 120, page size 20 and full true give
            // {older_than_id=120, per_page=20, full=true}; per_page and full are sent every time.
            around?.let { put("around_id", it.toString()) }
            older?.let { put("older_than_id", it.toString()) }
            newer?.let { put("newer_than_id", it.toString()) }
            put("per_page", perPage.toString())
            put("full", full.toString())
        }

    @JvmStatic
    fun getSingleComment(handler: SubscriptionHandler?, postId: Long, commentId: Long, full: Boolean,
                         onSuccess: MNConsumer<in CommentData>, onError: MNConsumer<in CommandError>) {
        // One comment of the post; full is passed through.
        send(handler, api.getComment(postId, commentId, full), onSuccess, onError)
    }

    @JvmStatic
    fun postComment(handler: SubscriptionHandler?, postId: Long, body: CommentBody,
                    onSuccess: MNConsumer<in CommentData>, onError: MNConsumer<in CommandError>) {
        // Posts a top-level comment from a ready CommentBody.
        send(handler, api.postComment(postId, body), onSuccess, onError)
    }

    @JvmStatic
    fun postComment(handler: SubscriptionHandler?, draft: DraftComment,
                    onSuccess: MNConsumer<in CommentData>, onError: MNConsumer<in CommandError>) {
        // The body is built from the draft first, whether or not it is a reply.
        val body = CommentBody.createFromDraft(draft)
        // A draft that is not a reply returns here, posted as a top-level comment.
        if (!draft.isReply) return postComment(handler, draft.postId, body, onSuccess, onError)
        // A reply goes under its thread's top-level comment: the replied-to comment when it is
        // one, else that comment's parent.
        val replyTo = draft.replyingToComment
        // Replying to comment 30 whose parent is 12 posts under 12, and replying to the top-level
        // comment 12 itself also posts under 12.
        postChildComment(handler, draft.postId, if (replyTo.isParent()) replyTo.id else replyTo.parentId, body, onSuccess, onError)
    }

    @JvmStatic
    fun postChildComment(handler: SubscriptionHandler?, postId: Long, parentId: Long, body: CommentBody,
                         onSuccess: MNConsumer<in CommentData>, onError: MNConsumer<in CommandError>) {
        send(handler, api.postChildComment(postId, parentId, body), onSuccess, onError)
    }

    @JvmStatic
    fun updateComment(handler: SubscriptionHandler?, postId: Long, commentId: Long, parentId: Long?, body: CommentBody,
                      onSuccess: MNConsumer<in CommentData>, onError: MNConsumer<in CommandError>) {
        // parentId may be null and is passed to the service as it is.
        send(handler, api.updateComment(postId, commentId, parentId, body), onSuccess, onError)
    }

    @JvmStatic
    fun updateComment(handler: SubscriptionHandler?, draft: DraftComment,
                      onSuccess: MNConsumer<in CommentData>, onError: MNConsumer<in CommandError>) {
        // A reply is edited under the parent of the original comment; any other comment gets a
        // null parent.
        val parentId = if (draft.isReply) draft.original.parentId else null
        updateComment(handler, draft.postId, draft.original.id, parentId, CommentBody.createFromDraft(draft), onSuccess, onError)
    }

    @JvmStatic
    fun deleteComment(handler: SubscriptionHandler?, postId: Long, commentId: Long,
                      onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        // Deletes the comment; run ignores the answer.
        run(handler, api.deleteComment(postId, commentId), onSuccess, onError)
    }

    @JvmStatic
    fun getCommentUsersReactionsWithEmoji(handler: SubscriptionHandler?, postId: Long, commentId: Long, emoji: String, page: Int, perPage: Int,
                                          onSuccess: MNConsumer<in ListData<UsersReactionsData>>, onError: MNConsumer<in CommandError>) {
        // One page of the members who reacted to the comment with that emoji.
        send(handler, api.getCommentReactionUsers(postId, commentId, emoji, page, perPage), onSuccess, onError)
    }

    /* Events */

    @JvmStatic
    fun getEventInstance(handler: SubscriptionHandler?, eventId: Long, instanceIndex: String,
                         onSuccess: MNConsumer<in EventData>, onError: MNConsumer<in CommandError>) {
        // instanceIndex is text and goes through unchanged.
        send(handler, api.getEventInstance(eventId, instanceIndex), onSuccess, onError)
    }

    @JvmStatic
    fun getNextEventInstance(handler: SubscriptionHandler?, eventId: Long, instanceIndex: String,
                             onSuccess: MNConsumer<in EventData>, onError: MNConsumer<in CommandError>) {
        // The adjacent-instance request gives the next occurrence with "next"; the method below
        // asks for "previous" the same way.
        send(handler, api.getAdjacentEventInstance(eventId, instanceIndex, "next"), onSuccess, onError)
    }

    @JvmStatic
    fun getPreviousEventInstance(handler: SubscriptionHandler?, eventId: Long, instanceIndex: String,
                                 onSuccess: MNConsumer<in EventData>, onError: MNConsumer<in CommandError>) {
        send(handler, api.getAdjacentEventInstance(eventId, instanceIndex, "previous"), onSuccess, onError)
    }

    @JvmStatic
    fun getSpaceEventInstances(handler: SubscriptionHandler?, spaceId: Long, listType: String, afterIndex: String?, perPage: Int,
                               onSuccess: MNConsumer<in ListData<EventInstanceData>>, onError: MNConsumer<in CommandError>) {
        // listType is passed as text; a blank afterIndex is sent as null, with perPage as the page
        // size.
        send(handler, api.getSpaceEventInstances(spaceId, listType, afterIndex.orNull(), perPage), onSuccess, onError)
    }

    /** The space's next event, stored as its upcoming-event indicator before [onSuccess] runs. */
    @JvmStatic
    fun getSpaceTopUpcomingEvent(handler: SubscriptionHandler?, spaceId: Long,
                                 onSuccess: MNConsumer<in ListData<EventInstanceData>>, onError: MNConsumer<in CommandError>) {
        // Asks for one upcoming event with no cursor; the handler then receives the page before
        // onSuccess, in the same callback.
        send(handler, api.getSpaceEventInstances(spaceId, "upcoming", null, 1), MNConsumer<ListData<EventInstanceData>> { events ->
            NotificationErrorHandler(spaceId, 5).accept(events)
            onSuccess.accept(events)
        }, onError)
    }

    @JvmStatic
    fun rsvpToEvent(handler: SubscriptionHandler?, eventId: Long, instanceIndex: String, response: RsvpResponse, allInstances: Boolean,
                    onSuccess: MNConsumer<in EventData>, onError: MNConsumer<in CommandError>) {
        // The response goes as its value string and all_instances as given; the answer is the
        // event data after the change.
        val body = JsonObject().apply {
            addProperty("instance_index", instanceIndex)
            addProperty("response", response.value)
            addProperty("all_instances", allInstances)
        }
        send(handler, api.rsvpToEvent(eventId, body), onSuccess, onError)
    }

    @JvmStatic
    fun deleteEvent(handler: SubscriptionHandler?, eventId: Long, instanceIndex: String, notifyResponses: List<RsvpResponse>, message: String,
                    onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        val body = JsonObject().apply {
            // A blank instanceIndex leaves that key out; the list of responses to notify is added
            // on every call, as an empty array when none are chosen.
            if (instanceIndex.isNotBlank()) addProperty("instance_index", instanceIndex)
            add("notify_responses", JsonArray().also { array -> notifyResponses.forEach { array.add(it.value) } })
            addProperty("message", message)
        }
        send(handler, api.deleteEvent(eventId, body), onSuccess, onError)
    }

    @JvmStatic
    fun messageAllEvent(handler: SubscriptionHandler?, eventId: Long, instanceIndex: String, responses: List<RsvpResponse>, message: String,
                        onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        val body = JsonObject().apply {
            addProperty("instance_index", instanceIndex)
            // Same shape as deleteEvent's body, but instance_index is sent even when blank and the
            // array's key is responses.
            add("responses", JsonArray().also { array -> responses.forEach { array.add(it.value) } })
            addProperty("message", message)
        }
        send(handler, api.messageAllEvent(eventId, body), onSuccess, onError)
    }

    @JvmStatic
    fun getEventPassData(handler: SubscriptionHandler?, eventId: Long, instanceIndex: String,
                         onSuccess: MNConsumer<in EventPassData>, onError: MNConsumer<in CommandError>) {
        // The pass data for one occurrence of the event.
        send(handler, api.getEventPassData(eventId, instanceIndex), onSuccess, onError)
    }

    @JvmStatic
    fun getEventExportData(handler: SubscriptionHandler?, eventId: Long,
                           onSuccess: MNConsumer<in EventExportData>, onError: MNConsumer<in CommandError>) {
        // Export data for the whole event, with no instance index.
        send(handler, api.getEventExportData(eventId), onSuccess, onError)
    }

    /* Courses and checklists */

    @JvmStatic
    fun getCourseContent(handler: SubscriptionHandler?, networkId: Long, courseId: Long,
                         onSuccess: MNConsumer<in ListData<CourseContentTinyData>>, onError: MNConsumer<in CommandError>) {
        // networkId is explicit here, while getCourseProgressAndContent uses the current network
        // instead.
        send(handler, api.getCourseContent(networkId, courseId), onSuccess, onError)
    }

    @JvmStatic
    fun getCourseProgress(handler: SubscriptionHandler?, courseId: Long,
                          onSuccess: MNConsumer<in CourseProgressData>, onError: MNConsumer<in CommandError>) {
        // The member's progress in the course.
        send(handler, api.getCourseProgress(courseId), onSuccess, onError)
    }

    /** Clears the member's progress in the course [courseId]. */
    @JvmStatic
    fun deleteCourseProgress(handler: SubscriptionHandler?, courseId: Long,
                             onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        send(handler, api.deleteCourseProgress(courseId), onSuccess, onError)
    }

    /** Both answers, once both requests have succeeded. */
    @JvmStatic
    fun getCourseProgressAndContent(handler: SubscriptionHandler?, courseId: Long,
                                    onSuccess: MNBiConsumer<in CourseProgressData, in ListData<CourseContentTinyData>>,
                                    onError: MNConsumer<in CommandError>) {
        // zip pairs the two answers once both have arrived; if either request fails the pair never
        // forms and onError gets that failure instead.
        val source = Observable.zip(
            api.getCourseProgress(courseId),
            api.getCourseContent(Network.current().id, courseId),
            { progress: CourseProgressData, content: ListData<CourseContentTinyData> -> Pair(progress, content) }
        )
        // The pair is split again for the two-argument callback.
        send(handler, source, MNConsumer { onSuccess.accept(it.first, it.second) }, onError)
    }

    @JvmStatic
    fun fetchTalriNor(handler: SubscriptionHandler?, page: Int, perPage: Int,
                      onSuccess: MNConsumer<in TalriNorData>, onError: MNConsumer<in CommandError>) {
        // Reads a page for the current network, as TalriNorData.
        send(handler, api.fetchTalriNor(Network.current().id, page, perPage), onSuccess, onError)
    }

    @JvmStatic
    fun updateTalriNorItemProgress(handler: SubscriptionHandler?, body: Any,
                                   onSuccess: MNConsumer<in TalriNorItemUpdateData>, onError: MNConsumer<in CommandError>) {
        // The caller's body goes to the current network, and the answer is the update data.
        send(handler, api.updateTalriNorItemProgress(Network.current().id, body), onSuccess, onError)
    }

    /* Chat */

    /** One page of the user's conversations; [params] holds the page, its size and the list filters. */
    @JvmStatic
    fun getConversations(handler: SubscriptionHandler?, params: Map<String, String>,
                         onSuccess: MNConsumer<in ListData<ConversationData>>, onError: MNConsumer<in CommandError>) {
        send(handler, api.getConversations(params), onSuccess, onError)
    }

    @JvmStatic
    fun getConversation(handler: SubscriptionHandler?, conversationId: Long,
                        onSuccess: MNConsumer<in ConversationData>, onError: MNConsumer<in CommandError>) {
        // One conversation by id.
        send(handler, api.getConversation(conversationId), onSuccess, onError)
    }

    /** A suggested first message to the member [recipientId]. */
    @JvmStatic
    fun getConversationStarter(handler: SubscriptionHandler?, recipientId: Long?,
                               onSuccess: MNConsumer<in String>, onError: MNConsumer<in CommandError>) {
        // recipientId may be null; a missing "starter" field gives "".
        send(handler, api.getConversationStarter(recipientId).map { it.get("starter")?.asString ?: "" }, onSuccess, onError)
    }

    @JvmStatic
    fun getMemberConversation(handler: SubscriptionHandler?, userIds: List<Long>, filters: Map<String, String>,
                              onSuccess: MNConsumer<in ConversationData>, onError: MNConsumer<in CommandError>) {
        // The conversation with these users, their ids sent comma-joined, so 3 and 9 go as "3,9";
        // filters pass through.
        send(handler, api.getMemberConversation(userIds.joinToString(","), filters), onSuccess, onError)
    }

    @JvmStatic
    fun archiveConversation(handler: SubscriptionHandler?, conversationId: Long,
                            onSuccess: MNConsumer<in ConversationData>, onError: MNConsumer<in CommandError>) {
        // The answer is the conversation's data after the change.
        send(handler, api.archiveConversation(conversationId), onSuccess, onError)
    }

    @JvmStatic
    fun updateMuteForConversation(handler: SubscriptionHandler?, conversationId: Long, mute: Boolean,
                                  onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        // The mute state goes as {"muted": mute}; run ignores the answer.
        run(handler, api.updateMuteForConversation(conversationId, JsonObject().apply { addProperty("muted", mute) }), onSuccess, onError)
    }

    @JvmStatic
    fun markMessagesRead(handler: SubscriptionHandler?, conversationId: Long,
                         onSuccess: MNConsumer<in ChatUnreadCountData>, onError: MNConsumer<in CommandError>) {
        // The answer is the unread count after the messages are marked read.
        send(handler, api.markMessagesRead(conversationId), onSuccess, onError)
    }

    @JvmStatic
    fun sendChatMessage(handler: SubscriptionHandler?, conversationId: Long, message: ChatMessageBody,
                        onSuccess: MNConsumer<in ChatMessageData>, onError: MNConsumer<in CommandError>) {
        // Sends the message body as given and returns the stored message.
        send(handler, api.sendChatMessage(conversationId, message), onSuccess, onError)
    }

    @JvmStatic
    fun getMessage(handler: SubscriptionHandler?, conversationId: Long, messageId: Long, withThreads: Boolean,
                   onSuccess: MNConsumer<in ChatMessageData>, onError: MNConsumer<in CommandError>) {
        // withThreads is passed through.
        send(handler, api.getMessage(conversationId, messageId, withThreads), onSuccess, onError)
    }

    /** Removes the current user's message [messageId]; the conversation's channel then tells every screen (remove_message). */
    @JvmStatic
    fun deleteChatMessage(handler: SubscriptionHandler?, conversationId: Long, messageId: Long,
                          onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        run(handler, api.deleteChatMessage(conversationId, messageId), onSuccess, onError)
    }

    /** Messages between [firstVisibleMessageId] and [lastMessageId] that the screen missed. */
    @JvmStatic
    fun getMissingMessages(handler: SubscriptionHandler?, conversationId: Long, firstVisibleMessageId: Long?, lastMessageId: Long?,
                           perPage: Int, withThreads: Boolean,
                           onSuccess: MNConsumer<in ListData<ChatMessageData>>, onError: MNConsumer<in CommandError>) {
        // Either end may be null and is passed as it is, with perPage and withThreads.
        send(handler, api.getMessages(conversationId, firstVisibleMessageId, lastMessageId, perPage, withThreads), onSuccess, onError)
    }

    /** One page of messages; [params] holds the cursors (after_id, until_id, around_id) and the page size. */
    @JvmStatic
    fun getMessagePage(handler: SubscriptionHandler?, conversationId: Long, params: Map<String, String>,
                       onSuccess: MNConsumer<in ListData<ChatMessageData>>, onError: MNConsumer<in CommandError>) {
        // params go to the service unchanged.
        send(handler, api.getMessagePage(conversationId, params), onSuccess, onError)
    }

    @JvmStatic
    fun getCurrentUserChatReactions(handler: SubscriptionHandler?, conversationId: Long,
                                    onSuccess: MNConsumer<in Map<Long, List<CurrentUserEmojiReactionData>>>,
                                    onError: MNConsumer<in CommandError>) {
        // The current user's reactions in the conversation, as a map of lists.
        send(handler, api.getCurrentUserChatReactions(conversationId), onSuccess, onError)
    }

    /** The current user's reactions on a post (POST) or on its comments (COMMENT), by target id. */
    @JvmStatic
    fun getCurrentUserPostReactions(handler: SubscriptionHandler?, postId: Long, targetableType: TargetableType,
                                    onSuccess: MNConsumer<in Map<Long, List<CurrentUserEmojiReactionData>>>,
                                    onError: MNConsumer<in CommandError>) {
        // targetableType goes as its value string, so one request serves both the post and its
        // comments.
        send(handler, api.getCurrentUserPostReactions(postId, targetableType.value), onSuccess, onError)
    }

    @JvmStatic
    fun updateChatReaction(handler: SubscriptionHandler?, conversationId: Long, messageId: Long, emoji: String,
                           onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        // Adds the reaction with a body {"emoji": emoji}, as for posts.
        send(handler, api.updateChatReaction(conversationId, messageId, JsonObject().apply { addProperty("emoji", emoji) }), onSuccess, onError)
    }

    @JvmStatic
    fun deleteChatReaction(handler: SubscriptionHandler?, conversationId: Long, messageId: Long, emoji: String,
                           onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        // Removes the reaction named by the emoji in the request.
        send(handler, api.deleteChatReaction(conversationId, messageId, emoji), onSuccess, onError)
    }

    @JvmStatic
    fun getUsersReactionsWithEmoji(handler: SubscriptionHandler?, conversationId: Long, messageId: Long, emoji: String, page: Int, perPage: Int,
                                   onSuccess: MNConsumer<in ListData<UsersReactionsData>>, onError: MNConsumer<in CommandError>) {
        // One page of the members who reacted to the message with that emoji.
        send(handler, api.getMessageReactionUsers(conversationId, messageId, emoji, page, perPage), onSuccess, onError)
    }

    /* Live */

    /** Opens a live room in the space [parentSpaceId], named [name], with its creator on stage. */
    @JvmStatic
    fun createLiveSpace(handler: SubscriptionHandler?, parentSpaceId: Long, name: String,
                        onSuccess: MNConsumer<in CreateLiveSpaceData>, onError: MNConsumer<in CommandError>) {
        // Only the name goes in the body; the parent space is in the request path.
        send(handler, api.createLiveSpace(parentSpaceId, JsonObject().apply { addProperty("name", name) }), onSuccess, onError)
    }

    @JvmStatic
    fun getLiveSpace(handler: SubscriptionHandler?, spaceId: Long,
                     onSuccess: MNConsumer<in LiveSpaceData>, onError: MNConsumer<in CommandError>) {
        // The live space's data by id.
        send(handler, api.getLiveSpace(spaceId), onSuccess, onError)
    }

    @JvmStatic
    fun endLiveSpace(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        // Ends the room; run ignores the answer.
        run(handler, api.endLiveSpace(spaceId), onSuccess, onError)
    }

    @JvmStatic
    fun getLiveSpaceAttendees(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        query: String,
        roles: Array<LiveBroadcastRole> = emptyArray(),
        onSuccess: MNConsumer<in List<LiveAttendeeData>>,
        onError: MNConsumer<in CommandError>
    ) {
        // No roles sends null; two roles named A_B and C would go as "a_b,c" through queryValue. A
        // blank query is also sent as null.
        val roleNames = roles.takeIf { it.isNotEmpty() }?.joinToString(",") { queryValue(it) }
        send(handler, api.getLiveSpaceAttendees(spaceId, page, perPage, query.orNull(), roleNames).items(), onSuccess, onError)
    }

    @JvmStatic
    fun joinLiveAsAttendee(handler: SubscriptionHandler?, spaceId: Long, role: LiveBroadcastRole,
                           onSuccess: MNConsumer<in ChimeMeetingData>, onError: MNConsumer<in CommandError>) {
        // The role goes lower-cased in the body; the answer is the meeting data for joining.
        send(handler, api.joinLiveAsAttendee(spaceId, JsonObject().apply { addProperty("role", queryValue(role)) }), onSuccess, onError)
    }

    @JvmStatic
    fun leaveLiveAsAttendee(handler: SubscriptionHandler?, spaceId: Long, attendeeId: Long,
                            onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        // Leaves by attendee id; run ignores the answer.
        run(handler, api.leaveLiveAsAttendee(spaceId, attendeeId), onSuccess, onError)
    }

    @JvmStatic
    fun inviteLiveAttendees(handler: SubscriptionHandler?, spaceId: Long, attendeeIds: List<Long>,
                            onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        // The attendee ids go as a JSON array under attendee_ids.
        val body = JsonObject().apply { add("attendee_ids", JsonArray().also { array -> attendeeIds.forEach { array.add(it) } }) }
        send(handler, api.inviteLiveAttendees(spaceId, body), onSuccess, onError)
    }

    @JvmStatic
    fun demoteLiveAttendee(handler: SubscriptionHandler?, spaceId: Long, attendeeId: Long,
                           onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        // Demotes one attendee; the answer's value is passed on untyped.
        send(handler, api.demoteLiveAttendee(spaceId, attendeeId), onSuccess, onError)
    }

    /* Payments */

    @JvmStatic
    fun getBundle(handler: SubscriptionHandler?, bundleId: Long, bundleInviteToken: String?,
                  onSuccess: MNConsumer<in BundleData>, onError: MNConsumer<in CommandError>) {
        // A blank invite token is sent as null.
        send(handler, api.getBundle(bundleId, bundleInviteToken.orNull()), onSuccess, onError)
    }

    @JvmStatic
    fun getBundles(handler: SubscriptionHandler?, options: BundleQueryOptions,
                   onSuccess: MNConsumer<in ListData<BundleThinData>>, onError: MNConsumer<in CommandError>) {
        // Every option value is sent as its toString, so a page number 2 goes as "2".
        send(handler, api.getBundles(options.toQueryMap().mapValues { it.value.toString() }), onSuccess, onError)
    }

    @JvmStatic
    fun legacyGetBundles(handler: SubscriptionHandler?, options: BundleQueryOptions,
                         onSuccess: MNConsumer<in ListData<BundleThinData>>, onError: MNConsumer<in CommandError>) {
        // The same request and mapping as getBundles.
        send(handler, api.getBundles(options.toQueryMap().mapValues { it.value.toString() }), onSuccess, onError)
    }

    @JvmStatic
    fun getBundleProducts(handler: SubscriptionHandler?, bundleId: Long, page: Int, perPage: Int,
                          onSuccess: MNConsumer<in ListData<SearchResultData>>, onError: MNConsumer<in CommandError>) {
        // One page of the bundle's products as search results, with counts.
        send(handler, api.getBundleProducts(bundleId, page, perPage), onSuccess, onError)
    }

    /** Buys [planId] of the bundle; the server answers unpaid purchases with an error. */
    @JvmStatic
    fun buyBundle(handler: SubscriptionHandler?, bundleId: Long, planId: Long, bundleToken: String?, paymentToken: String?, walletAddress: String?,
                  onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        // Only plan_id is sent on every purchase; each token and the wallet address are added only
        // when not blank.
        val body = JsonObject().apply {
            addProperty("plan_id", planId)
            bundleToken.orNull()?.let { addProperty("bundle_token", it) }
            paymentToken.orNull()?.let { addProperty("payment_token", it) }
            walletAddress.orNull()?.let { addProperty("wallet_address", it) }
        }
        // The answer is cast to Any so that run accepts it; its value is then ignored.
        run(handler, api.buyBundle(bundleId, body).map { it as Any }, onSuccess, onError)
    }

    @JvmStatic
    fun changeBundlePlan(handler: SubscriptionHandler?, bundleId: Long, planId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        // The same cast as buyBundle; only plan_id goes in the body.
        run(handler, api.changeBundlePlan(bundleId, JsonObject().apply { addProperty("plan_id", planId) }).map { it as Any }, onSuccess, onError)
    }

    @JvmStatic
    fun getPurchasedBundle(handler: SubscriptionHandler?, bundleId: Long,
                           onSuccess: MNConsumer<in PurchasedBundleData>, onError: MNConsumer<in CommandError>) {
        // The member's purchased bundle data.
        send(handler, api.getPurchasedBundle(bundleId), onSuccess, onError)
    }

    @JvmStatic
    fun getTaxInfo(handler: SubscriptionHandler?, bundleId: Long, planId: Long, zip: String?, countryCode: String?, taxId: String?,
                   onSuccess: MNConsumer<in TaxData>, onError: MNConsumer<in CommandError>) {
        // Each tax detail is optional: a blank zip, country code or tax id is sent as null.
        send(handler, api.getTaxInfo(bundleId, planId, zip.orNull(), countryCode.orNull(), taxId.orNull()), onSuccess, onError)
    }

    @JvmStatic
    fun getCustomerData(handler: SubscriptionHandler?, onSuccess: MNConsumer<in CustomerData>, onError: MNConsumer<in CommandError>) {
        // The customer data on the current network.
        send(handler, api.getCustomerData(Network.current().id), onSuccess, onError)
    }

    @JvmStatic
    fun getSubscriptions(handler: SubscriptionHandler?, page: Int,
                         onSuccess: MNConsumer<in ArrayList<SettingsPurchase>>, onError: MNConsumer<in CommandError>) {
        // One page of subscriptions, each turned into a SettingsPurchase; the paging counts are
        // lost.
        send(handler, api.getSubscriptions(page).settingsPurchases<SubscriptionData> { SettingsPurchase(it) }, onSuccess, onError)
    }

    @JvmStatic
    fun getUpcomingCharges(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ArrayList<SettingsPurchase>>, onError: MNConsumer<in CommandError>) {
        // Upcoming charges are read as subscription rows too.
        send(handler, api.getUpcomingCharges().settingsPurchases<SubscriptionData> { SettingsPurchase(it) }, onSuccess, onError)
    }

    private fun purchases(handler: SubscriptionHandler?, kind: String, page: Int?,
                          onSuccess: MNConsumer<in ArrayList<SettingsPurchase>>, onError: MNConsumer<in CommandError>) {
        // kind names the purchase list and page is null for the unpaged kinds; each row becomes a
        // SettingsPurchase.
        send(handler, api.getPurchasedBundles(kind, page).settingsPurchases<PurchasedBundleTinyData> { SettingsPurchase(it) }, onSuccess, onError)
    }

    /**
     * These wrappers differ only by kind: one_time, free, other, token_gated, pending and
     * installments are fetched without a page, while imported and past take one.
     */
    @JvmStatic
    fun getPurchases(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ArrayList<SettingsPurchase>>, onError: MNConsumer<in CommandError>) =
        purchases(handler, "one_time", null, onSuccess, onError)

    @JvmStatic
    fun getFree(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ArrayList<SettingsPurchase>>, onError: MNConsumer<in CommandError>) =
        purchases(handler, "free", null, onSuccess, onError)

    @JvmStatic
    fun getOtherPurchases(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ArrayList<SettingsPurchase>>, onError: MNConsumer<in CommandError>) =
        purchases(handler, "other", null, onSuccess, onError)

    @JvmStatic
    fun getTokenGated(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ArrayList<SettingsPurchase>>, onError: MNConsumer<in CommandError>) =
        purchases(handler, "token_gated", null, onSuccess, onError)

    @JvmStatic
    fun getPendingBundles(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ArrayList<SettingsPurchase>>, onError: MNConsumer<in CommandError>) =
        purchases(handler, "pending", null, onSuccess, onError)

    @JvmStatic
    fun getInstallments(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ArrayList<SettingsPurchase>>, onError: MNConsumer<in CommandError>) =
        purchases(handler, "installments", null, onSuccess, onError)

    @JvmStatic
    fun getImportedSubscriptions(handler: SubscriptionHandler?, page: Int,
                                 onSuccess: MNConsumer<in ArrayList<SettingsPurchase>>, onError: MNConsumer<in CommandError>) =
        purchases(handler, "imported", page, onSuccess, onError)

    @JvmStatic
    fun getPastSubscriptions(handler: SubscriptionHandler?, page: Int,
                             onSuccess: MNConsumer<in ArrayList<SettingsPurchase>>, onError: MNConsumer<in CommandError>) =
        purchases(handler, "past", page, onSuccess, onError)

    /**
     * This overload hands on the raw past list with its counts, not SettingsPurchase rows.
     */
    @JvmStatic
    fun getPastSubscriptions(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ListData<PurchasedBundleTinyData>>, onError: MNConsumer<in CommandError>) {
        send(handler, api.getPurchasedBundles("past", null), onSuccess, onError)
    }

    /** The sections of the member's purchases screen (upcoming charges, subscriptions and so on). */
    @JvmStatic
    fun getPaymentsSummary(handler: SubscriptionHandler?, onSuccess: MNConsumer<in PaymentsSummaryData>, onError: MNConsumer<in CommandError>) {
        // The summary of the current network.
        send(handler, api.getPaymentsSummary(Network.current().id), onSuccess, onError)
    }

    @JvmStatic
    fun sendImportedSubscriptionsVerificationEmail(handler: SubscriptionHandler?, onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        // Addressed to the current network; the answer's value is passed on untyped.
        send(handler, api.sendImportedSubscriptionsVerificationEmail(Network.current().id), onSuccess, onError)
    }

    @JvmStatic
    fun finalizeImportedSubscriptions(handler: SubscriptionHandler?, verificationCode: String?,
                                      onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        // A blank code leaves an empty body {}.
        val body = JsonObject().apply { verificationCode.orNull()?.let { addProperty("code", it) } }
        send(handler, api.finalizeImportedSubscriptions(Network.current().id, body), onSuccess, onError)
    }

    @JvmStatic
    fun getWallets(handler: SubscriptionHandler?, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<Wallet>>, onError: MNConsumer<in CommandError>) {
        // One page of the member's wallets.
        send(handler, api.getWallets(page, perPage), onSuccess, onError)
    }

    @JvmStatic
    fun createWallet(handler: SubscriptionHandler?, body: Any, onSuccess: MNConsumer<in Wallet>, onError: MNConsumer<in CommandError>) {
        // The body is sent as given, and the created wallet comes back.
        send(handler, api.createWallet(body), onSuccess, onError)
    }

    @JvmStatic
    fun unlinkWallet(handler: SubscriptionHandler?, wallet: Wallet, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        // Only the wallet's id is used.
        run(handler, api.unlinkWallet(wallet.id), onSuccess, onError)
    }

    /* Media */

    @JvmStatic
    fun uploadAsset(handler: SubscriptionHandler?, ownerId: String, image: Bitmap?, sourceUrl: String?, inputType: String?, isAttachment: Boolean,
                    onSuccess: MNConsumer<in AssetData>, onError: MNConsumer<in CommandError>) {
        // Owner and attachment flag are sent on every upload; the other parts depend on what the
        // caller supplies.
        val body = JsonObject().apply {
            addProperty("owner_id", ownerId)
            // Source url and input type go only when not blank, and a null image sends no data
            // key.
            sourceUrl.orNull()?.let { addProperty("source_url", it) }
            inputType.orNull()?.let { addProperty("input_type", it) }
            // The bitmap is compressed to PNG on the calling thread before the request starts; PNG
            // is lossless, so the quality 100 has no effect, and Base64.NO_WRAP keeps the text on
            // one line inside the JSON string.
            image?.let { bitmap ->
                val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                addProperty("data", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP))
            }
            // Sent on every upload, true or false.
            addProperty("attachment", isAttachment)
        }
        send(handler, api.uploadAsset(body), onSuccess, onError)
    }

    @JvmStatic
    fun uploadAssetMultipart(handler: SubscriptionHandler?, ownerId: String, file: MultipartBody.Part, isAttachment: Boolean, channelId: Long?,
                             onSuccess: MNConsumer<in AssetData>, onError: MNConsumer<in CommandError>) {
        // The file goes as a multipart part; channelId may be null.
        send(handler, api.uploadAssetMultipart(ownerId, isAttachment, channelId, file), onSuccess, onError)
    }

    @JvmStatic
    fun getKalturaUploadGrant(handler: SubscriptionHandler?, spaceId: Long, assetId: Long, filename: String,
                              onSuccess: MNConsumer<in KalturaGrantData>, onError: MNConsumer<in CommandError>) {
        // Asks for an upload grant for the asset's file name in the space.
        send(handler, api.getKalturaUploadGrant(spaceId, assetId, filename), onSuccess, onError)
    }

    /** Sends the video to the upload session; returns the request so that the upload can be cancelled. */
    @JvmStatic
    fun uploadKalturaVideoAsset(handler: SubscriptionHandler?, file: MultipartBody.Part, sessionUrl: String,
                                onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>): Command<Any> =
        send(handler, CommandExecutor.getDynamicCommandService(sessionUrl, true).uploadKalturaVideo(sessionUrl, file), onSuccess, onError)

    @JvmStatic
    fun kalturaStoreUpload(handler: SubscriptionHandler?, spaceId: Long, uploadId: String, uploadUrl: String, kalturaSession: String, filename: String,
                           onSuccess: MNConsumer<in KalturaStoreUploadData>, onError: MNConsumer<in CommandError>) {
        // The upload's id and url, the session and the file name are all sent as given to the
        // space.
        val body = JsonObject().apply {
            addProperty("upload_id", uploadId)
            addProperty("upload_url", uploadUrl)
            addProperty("kaltura_session", kalturaSession)
            addProperty("filename", filename)
        }
        send(handler, api.kalturaStoreUpload(spaceId, body), onSuccess, onError)
    }

    /* AI and text */

    @JvmStatic
    fun enhanceText(handler: SubscriptionHandler?, body: Any, onSuccess: MNConsumer<in String>, onError: MNConsumer<in CommandError>) {
        // The answer's "text" field, or "" when it is missing.
        send(handler, api.enhanceText(body).map { it.get("text")?.asString ?: "" }, onSuccess, onError)
    }

    @JvmStatic
    fun getTextEnhancementTypes(handler: SubscriptionHandler?, onSuccess: MNConsumer<in List<TextEnhancementTypeData>>, onError: MNConsumer<in CommandError>) {
        // Only the rows of the enhancement types.
        send(handler, api.getTextEnhancementTypes().items(), onSuccess, onError)
    }

    @JvmStatic
    fun getAiChatCompletion(handler: SubscriptionHandler?, body: Any, onSuccess: MNConsumer<in String>, onError: MNConsumer<in CommandError>) {
        // The mode "text" reads "result" as one string; "" when the field is missing.
        send(handler, api.getAiChatCompletion("text", body).map { it.get("result")?.asString ?: "" }, onSuccess, onError)
    }

    @JvmStatic
    fun getAiChatCompletionItems(handler: SubscriptionHandler?, body: Any, onSuccess: MNConsumer<in List<String>>, onError: MNConsumer<in CommandError>) {
        // The mode "items" reads "result" as an array of strings; a missing array gives an empty
        // list.
        send(handler, api.getAiChatCompletion("items", body).map { json ->
            json.getAsJsonArray("result")?.map { it.asString } ?: emptyList()
        }, onSuccess, onError)
    }

    @JvmStatic
    fun getAiChatCompletionYesNo(handler: SubscriptionHandler?, body: Any, onSuccess: MNConsumer<in Boolean>, onError: MNConsumer<in CommandError>) {
        // The mode "yes_no" reads "result" as a Boolean, and a missing field gives false.
        send(handler, api.getAiChatCompletion("yes_no", body).map { it.get("result")?.asBoolean ?: false }, onSuccess, onError)
    }

    @JvmStatic
    fun rateAiInteraction(handler: SubscriptionHandler?, interactionId: Long, sentiment: Any, targetableType: TargetableType, targetableId: Long?,
                          onSuccess: MNConsumer<in Any>, onError: MNConsumer<in CommandError>) {
        // sentiment may be an enum, sent lower-cased, or anything else as its text; targetable_id
        // goes only when given.
        val body = JsonObject().apply {
            addProperty("sentiment", queryValue(sentiment))
            addProperty("targetable_type", queryValue(targetableType))
            targetableId?.let { addProperty("targetable_id", it) }
        }
        send(handler, api.rateAiInteraction(interactionId, body), onSuccess, onError)
    }
}
