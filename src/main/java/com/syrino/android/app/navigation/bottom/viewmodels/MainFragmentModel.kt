/*
 * Holds the navigation state for a main screen built from two pagers: an outer two-page pager that
 * moves between a home navigation page and the main content, and an inner pager whose pages are
 * the currently visible bottom tabs. The flags are backed by Compose mutable state so that
 * composables reading them recompose on change. Tab changes pass through onPageChange, which
 * notifies the old and new tabs, dismisses any full-screen dialog and then moves the outer pager
 * to the content page. The switch helpers and showFragmentInTabs scroll the inner pager by a tab's
 * index in the filtered visible list, never by its position among all five tabs.
 */
package com.syrino.android.app.navigation.bottom.viewmodels

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.ChatTab
import com.syrino.android.app.navigation.bottom.MainTab
import com.syrino.android.app.navigation.bottom.NotificationsTab
import com.syrino.android.app.navigation.bottom.ProfileTab
import com.syrino.android.app.navigation.bottom.SearchTab
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.extensions.findFragmentByClass
import com.syrino.android.extensions.simpleName
import com.syrino.android.features.bottomtabs.api.ChatNavigation
import com.syrino.android.features.bottomtabs.api.NotificationNavigation
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.bottomtabs.api.SearchNavigation
import com.syrino.android.presenters.utils.LogSubsystem
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class MainFragmentModel : BaseComposeFragmentModel<MainFragmentModel>() {
    /**
     * Outer pager starting on HOME_NAV (page 0); its page indices are the MainTabs ordinals, so
     * the enum order must match the page order.
     */
    val pagerState = PagerState(MainTabs.HOME_NAV.ordinal) {
        PAGER_PAGE_COUNT
    }

    enum class MainTabs { HOME_NAV, MAIN_CONTENT }

    private val showBottomTabsState = mutableStateOf(true)
    /**
     * A requested outer-pager page that has not yet been applied; this class only writes it, and
     * null means no request.
     */
    private val pendingMainTabScrollState = mutableStateOf<MainTabs?>(null)
    private val showTalriNorState = mutableStateOf(false)
    private val showLiveGalleryState = mutableStateOf(false)

    var pendingMainTabScroll: MainTabs?
        get() = pendingMainTabScrollState.value
        set(value) {
            pendingMainTabScrollState.value = value
        }

    var showBottomTabs: Boolean
        get() = showBottomTabsState.value
        set(value) {
            showBottomTabsState.value = value
        }

    var showTalriNor: Boolean
        get() = showTalriNorState.value
        /**
         * Only toggleTalriNor may change this, so that it stays mutually exclusive with the live
         * gallery.
         */
        private set(value) {
            showTalriNorState.value = value
        }

    var showLiveGallery: Boolean
        get() = showLiveGalleryState.value
        private set(value) {
            showLiveGalleryState.value = value
        }

    val mainTab = MainTab()
    val chatTab = ChatTab()
    val searchTab = SearchTab()
    val notificationsTab = NotificationsTab()
    val profileTab = ProfileTab()

    private val tabs = listOf(
        mainTab,
        chatTab,
        searchTab,
        notificationsTab,
        profileTab
    )


    /**
     * The page count lambda reads the bottomTabs getter each time it is evaluated, so the count
     * follows tab visibility, for example 4 pages when one of the five tabs is hidden.
     */
    val bottomTabsPagerState = PagerState(
        currentPage = 0,
        pageCount = { bottomTabs.size }
    ).also { it.currentPage }

    private val mutableConsumingTouches = MutableStateFlow(value = false)
    private val consumingTouchesFlow = mutableConsumingTouches.asStateFlow()

    /**
     * Recomputed on every read, so indices into this list shift whenever a tab's visibility
     * changes.
     */
    val bottomTabs: List<BottomNavigationTab> get() = tabs.filter { it.isVisible }

    /**
     * Falls back to mainTab when no visible tab reports itself selected.
     */
    val currentTab: BottomNavigationTab get() = bottomTabs.firstOrNull { it.isSelected } ?: mainTab

    /**
     * Looks up the fragment hosted under the current tab's tabId and returns null if it is absent
     * or is not a ContainerFragment.
     */
    fun getCurrentContainerFragment(childFragmentManager: FragmentManager): ContainerFragment? {
        return childFragmentManager.findFragmentById(
            currentTab.tabId
        ) as? ContainerFragment
    }

    fun isInnerElementConsumingTouches(): StateFlow<Boolean> = consumingTouchesFlow

    fun onChildConsumingTouchesChanged(isConsuming: Boolean) {
        LogSubsystem.MAIN_SCREEN_SCROLL.log(
            "MainFragmentModel: onChildConsumingTouchesChanged - isConsuming: $isConsuming. Old value: ${mutableConsumingTouches.value}"
        )
        mutableConsumingTouches.value = isConsuming
    }

    /**
     * Page numbers index the visible list: with five tabs visible, page 5 is outside 0..4 and is
     * ignored.
     */
    suspend fun onPageChange(targetPage: Int) {
        if (targetPage !in bottomTabs.indices) {
            Timber.w("Invalid target page: $targetPage, ignoring page change request")
            return
        }

        val target = bottomTabs[targetPage]
        Timber.d("Tab target change: ${currentTab.simpleName()} -> ${target.simpleName()}")

        // The current tab is picked again, so it is either notified of the reselection or, if it
        // refuses selection, control is handed back to the main tab.
        if (currentTab == target) {
            if (currentTab.shouldTabBeSelected) {
                Timber.d("${currentTab.simpleName()} tab reselected")
                currentTab.notifyTabReselected()
            } else {
                Timber.d(
                    "${currentTab.simpleName()} tab shouldn't be reselected, selecting ${mainTab.simpleName()} tab instead"
                )
                switchToMainTab(forceHomeNavDismiss = false)
            }
        } else {
            if (target.shouldTabBeSelected) {
                // currentTab is captured before the notifications, because after they run it may
                // already resolve to the new tab.
                val previousTab = currentTab
                currentTab.notifyTabDeselected()
                target.notifyTabSelected(deselectedTab = previousTab)
            } else {
                Timber.d(
                    "${target.simpleName()} tab shouldn't be selected, selecting ${currentTab.simpleName()} tab instead"
                )
                // A tab that refuses selection makes the request fall back to the current tab,
                // which may in turn call back into onPageChange as a reselection.
                switchToTab(target = currentTab)
            }
        }

        FullScreenContainerDialog.dismissIfShowing()

        // Moves to the content page only from HOME_NAV; if the outer pager is already elsewhere it
        // is left where it is.
        if(pagerState.currentPage != MainTabs.HOME_NAV.ordinal) return
        pagerState.scrollToPage(MainTabs.MAIN_CONTENT.ordinal)
    }

    suspend fun showFragmentInTabs(
        childFragmentManager: FragmentManager,
        fragment: MBFragment
    ) {
        // The first matching annotation decides the tab, so a fragment carrying several goes to
        // the earliest one listed; a fragment with none goes to the main tab.
        val targetTab = when {
            fragment.hasAnnotation(ChatNavigation::class.java) -> chatTab
            fragment.hasAnnotation(SearchNavigation::class.java) -> searchTab
            fragment.hasAnnotation(NotificationNavigation::class.java) -> notificationsTab
            fragment.hasAnnotation(ProfileNavigation::class.java) -> profileTab
            else -> mainTab
        }

        val targetContainer = childFragmentManager.findFragmentByClass(
            targetTab.containerClass.java
        )

        // Set before switching, so the main tab sees the flag when its selection is handled.
        if (targetTab is MainTab && currentTab !is MainTab) {
            // Keep home nav hidden when the main tab gets selected from another tab
            mainTab.shouldShowHomeNavOnSelection = false
        }

        // With no container yet, the fragment is queued to be shown once a container is ready, and
        // switching tabs lets that container be created.
        if (targetContainer == null) {
            ContainerFragment.showFragmentWhenReady(fragment = fragment)
            switchToTab(targetTab)
        } else {
            // Switching is skipped for an already selected tab, so showing a fragment does not
            // also trigger reselect handling.
            if (!targetTab.isSelected) {
                switchToTab(target = targetTab)
            }
            targetContainer.showFragment(fragment)
        }
    }

    fun showHomeNav() {
        pendingMainTabScroll = MainTabs.HOME_NAV
    }

    fun showMainContent() {
        pendingMainTabScroll = MainTabs.MAIN_CONTENT
    }

    /**
     * Scrolls the inner pager only when the chat tab is visible and not already selected; the
     * visibility check keeps indexOf from returning -1.
     */
    suspend fun switchToConversationsTab() {
        if (!chatTab.isSelected && chatTab.isVisible) {
            bottomTabsPagerState.scrollToPage(bottomTabs.indexOf(chatTab))
        }
    }

    /**
     * With forceHomeNavDismiss true, the main tab is told not to show home navigation even when it
     * is already selected and no scroll happens.
     */
    suspend fun switchToMainTab(forceHomeNavDismiss: Boolean = false) {
        if (forceHomeNavDismiss) {
            // Prevent home navigation from being shown when the main tab gets selected
            mainTab.shouldShowHomeNavOnSelection = false
        }
        if (!mainTab.isSelected && mainTab.isVisible) {
            bottomTabsPagerState.scrollToPage(bottomTabs.indexOf(mainTab))
        }
    }

    suspend fun switchToNotificationTab() {
        if (!notificationsTab.isSelected && notificationsTab.isVisible) {
            bottomTabsPagerState.scrollToPage(bottomTabs.indexOf(notificationsTab))
        }
    }

    suspend fun switchToProfileTab() {
        if (!profileTab.isSelected && profileTab.isVisible) {
            bottomTabsPagerState.scrollToPage(bottomTabs.indexOf(profileTab))
        }
    }

    suspend fun switchToSearchTab() {
        if (!searchTab.isSelected && searchTab.isVisible) {
            bottomTabsPagerState.scrollToPage(bottomTabs.indexOf(searchTab))
        }
    }

    /**
     * Unlike the fixed-tab helpers, this routes an already selected tab back through onPageChange
     * so it gets a reselection notice.
     */
    suspend fun switchToTab(
        target: BottomNavigationTab,
    ) {
        Timber.d("Requesting switch to tab: ${target.simpleName()}")
        if (!target.isVisible) {
            Timber.d("${target.simpleName()} tab is not visible, ignoring switch request")
            return
        }

        if (target.shouldTabBeSelected) {
            if (target.isSelected) {
                Timber.d("${target.simpleName()} tab already selected, invoking onPageChange()")

                onPageChange(targetPage = bottomTabs.indexOf(target))
            } else {
                bottomTabsPagerState.scrollToPage(bottomTabs.indexOf(target))
            }
        } else {
            Timber.d("${target.simpleName()} tab shouldn't be selected, invoking onTabSelected() but without switching tabs")
            // The tab is notified as if selected while the pager stays on the current tab, which
            // is reported as the deselected one.
            target.notifyTabSelected(deselectedTab = currentTab)
        }
    }

    /**
     * The user's unread support conversations, shown as a dot on the profile tab.
     */
    fun updateUnreadConversationsCount(count: Int) {
        profileTab.unreadSupportConversationsCount = count
        // The count is only stored on the tab, so it has to be redrawn explicitly for the dot to
        // update.
        profileTab.rerenderView()
    }

    /**
     * Opening the live gallery closes TalriNor, so at most one overlay is shown; hiding it leaves
     * TalriNor as it was.
     */
    fun toggleLiveGallery(visible: Boolean) {
        showLiveGallery = visible

        if (visible) {
            showTalriNor = false
        }
    }

    /**
     * Mirrors toggleLiveGallery: showing TalriNor hides the live gallery.
     */
    fun toggleTalriNor(visible: Boolean) {
        showTalriNor = visible

        if (visible) {
            showLiveGallery = false
        }
    }

    companion object {
        /**
         * Must equal the number of MainTabs entries, since the outer pager's pages are those
         * ordinals.
         */
        const val PAGER_PAGE_COUNT = 2
    }
}
