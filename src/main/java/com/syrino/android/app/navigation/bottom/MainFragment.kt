/*
 * Hosts the bottom-tab container fragments and passes tab switching, back presses, chat toasts and
 * event reactions to MainFragmentModel, which holds the pager and tab state. onViewCreated wires
 * the listeners: drawer side effects, user data updates, broadcasts, the event bus, the keyboard
 * and the current space. It then picks a starting tab, but only if no tab is selected yet.
 * onResume and onPause register and unregister the fragment with FragmentNavigator, toggle the
 * bottom tabs, and act on at most one of the companion's load flags. Screen reads the view model
 * state and gives MainScreen callbacks that launch tab switches in a composition coroutine scope.
 */
package com.syrino.android.app.navigation.bottom

import app.actions2.NavigationAction
import app.actions3.ActionRunner
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.R
import com.syrino.android.app.analytics.DatadogTracker
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.DisableToastContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.navigation.bottom.screens.MainScreen
import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.features.bottomtabs.api.ChatNavigation
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.bottomtabs.api.NotificationNavigation
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.bottomtabs.api.SearchNavigation
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.drawer.pages.SideEffect as DrawerSideEffect
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingContainerFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.talrinor.api.TalriNorProgressUpdatedEvent
import com.syrino.android.features.talrinor.components.TalriNorComposite
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import com.syrino.android.ui.utils.KeyboardHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import com.syrino.android.features.members.screens.InviteNetworkLaunchEvent
import com.syrino.android.features.members.screens.NetworkInvite
import com.syrino.android.features.members.screens.ShareLiveLaunchEvent
import com.syrino.android.features.live.context.LiveBroadcastActivity

/**
 * The single main fragment that hosts the child container fragments behind the bottom tab navigation.
 * @see [MainScreen] Composable that renders the bottom tabs.
 */
class MainFragment : BaseComposeFragment<MainFragmentModel>(),
    DisableSpaceContext, ChildScrollNotifier {

    /**
     * viewModels() scopes the model to this fragment, not its view, so the pager and selected tab
     * outlive a recreated view; the tab check in onViewCreated relies on this.
     */
    override val viewModel: MainFragmentModel by viewModels()
    /**
     * The drawer model is shared through the activity's store; the factory runs only when the
     * activity holds no instance yet.
     */
    private val drawerViewModel: NavigationDrawerViewModel by activityViewModels {
        viewModelFactory { initializer { NavigationDrawerViewModel() } }
    }
    /**
     * Built with the fragment, not the view, so there is one gallery per fragment instance: its
     * view is made in onViewCreated and the component is released in onDestroy.
     */
    private val liveGalleryComponent = GlobalLiveGalleryComponent(GlobalLiveGalleryModel()).apply {
        withTopPaddingRes(R.dimen.global_live_gallery_toolbar_margin)
    }
    private val talriNor = TalriNorComposite.create().apply {
        // Completing the checklist elsewhere than on its list shows the completion dialog.
        model.setOnChecklistCompleteListener(NavigationAction(10))
    }

    /**
     * Set only at the very end of onResume; read through hasResumedOnce.
     */
    private var resumedOnce = false
    /**
     * The setter recomputes gallery visibility, so each event-bus update hides or shows the
     * gallery at once; the field below follows the same pattern.
     */
    private var solmeBexConversationVisible = false
        set(value) {
            field = value
            updateLiveGalleryVisibility()
        }
    private var solmeBexCommentedPageVisible = false
        set(value) {
            field = value
            updateLiveGalleryVisibility()
        }
    /**
     * Kept so that a recreated view cancels the earlier collection first. It is launched in the
     * fragment's lifecycleScope, which outlives the view, so without the cancel every drawer side
     * effect would be handled once per view ever created.
     */
    private var sideEffectJob: Job? = null

    /**
     * Resolves the child of the currently selected container. It returns null if there is no
     * container or the container has no child, and that case is logged to Crashlytics instead of
     * thrown.
     */
    val currentChildFragment: MBFragment?
        get() {
            val containerFragment = viewModel
                .getCurrentContainerFragment(childFragmentManager)
            val fragment = containerFragment?.currentChildFragment

            if (fragment == null) {
                FirebaseCrashlytics.getInstance()
                    .log("MainFragment.getCurrentChildFragment() containerFragment is null")
            }

            return fragment
        }

    val hasResumedOnce: Boolean get() = resumedOnce

    /**
     * Compares a pager page index with an enum ordinal, so the main pager's page order must match
     * the declaration order of MainTabs.
     */
    val isHomeNavVisible: Boolean
        get() = viewModel.pagerState.currentPage == MainFragmentModel.MainTabs.HOME_NAV.ordinal

    val isMainTabSelected: Boolean
        get() = viewModel.currentTab == viewModel.mainTab

    /**
     * All five conditions must hold. For example, a current network whose flag is on, with no
     * solmeBex chat or commented page visible, still yields false while any live space is in PiP.
     */
    fun updateLiveGalleryVisibility() {
        viewModel.toggleLiveGallery(
            Network.hasCurrent()
                && Network.current().shouldShowGlobalLiveGallery
                && !solmeBexConversationVisible
                && !solmeBexCommentedPageVisible
                && Spaces.isAnyLiveSpaceInPip().not()
        )
    }

    private fun updateTalriNorVisibility() {
        viewModel.toggleTalriNor(
            Network.hasCurrent() && Network.current().shouldShowTalriNor
        )
    }

    /**
     * Returns true when the press was consumed by popping the current container's stack, and false
     * to leave it to the caller.
     */
    fun handleBackPressed(): Boolean {
        val currentContainer = viewModel.getCurrentContainerFragment(childFragmentManager)
            ?: return false
        val containerFragmentManager = currentContainer.childFragmentManager
        // Back goes to the newest screen below the top that doesn't skip on back (the starting
        // spinner does). Over the spinner alone, a screen of the network itself (its feed) took the
        // spinner's place as the root, and the back press is left to the caller; any other screen
        // goes back to the spinner, the root of a network with no screen of its own, under the drawer.
        val below = (containerFragmentManager.backStackEntryCount - 2 downTo 0)
            .map { containerFragmentManager.getBackStackEntryAt(it).name }
        // Example: the stack is [spinner, feed, post] with post on top, so below is [feed,
        // spinner]. If feed is not skip-on-back, it is the target. A single-entry stack gives an
        // empty range (-1 downTo 0), so no target is found and false is returned.
        val target = below.firstOrNull { (containerFragmentManager.findFragmentByTag(it) as? MBFragment)?.isSkipOnBack == false }
            ?: below.lastOrNull()
                ?.takeUnless { (currentContainer.currentChildFragment as? SpaceContext)?.primarySpaceContext.isCurrentNetwork() }
                ?.also { showHomeNav() }
            ?: return false
        // Flags 0 pops everything above the named entry but keeps that entry; the pop is
        // immediate, so the result is settled before true is returned.
        containerFragmentManager.popBackStackImmediate(target, 0)
        return true
    }

    /**
     * Any one of six conditions suppresses the toast, for example the current user's own last
     * message or a blacklisted sender.
     */
    fun handleShowChatToast(conversation: Conversation) {
        val currentUser = User.current()

        if (DisableToastContext.isToastingDisabled()
            || conversation.isConversationActive
            || conversation.isLiveSpaceChat
            || conversation.isMuted
            || conversation.lastMessage.isCurrentUser
            || currentUser.hasBlacklistedMember(
                conversation.lastMessage.user.id
            )
        ) return

        // All-member chats also check the conversation id against the user's muted space chats and
        // disabled space notifications before toasting.
        if (conversation.isSolmeBexAllMemberChat) {
            if (currentUser.hasMutedSpaceChatConversation(conversation.id)
                || currentUser.hasDisabledNotificationsForSpace(conversation.id)
            ) return

            ToastUtil.showChatToast(conversation)
        } else {
            ToastUtil.showChatToast(conversation)
        }
    }

    /**
     * Runs in lifecycleScope, so the switch is cancelled if the fragment is destroyed before it
     * completes.
     */
    fun handleShowChildFragment(fragment: MBFragment) {
        lifecycleScope.launch {
            viewModel.showFragmentInTabs(childFragmentManager, fragment)
        }
    }

    /**
     * Every tab redraws itself. With showTabUpdate, the visible child is also asked to update,
     * which the refresh broadcasts and drawer reloads rely on.
     */
    fun rerenderTabs(showTabUpdate: Boolean) {
        viewModel.bottomTabs.forEach { it.rerenderView() }

        if (showTabUpdate) {
            currentChildFragment?.updateViewIfReady()
        }
    }

    override fun onChildScrollStateChanged(isChildConsumingTouches: Boolean) {
        viewModel.onChildConsumingTouchesChanged(isChildConsumingTouches)
    }

    override fun onDestroy() {
        // Paired with the data-updated listener that onViewCreated adds to the current user.
        User.current().clearDataUpdatedEventListeners()
        // The gallery lives as long as this fragment; its handlers leave the network's live list with it.
        liveGalleryComponent.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        // Unregistering before super stops FragmentNavigator from routing main-fragment work here
        // while the fragment is paused.
        FragmentNavigator.unregisterMainFragment()
        viewModel.showBottomTabs = false

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FragmentNavigator.registerMainFragment(this)
        // Registration and showing the tabs happen even with no current network; everything after
        // the check below waits for one.
        viewModel.showBottomTabs = true
        if (!Network.hasCurrent()) return

        ExternalOnboarding.clear()
        rerenderTabs(false)
        MBApplication.getMainActivity().enableDrawer()

        // At most one branch runs per resume, in this order. If both the main and profile flags
        // are set, only the main tab is switched to, and the profile flag stays set until a later
        // resume.
        when {

            mainContainerNeedsToLoad -> {
                mainContainerNeedsToLoad = false
                switchToMainTab()
            }

            notificationsContainerNeedsToLoad -> {
                notificationsContainerNeedsToLoad = false
                switchToNotificationTab()
            }

            profileNeedsToLoad -> {
                profileNeedsToLoad = false
                switchToProfileTab()
            }

            FragmentNavigator.hasMainFragmentUIActions() -> {
                FragmentNavigator.resumeCachedMainFragmentUIActions()
            }
        }

        // resumedOnce is set after this call, so on the first resume anything reached from here
        // still reads hasResumedOnce as false.
        FragmentNavigator.currentFragment?.onMainFragmentResume()
        resumedOnce = true
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        // Tabs are re-shown only while the fragment is visible, which is what isViewAvailable
        // reports here.
        if (isViewAvailable()) {
            viewModel.showBottomTabs = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Warm up the caching of the community and current user avatar
        RemoteAsset.preloadImage(Network.current().avatarUrl.get(getViewContext()))
        RemoteAsset.preloadImage(User.current().avatarUrl)
        RemoteAsset.preloadImage(User.current().greyscaleAvatarUrl)

        drawerViewModel.refresh()
        // Cancels any collector left from an earlier view of this fragment before starting the new
        // one.
        sideEffectJob?.cancel()
        sideEffectJob = drawerViewModel.sideEffect
            .onEach { sideEffect ->
                when (sideEffect) {
                    is NavigationDrawerViewModel.SideEffect.NavigateToProfileTab -> switchToProfileTab()
                    is NavigationDrawerViewModel.SideEffect.ReloadUserInformation -> rerenderTabs(true)
                    // The panel closes, as it does for a space opened from it; the completion
                    // ends the side effect.
                    is DrawerSideEffect.GoLiveNetwork -> {
                        showMainContent()
                        LiveBroadcastActivity.startForCaster(Network.current())
                        // Called after the caster activity is started, which ends the side effect.
                        sideEffect.onComplete()
                    }
                    else -> Unit
                }
            }
            .launchIn(lifecycleScope)

        // Any change to the user's data re-checks whether the checklist banner should show.
        User.current()
            .addDataUpdatedEventListener { updateTalriNorVisibility() }

        // A missing target argument falls back to the main feed tab. Only for the first view: a view made again
        // (back from a screen that replaced this fragment) keeps the tab the member left, on which the kept pager stays.
        if (viewModel.bottomTabs.none { it.isSelected }) when (getArgumentSafe(TABTARGET, null as TabTarget?)) {
            // The argument is written by create() under the "target" key.
            TabTarget.CONVERSATIONS -> switchToConversationsTab()
            TabTarget.SEARCH -> switchToSearchTab()
            TabTarget.NOTIFICATION -> switchToNotificationTab()
            TabTarget.PROFILE -> switchToProfileTab()
            TabTarget.MAIN_FEED, null -> switchToMainTab()
        }

        // Focus lets the view receive key events. The listener consumes them once the fragment is
        // detached or the view is hidden, and passes them on otherwise.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { v, _, _ -> !isAdded || !v.isShown }

        AppUtil.hideKeyboard()

        // The privacy popup is shown only if the policy is not yet accepted and the popup is not
        // already up, so recreating the view does not stack a second one.
        if (User.current().hasAcceptedPrivacyPolicy().not()
            && FragmentNavigator.isShowingFragment(StrictPrivacyPopup::class.java).not()
        ) {
            FragmentNavigator.showFragment(StrictPrivacyPopup.create(2)) { }
            runWithDelay(300L) { }
        }

        // Keyboard show and hide changes re-run the gallery visibility check.
        KeyboardHandler.bindKeyboardListener(view, this) { updateLiveGalleryVisibility() }

        // Both broadcasts redraw the tabs and ask the visible child to update.
        addBroadcastObserver("event:data:network_refresh") { rerenderTabs(true) }
        addBroadcastObserver("event:data:feed_update") { rerenderTabs(true) }
        TogglePrivateChatHandler().subscribeToEvent(this) { updateLiveGalleryVisibility() }
        DatadogTracker.configureAndEnableRUM(Network.current())

        // One collector filters the shared event bus by type; events that match no case are
        // ignored.
        collectOnLifecycle(eventBus.subscribe()) {
            when (it) {
                is SpaceChatVisibilityStatusEvent -> solmeBexConversationVisible = it.isVisible
                is SpaceCommentedPageVisibilityChangedEvent -> solmeBexCommentedPageVisible = it.isVisible
                // The members screen's buttons: inviting goes ahead for the current network (the
                // members screen opens the invite), going live starts the caster's broadcast.
                is InviteNetworkLaunchEvent -> eventBus.post(NetworkInvite(Network.current()))
                is ShareLiveLaunchEvent -> LiveBroadcastActivity.startForCaster(it.owningSpace)
                // The checklist's banner follows its progress.
                is TalriNorProgressUpdatedEvent -> updateTalriNorVisibility()
                else -> Unit
            }
        }

        // Tied to Lifecycle.State.CREATED, so onboarding and live-event PiP requests are acted on
        // as long as the fragment is at least created.
        collectOnLifecycle(eventBus.subscribe(), Lifecycle.State.CREATED) {
            when (it) {
                is Broadcast.OpenOnboarding -> {
                    val shown = FragmentNavigator.isShowingFragment(StrictPrivacyPopup::class.java)
                    // Onboarding waits while the privacy popup is showing; the request is dropped,
                    // not queued.
                    if (shown) return@collectOnLifecycle
                    FragmentNavigator.showFragment(ExternalOnboardingContainerFragment(), true)
                }
                is Broadcast.OpenLiveEventPipView -> MainActivity.openLiveEventPipView(it.liveEvent)
                else -> return@collectOnLifecycle
            }
        }

        // Entering or leaving a space can change whether a live space is in PiP, one of the
        // gallery's conditions.
        collectOnLifecycle(Spaces.currentSpace) {
            updateLiveGalleryVisibility()
        }

        // Without a current network, neither the gallery view nor the checklist view is ever
        // created or populated.
        if (Network.hasCurrent()) {
            val network = Network.current()
            network.onlineLiveSpaces.fetch(this)
            // The gallery of rooms on air shows over the tabs once a room is; its view is made with this screen's.
            liveGalleryComponent.createView(layoutInflater)
            liveGalleryComponent.renderAndPopulate()
            // The checklist's banner shows once the checklist is fetched; its view is made with this screen's.
            talriNor.createView(layoutInflater)
            talriNor.renderAndPopulate()
            ActionRunner(network, this, 2).run()
            // Two seconds after the view is built, the network's active online live user count is
            // fetched again with reload set.
            AppUtil.runAfterDelay(2000L) { network.activeOnlineLiveUserCount.get(this, reload = true) }
        }

        // collectLatest drops handling of an older unread count when a newer one arrives.
        collectLatestOnLifecycle(IntercomUtil.getUnreadConversationCount()) {
            viewModel.updateUnreadConversationsCount(it)
        }
    }

    /**
     * Open the Home Navigation page
     */
    fun showHomeNav() {
        viewModel.showHomeNav()
    }

    /**
     * Switch back to the main content pages
     */
    fun showMainContent() {
        viewModel.showMainContent()
    }

    fun showProfileTabTip(@StringRes tipResourceId: Int) {
        viewModel.profileTab.showTipForTab(tipResourceId)
    }

    fun switchToConversationsTab() {
        lifecycleScope.launch {
            viewModel.switchToConversationsTab()
        }
    }

    fun switchToMainTab(forceHomeNavDismiss: Boolean = false) {
        lifecycleScope.launch {
            viewModel.switchToMainTab(forceHomeNavDismiss)
        }
    }

    fun switchToNotificationTab() {
        lifecycleScope.launch {
            viewModel.switchToNotificationTab()
        }
    }

    fun switchToProfileTab() {
        lifecycleScope.launch {
            viewModel.switchToProfileTab()
        }
    }

    fun switchToSearchTab() {
        lifecycleScope.launch {
            viewModel.switchToSearchTab()
        }
    }

    /**
     * Ties view availability to the fragment being visible, not merely having a view.
     */
    override fun isViewAvailable() = isVisible

    @Composable
    override fun Screen(localTabNavigation: (@Composable () -> Unit)?) {
        val coroutineScope = rememberCoroutineScope()
        // The pending scroll is used only once: the animation is launched and the field is
        // cleared, so a recomposition does not scroll again.
        viewModel.pendingMainTabScroll?.let {
            coroutineScope.launch { viewModel.pagerState.animateScrollToPage(it.ordinal) }
            viewModel.pendingMainTabScroll = null
        }
        val drawerState = drawerViewModel.drawerState
        val pagerState = viewModel.pagerState
        val bottomTabsPagerState = viewModel.bottomTabsPagerState
        val bottomTabs = viewModel.bottomTabs
        // The model's showTalriNor flag controls the checklist banner passed as showBanner.
        val basicWebTab = viewModel.showTalriNor
        val showLiveGallery = viewModel.showLiveGallery
        val talriNor = this.talriNor
        val liveGalleryComponent = this.liveGalleryComponent
        val childFragmentManager = this.childFragmentManager

        MainScreen(
            navigationDrawerState = drawerState,
            mainPager = pagerState,
            bottomTabsPager = bottomTabsPagerState,
            bottomTabs = bottomTabs,
            onPageChange = { page -> coroutineScope.launch { viewModel.onPageChange(page) } },
            onBottomTabSelected = { tab ->
                showMainContent()
                coroutineScope.launch { viewModel.switchToTab(tab) }
            },
            showBanner = basicWebTab,
            talriNorComposite = talriNor,
            showGallery = showLiveGallery,
            globalLiveGalleryComponent = liveGalleryComponent,
            childFragmentManager = childFragmentManager,
        )
    }

    /**
     * Stored in the arguments by create(); a missing value falls back to the main feed in
     * onViewCreated.
     */
    enum class TabTarget {
        MAIN_FEED,
        CONVERSATIONS,
        SEARCH,
        NOTIFICATION,
        PROFILE
    }

    companion object {
        /**
         * The load flags are shared by the whole process. onResume clears a flag only when it acts
         * on it.
         */
        @JvmField
        var mainContainerNeedsToLoad = false

        @JvmField
        var notificationsContainerNeedsToLoad = false

        @JvmField
        var profileNeedsToLoad = false

        /**
         * Built once when the class loads: one navigation annotation type for each of the five
         * bottom tabs.
         */
        @JvmField
        val SUPPORTED_NAVIGATION: Set<Class<out Annotation>> = buildSet {
            add(FeedNavigation::class.java)
            add(ChatNavigation::class.java)
            add(SearchNavigation::class.java)
            add(NotificationNavigation::class.java)
            add(ProfileNavigation::class.java)
        }

        private const val TABTARGET = "target"

        @JvmStatic
        fun create(tabTarget: TabTarget): MainFragment = MainFragment().apply {
            // A freshly built fragment has no arguments, so a Bundle is made. Arguments that
            // already exist keep their other keys.
            if (arguments == null) arguments = Bundle()
            arguments!!.putSerializable(TABTARGET, tabTarget)
        }
    }
}
