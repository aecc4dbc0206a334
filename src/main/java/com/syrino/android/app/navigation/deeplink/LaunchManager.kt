/*
 * Receives launch intents (deep links and push notification links) and turns them into
 * DeepLinkManager calls, reporting each outcome as a DeepLinkResult. tryHandlingIntent logs push
 * clicks, drops intents while state is UNINITIALIZED or PARSING, and may first wait for a Branch
 * session. It then either stores the intent in pendingIntent, when the app state calls for
 * deferral, or resolves it at once. resolveDeepLink sets PARSING, fetches link data through
 * NetworkPresenter and sets READY in both callbacks. handleDeferredIntentOrDeepLink later consumes
 * pendingIntent, or falls back to DeepLinkManager's deferred link.
 */
package com.syrino.android.app.navigation.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.managers.App
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppState
import com.syrino.android.extensions.IntentUtil
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isNull
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog

import io.branch.referral.Branch

import timber.log.Timber

/**
 * The Launch Manager handles Deep/Deferred Links and Notifications.
 */
object LaunchManager {
    // Necessary Constants
    const val ANALYTIC_OBJECT_ID_QUERY_PARAM = "analytic_object_id"
    /**
     * This and the constant above name query parameters read from the "link" extra of push
     * notification intents.
     */
    const val MESSAGE_ID_QUERY_PARAM = "chat_id"

    enum class State { UNINITIALIZED, READY, PARSING, }

    /**
     * Acts as the guard against overlapping work: UNINITIALIZED and PARSING both cause new intents
     * to be dropped or reported as busy.
     */
    private var state = State.UNINITIALIZED
    /**
     * Holds only the latest deferred intent, since each deferral overwrites it. It is cleared just
     * before that intent is resolved.
     */
    internal var pendingIntent: Intent? = null

    // High level subsystems that should be initialized.
    init {
        Timber.d("Initializing Launch Manager")
        // Referencing the object forces DeepLinkManager to initialize before this manager reports
        // READY.
        DeepLinkManager
        changeState(State.READY)
    }

    // State Management (DeepLinkCallback also returns the state to READY)
    fun changeState(newState: State) {
        Timber.d("Launch Manager State Change: [${state.name}]" +
                " --> [${newState.name}]")
        state = newState
    }

    fun resolveDeepLink(intent: Intent, function: (result: DeepLinkResult) -> Unit) {
        // The data URI takes priority over the "link" extra. tryHandlingIntent returns early when
        // both are missing.
        val deepLink = intent.data?.toString() ?: intent.getStringExtra("link").toString()
        // Decides the failure type reported below: external launches get the server error, while
        // in-app sources get an unresolved result.
        val launchedFromExternalDeepLink = !IntentUtil.isFromMNSource(intent)
        changeState(State.PARSING)
        Timber.d("Attempting to get deep link for $deepLink")
        // Both callbacks restore READY before doing anything else, so a failed or slow lookup
        // leaves no lasting block on later intents.
        NetworkPresenter.getDeepLink(
            MBApplication.getMainActivity(),
            UrlUtil.ensureUrlEncoded(deepLink),
            { deepLinkData ->
                changeState(State.READY)
                Timber.d("Deep link resolved for $deepLink")
                DeepLinkManager.handleDeepLink(deepLinkData, launchedFromExternalDeepLink, function)
            },
            { error: CommandError ->
                changeState(State.READY)
                Timber.w("Could not get deep link for $deepLink")
                function(
                    if (launchedFromExternalDeepLink) DeepLinkResult.endpointError(error)
                    else DeepLinkResult.unresolved()
                )
            }
        )
    }

    /**
     * The application can only launch (handle Notifications, Deep Links,
     * and Deferred Deep/Branch Links) when its state is:
     *  - AppState.BOOT
     *  - AppState.ADVANCED_BOOT
     *  - AppState.ONBOARDING
     *  - AppState.PRE_NORMAL
     *  - AppState.NORMAL
     */
    fun shouldDeferLaunch(): Boolean {
        return when (App.getCurrentState()) {
            AppState.UNINITIALIZED, AppState.PRE_BOOT -> {
                Timber.d("Deferring: Application not ready yet.")
                true
            }
            AppState.ERROR, AppState.FAILED -> {
                Timber.w("Deferring: Application is in an error state (implementation error).")
                true
            }
            AppState.BOOT, AppState.ADVANCED_BOOT, AppState.ONBOARDING,
            AppState.PRE_NORMAL, AppState.NORMAL -> { false }
        }
    }

    /**
     * Handles the pending deferred intent, or the deferred deep link if there is no pending intent.
     *
     * @param onResult Receives the result of the attempt.
     * @param showSpinner Should a loading dialog be shown while the intent is resolved?
     * @param showError Should a failure be reported as an error?
     * @param skipDeferCheck Should the intent be handled even if the application is not ready?
     */
    fun handleDeferredIntentOrDeepLink(
        onResult: (DeepLinkResult) -> Unit,
        showSpinner: Boolean = false,
        showError: Boolean = true,
        skipDeferCheck: Boolean = false
    ) {
        // Binding the property to a local keeps the intent usable after the field is set to null
        // further down.
        pendingIntent.let { pendingIntent: Intent? ->
            if (pendingIntent == null) {
                Timber.w("There is no pending deferred intent to execute, " +
                    "trying to handle deferred deep link.")
                // The three flags are passed through unchanged, so DeepLinkManager applies the
                // same spinner, error and defer rules.
                DeepLinkManager.handleDeferredLink({ result -> onResult(result) },
                    showSpinner, showError, skipDeferCheck)
                return
            }

            Timber.d("Handling Deferred Deep Link: $pendingIntent")

            // Returning here leaves pendingIntent in place, so a later call can still run it.
            if (state.isEqualAny(State.UNINITIALIZED, State.PARSING)) {
                // Cannot execute links while intensive logic going on.
                Timber.w("Deep Link Manager blocked from processing deferred links.")
                onResult.invoke(DeepLinkResult.busy())

                return
            }

            // Check State
            if (!skipDeferCheck && shouldDeferLaunch()) {
                onResult.invoke(DeepLinkResult.deferred())

                return
            }

            if (showSpinner) {
                LoadingDialog.showDark()
            }
            // Cleared before resolving, so a second call while the lookup runs finds no intent and
            // cannot process it twice.
            this@LaunchManager.pendingIntent = null
            resolveDeepLink(pendingIntent) { result: DeepLinkResult ->
                if (showError && !result.isSuccess) {
                    Timber.w("Deferred intent could not be handled: ${result.errorCode}")
                }
                onResult(result)
            }
        }
    }

    fun tryHandlingIntent(activity: Activity, intent: Intent) {
        Timber.d("Attempting to handle intent.")

        // Ignoring Intent from AppsFlyer
        intent.data?.host?.let { host ->
            if (host == "") {
                Timber.d("AppsFlyer intent detected, ignoring.")

                return
            }
        }

        if (intent.data.isNull() && !intent.hasExtra("link")) {
            Timber.d("Intent Data/Extras Empty. There was no Deep Link to handle.")

            return
        }

        // Log push notification clicks from the link's query parameters
        intent.getStringExtra("link")?.let {
            Uri.parse(it)?.let { uri: Uri ->
                val originMethod = uri.getQueryParameter("origin_method")
                val messageId = uri.getQueryParameter(MESSAGE_ID_QUERY_PARAM)
                val analyticObjectId = uri.getQueryParameter(ANALYTIC_OBJECT_ID_QUERY_PARAM)

                if (originMethod == "mobile_push") {
                    if (messageId.isNotBlankOrNull()) {
                        LegacyAnalytics.sendEvent(
                            "new space chat message push notification",
                            "click",
                            "chat",
                            messageId
                        )
                    }

                    if (analyticObjectId.isNotBlankOrNull()) {
                        ClickAnalyticsEventModel(
                            ClickEvent.PUSH_NOTIFICATION,
                            objectType = ObjectType.PUSH_NOTIFICATION,
                            objectId = analyticObjectId
                        ).logEvent()
                    }
                }
            }
        }

        // Do not handle another intent while uninitialized or while a link is being parsed.
        if (state.isEqualAny(State.UNINITIALIZED, State.PARSING)) {
            Timber.d("Launch Manager is currently processing another intent.")

            return
        }

        // Try Handling as Branch IO Link (first)
        Timber.d("Trying to handle Intent as Branch IO Link (First).")
        // Setting READY in the deferral branch matters after the Branch path has set PARSING.
        // Otherwise every later intent would be dropped.
        val handleIntent: () -> Unit = {
            if (shouldDeferLaunch()) {
                pendingIntent = intent
                changeState(State.READY)
            } else {
                resolveDeepLink(intent) { result: DeepLinkResult ->
                    if (!result.isSuccess) {
                        Timber.w("Intent could not be handled: ${result.errorCode}")
                    }
                }
            }
        }

        // Only URIs with a link_click_id query go through Branch, and every other intent is
        // handled directly.
        if (intent.data == null ||
            !UrlUtil.hasUrlQuery(intent.data.toString(),
                "link_click_id", true)) {
            handleIntent()
            return
        }

        // PARSING blocks other intents until Branch reports back. handleIntent then returns the
        // state to READY, either directly or through resolveDeepLink's callbacks.
        changeState(State.PARSING)
        Branch.getInstance()?.let { branch: Branch ->
            branch.initSession(Branch.BranchReferralInitListener { _, _ ->
                handleIntent()
            }, intent.data, activity)
        } ?: run {
            // Without a Branch instance the intent is still handled, so the link is not lost.
            Timber.w("Could not get Branch instance")
            handleIntent()
        }
    }
}
