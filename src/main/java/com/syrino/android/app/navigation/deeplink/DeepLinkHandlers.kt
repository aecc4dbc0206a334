package com.syrino.android.app.navigation.deeplink

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

/**
 * What each app link path opens (see [DeepLinkRouter]). Every handler takes the link's
 * [DeepLinkContext], opens its screen through the navigation bus or the navigator, and signals
 * the context when done.
 */
object DeepLinkHandlers {

    private fun onError(context: DeepLinkContext) = MNConsumer<CommandError> { context.signalError(it) }

    /**
     * A link to another network than the current one can't be opened from inside this one.
     */
    private fun isForOtherNetwork(context: DeepLinkContext): Boolean {
        if (context.hasNetworkId && !context.isForCurrentNetwork()) {
            Timber.w("Deep link is for network ${context.networkId}, not the current network")
            context.signalError(CommandError.deepLinkFailure())
            return true
        }
        return false
    }

    @JvmStatic
    fun openNetwork(context: DeepLinkContext) {
        // Signed out, the link's network is the one onboarding signs into: its invitation (kept for
        // signing up) is all the link brings.
        if (!AppSession.isLoggedIn && context.isForIntermediateNetwork()) return context.signalSuccess()
        if (isForOtherNetwork(context)) return
        FragmentNavigator.switchMainTab(MainFragment.TabTarget.MAIN_FEED)
        MBApplication.navigationBus.send(PopToNetworkRoot { context.signalSuccess() })
    }

    @JvmStatic
    fun openSpace(context: DeepLinkContext) {
        if (isForOtherNetwork(context)) return
        FragmentNavigator.switchMainTab(MainFragment.TabTarget.MAIN_FEED)
        MBApplication.navigationBus.send(
            NavigateToSpace(
                spaceId = context.spaceId,
                referralToken = context.referralTokenParamOrNull,
                inviteToken = context.inviteTokenParamOrNull,
                onSuccess = { context.signalSuccess() },
                onError = onError(context),
            )
        )
    }

    @JvmStatic
    fun openCollection(context: DeepLinkContext) {
        FragmentNavigator.switchMainTab(MainFragment.TabTarget.MAIN_FEED)
        MBApplication.navigationBus.send(
            NavigateToSolmeBexCollection(context.collectionId, { context.signalSuccess() }, onError(context))
        )
    }

    @JvmStatic
    fun openProfile(context: DeepLinkContext) {
        if (isForOtherNetwork(context)) return
        MBApplication.navigationBus.send(
            NavigateToProfile(context.userId, onSuccess = { context.signalSuccess() }, onError = onError(context))
        )
    }

    @JvmStatic
    fun openConversations(context: DeepLinkContext) {
        FragmentNavigator.popToConversationListFragment()
        context.signalSuccess()
    }

    @JvmStatic
    fun openNotifications(context: DeepLinkContext) {
        FragmentNavigator.popToNotificationsFragment()
        context.signalSuccess()
    }
}
