/*
 * Holds everything parsed from one deep link: numeric and text path fields, the query parameters,
 * the target handler method and the success and error callbacks. The nested Builder gathers these
 * one by one, and build() copies them into a new context. invokeHandler() then calls the handler
 * method by reflection, passing the context. The handler reports back through signalSuccess or
 * signalError. fetchRelevantData can be run first to turn an invite token into invite data. The
 * companion object keeps one bundle token shared by all contexts, and each build() overwrites it.
 */
package com.syrino.android.app.navigation.deeplink

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.InviteData
import com.syrino.android.extensions.empty
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.Log
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import timber.log.Timber

/**
 * The constructor is private, so instances come only from Builder.build(). userSessionRequired
 * takes the Builder's appReadyState, which defaults to true.
 */
class DeepLinkContext private constructor(
    val originalUri: String,
    private val targetMethod: Method,
    private val userSessionRequired: Boolean)
{
    /**************************************************************************************************
     * Parameters
     **************************************************************************************************/
    private lateinit var onSuccess: MNAction
    /**
     * Both callbacks are lateinit. build() always assigns them, and replaceCallbacks may swap them
     * later; the signal methods run whichever pair is current.
     */
    private lateinit var onError: MNConsumer<CommandError>

    /**
     * Read only by isSourceExternal() and canLaunchDeepLinkInBrowser().
     */
    private var sourceExternal: Boolean = false

    /**
     * Whether the handled path may have a corresponding web path to open in a web browser.
     */
    var canPathSupportWebRedirect: Boolean = false
        private set

    /**
     * Maps each query key to all of its values; the accessors below read only the first value.
     * build() assigns the Builder's map reference, so removals here also change the map given to
     * setQueryFields.
     */
    private var queryFields: HashMap<String, List<String>> = hashMapOf()

    /**
     * -1 means the path had no such field; every has* check tests for a value greater than -1.
     */
    var networkId: Long = -1
        private set
    var spaceId: Long = -1
        private set
    var collectionId: Long = -1
        private set
    var bundleId: Long = -1
        private set
    var userId: Long = -1
        private set
    var postId: Long = -1
        private set
    var commentId: Long = -1
        private set
    var announcementId: Long = -1
        private set
    var notificationId: Long = -1
        private set
    var ambassadorLevelId: Long = -1
        private set
    var giftTransactionId: Long = -1
        private set

    /**
     * An empty string means unset; the has* checks use isNotBlank, so a blank value also counts as
     * unset.
     */
    var tabType: String = String.empty()
        private set
    var postType: String = String.empty()
        private set
    var pinnedType: String = String.empty()
        private set

    /** Raw path segments captured by a wildcard. */
    private var wildcardCapture: ArrayList<String> = arrayListOf()

    /** Path joined from the segments captured by a wildcard. */
    var wildcardPath: String = String.empty()
        private set

    /**
     * Replaced by invite() after a successful token fetch, and reset to a default InviteData by
     * clearInviteToken().
     */
    var inviteData: InviteData = InviteData()
        internal set

    /** The original web domain link that may have matched this deep link handler.*/
    var originalWebDomainLink: String = String.empty()
        private set

    /**************************************************************************************************
     * Builder
     **************************************************************************************************/
    class Builder(private val originalUri: String) {
        /**
         * If setTargetMethod is never called, build() throws UninitializedPropertyAccessException
         * when it reads this property.
         */
        private lateinit var targetMethod: Method
        private var sourceExternal: Boolean = false
        private var canPathSupportWebRedirect: Boolean = false

        /**
         * Indicates if the deep link handler requires an active account session to be valid.
         */
        private var appReadyState: Boolean = true

        /**
         * The no-op defaults mean the context's lateinit callbacks are always set, even when no
         * handler was supplied.
         */
        private var successHandler: MNAction = MNAction { }
        private var errorHandler: MNConsumer<CommandError> = MNConsumer { }

        private var networkId: Long = -1
        private var spaceId: Long = -1
        private var collectionId: Long = -1
        private var bundleId: Long = -1
        private var userId: Long = -1
        private var postId: Long = -1
        private var commentId: Long = -1
        private var announcementId: Long = -1
        private var notificationId: Long = -1
        private var ambassadorLevelId: Long = -1
        private var giftTransactionId: Long = -1

        private var tabType: String = String.empty()
        private var postType: String = String.empty()
        private var pinnedType: String = String.empty()

        private var queryFields: HashMap<String, List<String>> = hashMapOf()
        private var wildcardCapture: ArrayList<String> = arrayListOf()

        /** The original web domain link that may have matched this deep link handler.*/
        private var originalWebDomainLink: String = String.empty()

        fun build(): DeepLinkContext
        {
            val context = DeepLinkContext(originalUri, targetMethod, appReadyState)

            context.networkId = networkId
            context.spaceId = spaceId
            context.collectionId = collectionId
            context.bundleId = bundleId
            context.userId = userId
            context.postId = postId
            context.commentId = commentId
            context.announcementId = announcementId
            context.notificationId = notificationId
            context.ambassadorLevelId = ambassadorLevelId
            context.giftTransactionId = giftTransactionId

            context.tabType = tabType
            context.postType = postType
            context.pinnedType = pinnedType

            context.queryFields = queryFields
            context.sourceExternal = sourceExternal
            context.originalWebDomainLink = originalWebDomainLink
            context.canPathSupportWebRedirect = canPathSupportWebRedirect

            // Writes the shared companion token from this link's first bundle_token value. A link
            // without one sets it to the empty string, which clears any earlier token.
            bundleToken = context.bundleTokenParam
            context.wildcardCapture = wildcardCapture

            /* Process collected wildcard section */
            if (wildcardCapture.isNotEmpty())
            {
                // wildcardPath is set only when something was captured; with no captures it stays
                // empty.
                context.wildcardPath = UrlUtil.concatenatePaths(wildcardCapture.toTypedArray())
            }

            /* Assign the success and error handlers. */
            context.onSuccess = successHandler
            context.onError = errorHandler

            return context
        }

        /**
         * A field name matches only after the characters in DeepLinkRouter.FIELD_TRIM are stripped
         * from both ends. Unknown names are ignored silently, and "level_id" fills
         * ambassadorLevelId.
         */
        fun setPathField(field: String, value: Long) {
            when (field.trim(*DeepLinkRouter.FIELD_TRIM.toCharArray())) {
                "network_id" -> networkId = value
                "space_id" -> spaceId = value
                "user_id" -> userId = value
                "post_id" -> postId = value
                "comment_id" -> commentId = value
                "announcement_id" -> announcementId = value
                "notification_id" -> notificationId = value
                "collection_id" -> collectionId = value
                "bundle_id" -> bundleId = value
                "level_id" -> ambassadorLevelId = value
                "gift_transaction_id" -> giftTransactionId = value
            }
        }

        /**
         * Same trimming rule as the Long overload, but only for the three text fields; any other
         * name is ignored.
         */
        fun setPathField(field: String, value: String) {
            when (field.trim(*DeepLinkRouter.FIELD_TRIM.toCharArray())) {
                "tab_type" -> { tabType = value }
                "pinned_type" -> { pinnedType = value }
                "post_type" -> { postType = value }
            }
        }

        /**
         * The value becomes requiresUserSession() on the built context.
         */
        fun setAppReadyState(appReadyState: Boolean) {
            this.appReadyState = appReadyState
        }

        fun setCanPathSupportWebRedirect(canPathSupportWebRedirect: Boolean) {
            this.canPathSupportWebRedirect = canPathSupportWebRedirect
        }

        fun setErrorHandler(handler: MNConsumer<CommandError>) {
            errorHandler = handler
        }

        fun setIsSourceExternal(isSourceExternal: Boolean) {
            sourceExternal = isSourceExternal
        }

        fun setOriginalWebDomainLink(originalWebDomainLink: String) {
            this.originalWebDomainLink = originalWebDomainLink
        }

        fun setQueryFields(fields: HashMap<String, List<String>>) {
            queryFields = fields
        }

        fun setSuccessHandler(handler: MNAction) {
            successHandler = handler
        }

        fun setTargetMethod(method: Method) {
            targetMethod = method
        }

        /**
         * The list is kept by reference. build() joins it into wildcardPath only when it is not
         * empty.
         */
        fun setWildcardCapture(capture: ArrayList<String>) {
            wildcardCapture = capture
        }
    }

    /**************************************************************************************************
     * Completion Handlers
     **************************************************************************************************/
    fun signalSuccess() {
        Timber.d("Signaling Success")
        onSuccess.run()
    }

    /**
     * Sends the failure and the original URI to the server log, then passes the error to the
     * current onError.
     */
    fun signalError(error: CommandError) {
        Timber.d("Signaling Command Error: ${error.message}")

        /* Report the failure to the server */
        Log.toServer(Log.Label.DEEP_LINK_ERROR, "Failed to handle deep link: $originalUri, ${error.message}")
        onError.accept(error)
    }

    /**
     * Unlike the overload above, this sends nothing to the server and always passes
     * CommandError.deepLinkFailure().
     */
    fun signalError() {
        Timber.d("Signaling Generic Error")
        onError.accept(CommandError.deepLinkFailure())
    }

    /**************************************************************************************************
     * Command Logic
     **************************************************************************************************/
    /**
     * Chains the fetches this deep link needs, then calls [onComplete].
     */
    fun fetchRelevantData(onComplete: MNAction)
    {
        val chainedExecutor = ChainedExecutor()
        // The fetch is queued only when the link has an invite_token key and a network id.
        // Otherwise the executor has no tasks before completion.
        val shouldFetchInviteToken = hasInviteTokenParam() && hasNetworkId

        if (shouldFetchInviteToken)
        {
            chainedExecutor.addTask(
                ChainedExecutor.ChainedTask("Invite Token Fetch", false) {
                    // Network.getById is called only from here, so the lookup happens only when an
                    // invite token must be generated.
                    finishedCallback, _ ->
                        Network.getById(networkId) {
                            fetchedSpace ->
                                fetchedSpace.generateInviteToken(
                                    onSuccess = {
                                        token ->
                                            invite(token, fetchedSpace)
                                    },
                                    onError = {
                                        error ->
                                            handleFetchError(error)
                                            handleFetchFail()
                                    },
                                    finally = {
                                        finishedCallback.run()
                                    }
                                )
                        }
                }
            )
        }

        // onComplete is passed both as the first argument and as the trailing lambda.
        chainedExecutor.execute(onComplete) {
            onComplete.run()
        }
    }

    fun invokeHandler()
    {
        try
        {
            Timber.d("Invoking Handler ${targetMethod.name}()")

            // The receiver is null, so targetMethod must be a static method taking this context as
            // its only argument.
            targetMethod.invoke(null, this)
        }
        catch (e: InvocationTargetException)
        {
            // Only exceptions thrown inside the handler arrive wrapped in
            // InvocationTargetException. Reflection errors such as IllegalAccessException or
            // IllegalArgumentException are not caught here and propagate to the caller.
            Timber.e("Deep Link handler crashed: %s", e.message)
            signalError(CommandError.deepLinkFailure())
        }
    }

    /**
     * Returns false for a link without a network id, before Network is consulted.
     */
    fun isForCurrentNetwork(): Boolean {
        return hasNetworkId && Network.isCurrent(networkId)
    }

    fun isForIntermediateNetwork(): Boolean {
        return hasNetworkId && Network.isIntermediate(networkId)
    }

    fun isSourceExternal(): Boolean {
        return sourceExternal
    }

    fun requiresUserSession(): Boolean
    {
        return userSessionRequired
    }

    /**
     * Later signalSuccess or signalError calls go to these callbacks and no longer to the ones set
     * by the Builder.
     */
    fun replaceCallbacks(onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        Timber.d("Replacing Success and Error Callbacks...")

        this.onSuccess = onSuccess
        this.onError = onError
    }

    /**
     * Removing the key makes hasInviteTokenParam() false, and inviteData goes back to its default.
     */
    fun clearInviteToken()
    {
        queryFields.remove("invite_token")
        inviteData = InviteData()
    }

    fun clearMuat() {
        queryFields.remove("muat")
    }

    /**
     * All three conditions must hold. When originalWebDomainLink is blank, the check passes only
     * if UrlUtil.isDeepLink(originalUri) is false.
     */
    fun canLaunchDeepLinkInBrowser() =
        sourceExternal && canPathSupportWebRedirect && (originalWebDomainLink.isNotBlank() || !UrlUtil.isDeepLink(originalUri))

    fun launchInBrowser()
    {
        // Prefers the matched web link and falls back to originalUri when that is blank.
        val target = originalWebDomainLink.ifBlank {
            originalUri
        }

        AppUtil.launchBrowserExclusive(target)
    }


    /**************************************************************************************************
     * Helper Functions
     **************************************************************************************************/
    private fun invite(token: String, fetchedSpace: Network)
    {
        inviteData = InviteData(
            inviteToken = token,
            spaceAvatarImageUrl = fetchedSpace.lightAvatarUrl,
            spaceName = fetchedSpace.name
        )

        Timber.d("Successfully generated invite data name:${fetchedSpace.name}, avatar:${fetchedSpace.lightAvatarUrl}")
    }

    private fun handleFetchError(error: CommandError) {
        Timber.w("Error fetching data specific content:${error.code}, message:${error.message}")
    }

    private fun handleFetchFail() {
        Timber.w("Network did not exist for Invite Token generation. Wiping the token from the query fields.")
        clearInviteToken()
    }

    /**
     * Also true when neither id is set, since both are then -1.
     */
    fun spaceIdSameAsNetworkId() =
        networkId == spaceId

    /**
     * @return [spaceId] if it is set, otherwise [networkId].
     */
    fun spaceOrNetworkId(): Long {
        // Example: spaceId -1 and networkId 42 give 42; spaceId 7 gives 7 whatever networkId is.
        return if (spaceId != -1L) spaceId else networkId
    }

    /**
     * Each has* property below uses the same unset sentinel: ids must be greater than -1, and text
     * fields must be non-blank.
     */
    val hasUserId get() = userId > -1L

    val hasNetworkId: Boolean
        get() = networkId > -1L

    val hasSpaceId: Boolean
        get() = spaceId > -1L

    val hasBundleId get() = bundleId > -1L

    val hasTabType: Boolean
        get() = tabType.isNotBlank()

    /**
     * @return true - if [pinnedType] is "welcome"
     */
    fun pinnedTypeAsWelcome(): Boolean {
        // The comparison is exact and case-sensitive, so "Welcome" gives false.
        return pinnedType == "welcome"
    }

    val hasPinnedType: Boolean
        get() = pinnedType.isNotBlank()

    val hasPostType: Boolean
        get() = postType.isNotBlank()

    val hasPostId: Boolean
        get() = postId > -1L

    val hasCommentId: Boolean
        get() = commentId > -1L

    val hasAnnouncementId: Boolean
        get() = announcementId > -1L

    val hasNotificationId: Boolean
        get() = notificationId > -1L

    val hasAmbassadorLevelId: Boolean
        get() = ambassadorLevelId > -1L

    val hasGiftTransactionId: Boolean
        get() = giftTransactionId > -1L

    /**************************************************************************************************
     * Parameters
     **************************************************************************************************/
    fun hasBundleTokenParam(): Boolean
    {
        return bundleTokenParam.isNotBlank()
    }

    val bundleTokenParam: String
        get()
        {
            // Missing key or empty value list gives the empty string, so hasBundleTokenParam() is
            // then false.
            return queryFields["bundle_token"]?.firstOrNull() ?: String.empty()
        }

    fun hasInviteTokenParam() : Boolean
    {
        // Tests only for the key, so a key with no usable value still gives true while
        // inviteTokenParam returns "".
        return queryFields.containsKey("invite_token")
    }

    val inviteTokenParam: String
        get() = inviteTokenParamOrNull ?: String.empty()

    /**
     * What the link's invite token invites to, as the invite endpoint names it: a bundle, a space
     * or (without either) the network.
     */
    val inviteTarget: String
        get() = when {
            // These tests use > 0 rather than > -1, so an id of 0 counts as absent here. Example:
            // bundleId 5 and spaceId 3 give "bundle"; bundleId -1 and spaceId 3 give "space";
            // neither gives "network".
            bundleId > 0 -> "bundle"
            spaceId > 0 -> "space"
            else -> "network"
        }

    val inviteTokenParamOrNull: String?
    get() = queryFields["invite_token"]?.firstOrNull()

    val searchParam: String
        get() = queryFields["term"]?.firstOrNull() ?: String.empty()

    val bundleInviteTokenParam: String?
        get() = queryFields["bundle_invite_token"]?.firstOrNull()

    fun hasMuatParam(): Boolean {
        return queryFields.containsKey("muat")
    }

    val muatParam: String?
    get() = queryFields["muat"]?.firstOrNull()

    /**
     * Null when the key is missing or its first value is not a whole number, for example "abc".
     */
    val customFieldScrollIdParam: Long?
    get() = queryFields["scroll_to_field_id"]?.firstOrNull()?.toLongOrNull()

    val verificationToken: String?
        get() = queryFields["verification_token"]?.firstOrNull()

    fun hasNotificationIdParam() : Boolean
    {
        return queryFields.containsKey("notification_id")
    }

    /**
     * Read from the query string and separate from the path field notificationId. A missing or
     * non-numeric value gives -1.
     */
    val notificationIdParam: Long
    get() = queryFields["notification_id"]?.firstOrNull()?.toLongOrNull() ?: -1

    fun hasReferralTokenParam(): Boolean
    {
        return queryFields.containsKey("referral_token")
    }

    val referralTokenParamOrNull: String?
    get() = queryFields["referral_token"]?.firstOrNull()

    fun hasOriginMethodParam(): Boolean {
        return queryFields.containsKey("origin_method")
    }

    fun hasInstanceIndexParam(): Boolean {
        return queryFields.containsKey("instance_index")
    }

    val instanceIndexParam: String
        get() = queryFields["instance_index"]?.firstOrNull() ?: String.empty()

    val originMethodParam: String
        get() = queryFields["origin_method"]?.firstOrNull() ?: ""

    fun hasMessageIdParam(): Boolean {
        // Both conditions are needed. A present but non-numeric "message_id" parses to -1 and
        // gives false.
        return queryFields.containsKey("message_id") && messageIdParam > -1L
    }

    val messageIdParam: Long
        get() = queryFields["message_id"]?.firstOrNull()?.toLongOrNull() ?: -1L

    val replyToIdParam: Long
        get() = queryFields["reply_to_id"]?.firstOrNull()?.toLongOrNull() ?: -1L

    /**
     * Read from the query string. The path field with the same name is stored in
     * ambassadorLevelId.
     */
    val ambassadorLevelIdParam: Long
        get() = queryFields["level_id"]?.firstOrNull()?.toLongOrNull() ?: -1L

    /**************************************************************************************************
     * Conditionals
     **************************************************************************************************/
    val webSafeQueryParams: Map<String, List<String>>
        get()
        {
            /* Copy all query fields except "muat" (matched ignoring case), which must not be
             * passed to a web browser.
             */
            val prunedParams = linkedMapOf<String, List<String>>()
            // queryFields is a HashMap, so the linked map keeps that map's iteration order, which
            // is not the order of the link.
            queryFields.forEach {
                if (!it.key.equals("muat", ignoreCase = true))
                {
                    prunedParams[it.key] = it.value
                }
            }

            return prunedParams
        }

    companion object {
        /**
         * Shared by every context in the process. build() overwrites it each time, and the setter
         * logs the old and new values.
         */
        var bundleToken: String = String.empty()
        get()
        {
            return field
        }
        set(value)
        {
            Timber.d("Setting bundle token '$field' -> '$value'")
            field = value
        }

        @JvmStatic
        val bundleTokenOrNull: String?
        get() = if (hasBundleToken()) bundleToken else null

        fun hasBundleToken(): Boolean
        {
            return bundleToken.isNotBlank()
        }

        fun clearBundleToken()
        {
            Timber.d("Clearing bundle token '$bundleToken'")
            // Going through the setter also logs the change from the old token to empty.
            bundleToken = String.empty()
        }
    }
}
