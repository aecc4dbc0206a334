package com.syrino.android.app.navigation.deeplink

import app.deeplink.DeepLinkCallback
import app.dispatch6.CallbackDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.data.json.LinkData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * Opens links inside the app. An app link is routed to its handler ([DeepLinkRouter]); any other
 * link is first resolved by the server into an app link. A link that can't be opened yet (the app
 * is booting, or the link needs a signed-in user) waits as the deferred link until
 * [handleDeferredLink] runs it.
 */
object DeepLinkManager {

    private var state: DeepLinkState = DeepLinkState.READY

    /**
     * The link waiting until the app can open it.
     */
    var pendingDeepLinkContext: DeepLinkContext? = null
        private set

    fun setDeepLinkState(newState: DeepLinkState) {
        Timber.d("Deep Link State Change: [$state] --> [$newState]")
        state = newState
    }

    fun updateState(newState: DeepLinkState) = setDeepLinkState(newState)

    fun clearDeferredLink() {
        pendingDeepLinkContext = null
    }

    fun clearAndReset() {
        clearDeferredLink()
        setDeepLinkState(DeepLinkState.READY)
    }

    /**
     * Opens the link. Returns whether it was taken (opened, resolving, or deferred).
     */
    @JvmStatic
    @JvmOverloads
    fun handleLink(
        url: String?,
        clearBackStack: Boolean = true,
        showLoadingDialog: Boolean = true,
        openBrowserFallback: Boolean = true,
    ): Boolean = handleLink(url, clearBackStack, MNConsumer<DeepLinkResult> { }, openBrowserFallback, url.orEmpty(), showLoadingDialog)

    /**
     * Opens the link; [onResult] receives how it went. A link that resolves to nothing opens in
     * the browser (at [fallbackUrl]) when [openBrowserFallback] says so.
     */
    @JvmStatic
    @JvmOverloads
    fun handleLink(
        url: String?,
        clearBackStack: Boolean,
        onResult: MNConsumer<DeepLinkResult>,
        openBrowserFallback: Boolean = true,
        fallbackUrl: String = url.orEmpty(),
        showLoadingDialog: Boolean = false,
    ): Boolean {
        if (url.isNullOrBlank()) {
            MNCallback.safeInvoke(onResult, DeepLinkResult.unresolved())
            return false
        }

        if (!UrlUtil.isDeepLink(url)) {
            // The server knows which app link a web link stands for.
            Timber.d("Resolving link through the server: $url")
            val callback: (DeepLinkResult) -> Unit = { result -> MNCallback.safeInvoke(onResult, result) }
            NetworkPresenter.getDeepLink(
                FragmentNavigator.getCurrentFragment() ?: MBApplication.getMainActivity(),
                UrlUtil.ensureUrlEncoded(url),
                DeepLinkCallback(callback, openBrowserFallback, fallbackUrl),
                DeepLinkCallback(openBrowserFallback, callback, fallbackUrl)
            )
            return true
        }

        return openAppLink(url, false, clearBackStack, showLoadingDialog, onResult) || run {
            if (openBrowserFallback && fallbackUrl.isNotBlank() && !UrlUtil.isDeepLink(fallbackUrl)) {
                AppUtil.launchBrowserExclusive(fallbackUrl)
            }
            false
        }
    }

    /**
     * Opens an app link that the server resolved from a link the app was started with.
     */
    fun handleDeepLink(data: LinkData, launchedFromExternalDeepLink: Boolean, onResult: (DeepLinkResult) -> Unit) {
        val link = UrlUtil.applyScheme(data.link)
        if (!openAppLink(link, launchedFromExternalDeepLink, true, false, MNConsumer { onResult(it) })) {
            Timber.w("Resolved deep link has no handler: $link")
        }
    }

    /**
     * Runs the deferred link, if there is one and the app is ready for it.
     */
    @JvmOverloads
    fun handleDeferredLink(
        onResult: MNConsumer<DeepLinkResult>,
        showSpinner: Boolean = false,
        showError: Boolean = true,
        skipDeferCheck: Boolean = false,
    ) {
        val context = pendingDeepLinkContext
        if (context == null) {
            MNCallback.safeInvoke(onResult, DeepLinkResult.nothingDeferred())
            return
        }
        if (!skipDeferCheck && shouldDefer(context)) {
            MNCallback.safeInvoke(onResult, DeepLinkResult.deferred())
            return
        }

        Timber.d("Handling deferred deep link: ${context.originalUri}")
        if (showSpinner) LoadingDialog.showDark()
        context.replaceCallbacks(
            MNAction {
                if (showSpinner) LoadingDialog.close()
                MNCallback.safeInvoke(onResult, DeepLinkResult.success())
            },
            MNConsumer<CommandError> { error ->
                if (showSpinner) LoadingDialog.close()
                if (showError) DialogUtil.showError(error)
                MNCallback.safeInvoke(onResult, DeepLinkResult.endpointError(error))
            }
        )
        processDeepLink(context)
    }

    /**
     * Fetches what the link needs (an invite, the network) and runs its handler. A link into a
     * network that isn't the current one first activates that network's session, and the outcome
     * decides what runs (CallbackDispatcher 23: signed in, or the invitation kept for sign-up).
     */
    fun processDeepLink(context: DeepLinkContext) {
        if (pendingDeepLinkContext === context) pendingDeepLinkContext = null
        context.fetchRelevantData {
            val handler = FragmentNavigator.getCurrentFragment() ?: MBApplication.getMainActivity()
            val onSession: (AppSessionResult) -> Unit = { CallbackDispatcher(context, 23)(it) }
            when {
                !context.hasNetworkId || context.isForCurrentNetwork() -> context.invokeHandler()
                context.hasMuatParam() -> AppSession.activateSessionWithMuat(handler, context.networkId, context.muatParam.orEmpty(), onSession)
                else -> AppSession.activateSession(handler, context.networkId, onSession)
            }
        }
    }

    /** While onboarding runs, its current strategy says which links wait until it is over. */
    private fun shouldDefer(context: DeepLinkContext): Boolean =
        state == DeepLinkState.BUSY_DEFERRED ||
            LaunchManager.shouldDeferLaunch() ||
            if (ExternalOnboarding.isActive()) ExternalOnboarding.navigator.currentStrategy.shouldDeferDeepLink(context)
            else context.requiresUserSession() && !AppSession.isLoggedIn

    private fun openAppLink(
        link: String,
        sourceExternal: Boolean,
        clearBackStack: Boolean,
        showLoadingDialog: Boolean,
        onResult: MNConsumer<DeepLinkResult>,
    ): Boolean {
        val context = DeepLinkRouter.route(
            link,
            sourceExternal,
            MNAction {
                if (showLoadingDialog) LoadingDialog.close()
                MNCallback.safeInvoke(onResult, DeepLinkResult.success())
            },
            MNConsumer<CommandError> { error ->
                if (showLoadingDialog) LoadingDialog.close()
                MNCallback.safeInvoke(onResult, DeepLinkResult.endpointError(error))
            }
        )
        if (context == null) {
            MNCallback.safeInvoke(onResult, DeepLinkResult.unresolved())
            return false
        }

        if (shouldDefer(context)) {
            Timber.d("Deferring deep link: $link")
            pendingDeepLinkContext = context
            MNCallback.safeInvoke(onResult, DeepLinkResult.deferred())
            return true
        }

        // Screens stacked in the full-screen dialog are left for the link's screen.
        if (clearBackStack) FullScreenContainerDialog.dismissIfShowing()
        if (showLoadingDialog) LoadingDialog.showDark()
        processDeepLink(context)
        return true
    }
}
