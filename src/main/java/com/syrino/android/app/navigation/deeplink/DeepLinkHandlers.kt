/*
 * Carries out each routed app link: every handler gets the link's DeepLinkContext, opens a screen
 * and reports the outcome back through the context's signalSuccess or signalError. DeepLinkRouter
 * finds a handler by its method name and single DeepLinkContext parameter, so renaming a handler
 * or changing its signature needs the router's name string changed too. Handlers for space
 * features switch to the main feed tab before sending their command on the navigation bus, since
 * the main tab's container carries those commands out. Other handlers show a dialog or fragment,
 * or pop the navigator, directly.
 */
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
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.gamification.screens.GiftTransactionDialog
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.ui.screens.AnnouncementFragment
import timber.log.Timber

/**
 * What each app link path opens (see [DeepLinkRouter]). Every handler takes the link's
 * [DeepLinkContext], opens its screen through the navigation bus or the navigator, and signals
 * the context when done.
 */
object DeepLinkHandlers {

    /**
     * Command failures reach the link's error handler the same way as failures a handler finds
     * itself.
     */
    private fun onError(context: DeepLinkContext) = MNConsumer<CommandError> { context.signalError(it) }

    /**
     * A link to another network than the current one can't be opened from inside this one.
     */
    private fun isForOtherNetwork(context: DeepLinkContext): Boolean {
        // Only a link that carries a network id is checked; one without an id opens in the current
        // network. Returning true after signalling lets the caller return without reporting a
        // second result.
        if (context.hasNetworkId && !context.isForCurrentNetwork()) {
            Timber.w("Deep link is for network ${context.networkId}, not the current network")
            context.signalError(CommandError.deepLinkFailure())
            return true
        }
        return false
    }

    /**
     * Reached from the bare link and from "networks/{network_id}"; only the latter is routed
     * without a session requirement, so the signed-out branch below can run.
     */
    @JvmStatic
    fun openNetwork(context: DeepLinkContext) {
        // Signed out, the link's network is the one onboarding signs into: its invitation (kept for
        // signing up) is all the link brings.
        if (!AppSession.isLoggedIn && context.isForIntermediateNetwork()) return context.signalSuccess()
        if (isForOtherNetwork(context)) return
        FragmentNavigator.switchMainTab(MainFragment.TabTarget.MAIN_FEED)
        // Success is signalled only once the pop to the network's first screen has finished.
        MBApplication.navigationBus.send(PopToNetworkRoot { context.signalSuccess() })
    }

    /**
     * Also routed from "spaces/{space_id}/{tab_type}" and from network-scoped space links.
     */
    @JvmStatic
    fun openSpace(context: DeepLinkContext) {
        if (isForOtherNetwork(context)) return
        FragmentNavigator.switchMainTab(MainFragment.TabTarget.MAIN_FEED)
        // The selected feature is the first one whose serialized name equals the tab_type segment.
        // For "spaces/12" there is no tab segment, so it is null, as it is for a segment that
        // names no feature.
        MBApplication.navigationBus.send(
            NavigateToSpace(
                spaceId = context.spaceId,
                referralToken = context.referralTokenParamOrNull,
                inviteToken = context.inviteTokenParamOrNull,
                selectedFeature = OwnableSpaceFeature.entries.firstOrNull { it.serializedName == context.tabType },
                onSuccess = { context.signalSuccess() },
                onError = onError(context),
            )
        )
    }

    /** A post or an event, at the linked comment when there is one. */
    @JvmStatic
    fun openPost(context: DeepLinkContext) {
        // Also handles "events/{post_id}"; the comment id is only set by the
        // "posts/{post_id}/comments/{comment_id}" route.
        FragmentNavigator.switchMainTab(MainFragment.TabTarget.MAIN_FEED)
        ContentController.selectPostId(context.postId)
            .withScrollToCommentId(context.commentId)
            .withSuccessHandler { context.signalSuccess() }
            .withErrorHandler(onError(context))
            .go()
    }

    @JvmStatic
    fun openAnnouncement(context: DeepLinkContext) {
        // The announcement is fetched first, and the fragment is built from the returned post
        // before success is signalled.
        NetworkPresenter.getPost(FragmentNavigator.getSubscriptionHandler(), context.announcementId, true, MNConsumer { post ->
            AnnouncementFragment.create(post).show()
            context.signalSuccess()
        }, onError(context))
    }

    /** A bundle's about page (its plans). */
    @JvmStatic
    fun openBundle(context: DeepLinkContext) {
        PlanAboutLauncher.forBundle(context.bundleId)
            .withSuccessHandler { context.signalSuccess() }
            .withErrorHandler(onError(context))
            .go()
    }

    /** A level of the network's ambassador program. */
    @JvmStatic
    fun openLevel(context: DeepLinkContext) {
        // The level is opened within the current network, whatever network the link came from.
        LevelDetailFragment.create(context.ambassadorLevelId, Network.current().id).show()
        context.signalSuccess()
    }

    /** A gift the member received. */
    @JvmStatic
    fun openGiftTransaction(context: DeepLinkContext) {
        // The linked transaction is looked up by id among the items of the fetched page. When none
        // matches, the link fails with deepLinkFailure, while a failed fetch goes to the context's
        // error handler.
        NetworkPresenter.getGiftTransactions(FragmentNavigator.getSubscriptionHandler(), User.current().id, true, 1, 100, MNConsumer { page ->
            val transaction = page.items.firstOrNull { it.id == context.giftTransactionId }
                ?: return@MNConsumer context.signalError(CommandError.deepLinkFailure())
            GiftTransactionDialog(transaction).show()
            context.signalSuccess()
        }, onError(context))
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
        // Unlike the space and collection handlers, this one sends its command without switching
        // tabs first.
        if (isForOtherNetwork(context)) return
        MBApplication.navigationBus.send(
            NavigateToProfile(context.userId, onSuccess = { context.signalSuccess() }, onError = onError(context))
        )
    }

    @JvmStatic
    fun openConversations(context: DeepLinkContext) {
        // Pops are synchronous with no failure path, so success is signalled right after.
        FragmentNavigator.popToConversationListFragment()
        context.signalSuccess()
    }

    @JvmStatic
    fun openNotifications(context: DeepLinkContext) {
        // The "notifications/{notification_id}" route lands here as well; its id is not used.
        FragmentNavigator.popToNotificationsFragment()
        context.signalSuccess()
    }
}
