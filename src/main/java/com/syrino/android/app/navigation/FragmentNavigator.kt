package com.syrino.android.app.navigation

import android.content.Intent
import android.os.Bundle

import app.actions4.ReplaceChildFragmentAction

import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.contexts.BasePipActivity
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MBApplication.Companion.mainActivity
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isNull
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.live.api.PipWindowForceCloseEvent
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.constants.ScreenContext

import org.apache.commons.lang3.StringUtils

import timber.log.Timber
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog

/**
 * Manages fragment stack and navigates fragments.
 *
 * It is also responsible for preparing fragment results.
 */
object FragmentNavigator {

    /**
     * Activity actions wait for the activity to become active again; main-fragment actions wait
     * for the main fragment after a context switch.
     */
    val activityUiActions = ArrayList<MNAction>()
    val mainFragmentUiActions = ArrayList<MNAction>()

    /**
     * @return Whether a fragment is currently being shown.
     */
    @JvmStatic
    @get:JvmName("hasCurrentFragment")
    val hasCurrentFragment: Boolean
        get() = currentFragment != null

    /**
     * @return The tag of the current fragment, including dialog fragments, or an empty string if there is none.
     */
    @JvmStatic
    @get:JvmName("currentFragmentTagProperty")
    val currentFragmentTag: String
        get() = currentFragment?.fragmentTag ?: String.empty()

    @JvmStatic
    fun getCurrentFragmentTag(): String = currentFragmentTag

    /**
     * @return The current [MBFragment]. This may be null.
     */
    @JvmStatic
    fun getCurrentFragment(): MBFragment? = currentFragment

    @JvmStatic
    @get:JvmName("currentFragmentProperty")
    val currentFragment: MBFragment?
        get() {
            // Lookup order matters: a showing full-screen dialog wins, then the main fragment's
            // child, then the activity container. The first source that yields a fragment is
            // returned.
            if (FullScreenContainerDialog.isShowing()) {
                return FullScreenContainerDialog.instance?.currentFragment
            }

            if (isMainFragmentShowing && mainFragment?.currentChildFragment != null) {
                return mainFragment?.currentChildFragment
            }

            // Guards the mainActivity access below.
            if (!MBApplication.isMainActivityInitialized()) return null

            // The container must only ever hold MBFragment instances; anything else makes this
            // cast throw. An empty container is logged to Crashlytics and yields null.
            return when (val fragment = mainActivity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container)) {
                null -> {
                    val logMessage = "FragmentNavigator, findFragmentById(R.id.activity_fragment_container) is null"
                    FirebaseCrashlytics.getInstance().log(logMessage)
                    null
                }
                else -> fragment as MBFragment
            }
        }

    /**
     * @return The current [MBFragment], ignoring the current dialog if it is shown.
     * This may be null.
     */
    @JvmStatic
    fun getCurrentFragmentNonDialog(): MBFragment? = currentFragmentNonDialog

    @JvmStatic
    @get:JvmName("currentFragmentNonDialogProperty")
    val currentFragmentNonDialog: MBFragment?
        get() {
            // Unlike currentFragment, this ignores FullScreenContainerDialog. While the main
            // fragment is showing, this returns its child even when that child is null, without
            // falling back to the activity container.
            return when {
                isMainFragmentShowing -> {
                    mainFragment?.currentChildFragment
                }
                MBApplication.isMainActivityInitialized() -> {
                    mainActivity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container) as MBFragment?
                }
                else -> {
                    null
                }
            }
        }
    @get:JvmName("mainFragmentProperty")
    var mainFragment: MainFragment? = null
        private set

    @JvmStatic
    fun getMainFragment(): MainFragment? = mainFragment

    /**
     * The main fragment counts as showing only while its view is available, not merely while it is
     * registered.
     */
    val isMainFragmentShowing: Boolean
        get() = mainFragment?.isViewAvailable() ?: false

    fun hasMainFragmentUIActions(): Boolean = !mainFragmentUiActions.isEmpty()

    @get:JvmName("subscriptionHandlerProperty")
    val subscriptionHandler: SubscriptionHandler
        get() = mainActivity

    @JvmStatic
    fun getSubscriptionHandler(): SubscriptionHandler = subscriptionHandler

    /**
     * Shows [member] in brief (ProfilePreviewDialog) over the current screen, as a member list
     * of a custom-field segment does on a tap.
     */
    @JvmStatic
    fun showMemberProfileCustomFieldPreview(member: PersonTinyData) {
        ProfilePreviewDialog.create(member.id).show()
    }

    /**
     * Show an MBFragment on the Main Activity.
     *
     * @param newFragment       MBFragment that will be shown as a new page.
     * @param clearStack        Whether to remove the older fragment(s). Defaults to false.
     * @param animationType     What animations to use for the incoming and outgoing fragments.
     * @param containerViewId   Provide a container ID or other layout will replace current fragment.
     */
    @JvmStatic
    @Synchronized
    @JvmOverloads
    fun showFragment(
            newFragment: MBFragment?,
            clearStack: Boolean = false,
            animationType: FragmentAnimation = FragmentAnimation.SLIDE_RIGHT,
            @IdRes containerViewId: Int = R.id.activity_fragment_container,
            skipOnBack: Boolean = false,
            forceShow: Boolean = false,
            dismissListener: OnDialogDismissListener? = null
    ) {
        if (newFragment == null) {
            Timber.d("Target fragment was null. Skipping navigation.")
            return
        }

        // The transaction can be deferred: it may run from the PiP callback or wait in the
        // main-fragment queue.
        resolveScreenContext(newFragment) {
            mainActivity.showFragment(
                    newFragment = newFragment,
                    show = true,
                    clearStack = clearStack,
                    animationType = animationType,
                    containerViewId = containerViewId,
                    skipOnBack = skipOnBack,
                    forceShow = forceShow,
                    dismissListener = dismissListener
            )
        }
    }

    fun resolveScreenContext(targetFragment: MBFragment, onNext: MNAction) {
        val mainActivity = mainActivity

        // A context switch is needed only when the target declares a context other than NONE and
        // that context is not the activity's current one.
        val isNavigatingToDifferentContext = targetFragment.screenContext != ScreenContext.NONE
                && !mainActivity.isNull()
                && (targetFragment.screenContext !== mainActivity.screenContext)

        if (isNavigatingToDifferentContext) {
            // Prefer PiP mode when it is available
            if (mainActivity is BasePipActivity && !targetFragment.isPipDisabled) {
                // onNext is called from the enterPipMode callback rather than here.
                mainActivity.enterPipMode { onNext.run() }
                return
            }

            // Otherwise finish the activity and run the action once the main fragment is back
            mainActivity.finish()
            mainFragmentUiActions.add(onNext)
            return
        }

        // When no context switch is needed, a target that disables PiP closes any open PiP window
        // before navigating.
        if (targetFragment.isPipDisabled) {
            // If we already are on the same screen contexts, force close PiP
            MBApplication.eventBus.send(
                PipWindowForceCloseEvent(),
                MBApplication.getScope()
            )
        }

        onNext.run()
    }

    fun resumeCachedMainFragmentUIActions() {
        // Actions run in insertion order and the list is then cleared. An action must not add to
        // this list while it runs, because ArrayList iteration would throw
        // ConcurrentModificationException.
        for (action in mainFragmentUiActions) action.run()
        mainFragmentUiActions.clear()
    }

    fun resumeCachedActivityUIActions() {
        for (action in activityUiActions) action.run()
        activityUiActions.clear()
    }

    /**
     * Navigate to the previous fragment in the stack.
     */
    fun navigateBack() {
        // A null parentTag means no skip-on-back parent was recorded, so the activity's default
        // back behaviour applies.
        val parentTag = currentFragment?.parentTag

        if (parentTag == null) {
            mainActivity.superOnBackPressed()
            return
        }

        val parentFragment = mainActivity.supportFragmentManager.findFragmentByTag(parentTag)

        if (parentFragment != null) {
            // Back stack entries are expected to be named with getFragmentTag. With flags 0, the
            // entries above the parent are popped and the parent stays on top. If the parent is
            // not found, nothing happens.
            mainActivity.supportFragmentManager.popBackStack(getFragmentTag(parentFragment), 0)
        }
    }

    /**
     * Centralizes back presses based on what parts of the UI are visible. For example, if the
     * drawer is visible, hide it. If we are back at MainActivity, finish it.
     */
    @JvmStatic
    @Synchronized
    fun handleBackPressed() {
        Timber.d("Handling Back Pressed")

        if (MBApplication.isMainActivityInitialized()) {
            mainActivity.closeDrawer(true)
        }

        // With no current fragment, or one that refuses navigation, the press is swallowed
        // entirely.
        if (currentFragment?.canNavigate() != true) {
            Timber.d("Aborting Back Press: Fragment navigation disabled!")
            return
        }

        if (FullScreenContainerDialog.isShowing()) {
            Timber.d("Redirecting Back Press: Full Screen Container Dialog")
            FullScreenContainerDialog.instance?.popFragment()
            return
        }

        if (mainActivity.isDrawerOpen) {
            Timber.d("Drawer was open, closing")
            mainActivity.closeDrawer(true)
            return
        }

        // The home navigation panel is closed before any fragment gets the press.
        if (mainFragment?.isHomeNavVisible == true) {
            Timber.d("Home Nav was open, closing")
            mainFragment?.showMainContent()
            return
        }

        // A main fragment child that consumes the press stops all further handling.
        if (isMainFragmentShowing && true == mainFragment?.handleBackPressed()) {
            Timber.d("Redirecting Back Press: Main Fragment Child")
            return
        }

        val fragmentManager = mainActivity.supportFragmentManager
        // The only remaining entry is the root screen, so the activity finishes rather than
        // leaving the container empty. The live activity's room lies under the container: a
        // participant's profile shown over it is popped back to the room.
        if (fragmentManager.backStackEntryCount == 1 && !(mainActivity.screenContext == ScreenContext.LIVE && currentFragment is ProfileFragment)) {
            Timber.d("Main Activity Exit")
            mainActivity.finish()
            return
        }

        var shouldReturn = false
        // if a visible page has its own back stack, pop that back stack
        for (fragment in fragmentManager.fragments) {
            if (fragment?.isVisible != true) continue
            if (fragment is SwitcherPageFragment) continue

            val childFragmentManager = fragment.childFragmentManager
            if (childFragmentManager.backStackEntryCount > 0) {
                childFragmentManager.popBackStack()
                shouldReturn = true
                break
            }
        }
        if (shouldReturn) {
            return
        }

        val fragment = currentFragment
        if (fragment is OnFragmentBackListener) {
            Timber.d("Invoking On Back Handler...")
            // navigateBack runs only if the listener invokes the callback, so the fragment can
            // veto or delay leaving.
            fragment.onBack { navigateBack() }
        } else {
            navigateBack()
        }
    }

    /**
     * Prints the fragment stack for MainActivity using [Timber].
     */
    @JvmOverloads
    fun printFragmentStack(
            manager: FragmentManager = mainActivity.supportFragmentManager
    ) {
        val builder = StringBuilder("Fragment Stack:\n")
        appendFragmentManagerState(builder, manager, 4)

        Timber.d(builder.toString())
    }

    /**
     * Show a [DialogFragment]. Handles canceling drawer events to prevent another fragment from
     * launching behind the dialog.
     */
    @JvmStatic
    fun showDialog(dialog: DialogFragment) {
        // While the activity is inactive, showing is queued until resumeCachedActivityUIActions
        // runs.
        if (!mainActivity.isActive) {
            activityUiActions.add { showDialog(dialog) }
            return
        }

        if (MBApplication.isMainActivityInitialized()) {
            mainActivity.closeDrawer(true)
        }

        dialog.show(mainActivity.supportFragmentManager, getFragmentTag(dialog))
    }

    /**
     * Generates a result ID so the current fragment can receive data from a launched fragment.
     *
     * @param newFragment Fragment that will be launched and send a result.
     */
    @JvmStatic
    fun showFragmentForResult(newFragment: MBFragment): String {
        // The arguments bundle is created and attached if missing, so the request id has somewhere
        // to go.
        val bundle = newFragment.arguments ?: Bundle().also {
            newFragment.arguments = it
        }

        // Without a current fragment, nothing is shown and an empty string is returned. Arguments
        // may already have been attached by this point.
        return when (val currentFragment = currentFragment) {
            null -> {
                val err = "Failed launching ${newFragment.tag} for result, current Fragment is null!"
                Timber.e(err)
                String.empty()
            }
            else -> {
                // The requester is prepared with the id before the launched fragment receives it
                // under "result_request_id", so the result can be matched back to the requester.
                val resultRequestId = IdFactory.generate(currentFragment)
                currentFragment.prepareForFragmentResult(resultRequestId)
                bundle.putString("result_request_id", resultRequestId)
                showFragment(newFragment)
                resultRequestId
            }
        }
    }

    /**
     * Switch the main tab to a desired destination tab.
     *
     * If [MainFragment] is not shown in [MainActivity]'s fragment container, this method will
     * either pop back to an existing [MainFragment] or clear the current stack and push a new one.
     *
     * @param tabTarget Desired tab target, such as notifications or the main container.
     */
    fun switchMainTab(tabTarget: MainFragment.TabTarget) {
        // Dismissing the dialog first makes the tab switch visible rather than hidden behind it.
        FullScreenContainerDialog.dismissIfShowing()

        if (isMainFragmentShowing) {
            when (tabTarget) {
                MainFragment.TabTarget.CONVERSATIONS ->
                    mainFragment?.switchToConversationsTab()

                MainFragment.TabTarget.SEARCH ->
                    mainFragment?.switchToSearchTab()

                MainFragment.TabTarget.NOTIFICATION ->
                    mainFragment?.switchToNotificationTab()

                MainFragment.TabTarget.PROFILE ->
                    mainFragment?.switchToProfileTab()

                MainFragment.TabTarget.MAIN_FEED ->
                    mainFragment?.switchToMainTab()
            }
        } else {
            // A screen that replaced the main fragment (a profile) leaves it in the back stack only,
            // under its entry's name, not among the added fragments.
            val manager = mainActivity.supportFragmentManager
            val fragment = (0 until manager.backStackEntryCount)
                .firstNotNullOfOrNull { manager.findFragmentByTag(manager.getBackStackEntryAt(it).name) as? MainFragment }
            if (fragment == null) {
                // show a new main fragment, clearing the stack
                showFragment(MainFragment.create(tabTarget), true)
            } else {
                // pop to the already existing main fragment
                mainActivity.supportFragmentManager.popBackStack(getFragmentTag(fragment), 0)

                // searching needs no reload flag
                when (tabTarget) {
                    MainFragment.TabTarget.NOTIFICATION ->
                        MainFragment.notificationsContainerNeedsToLoad = true

                    MainFragment.TabTarget.CONVERSATIONS ->
                        MainFragment.profileNeedsToLoad = true

                    MainFragment.TabTarget.PROFILE ->
                        MainFragment.profileNeedsToLoad = true

                    MainFragment.TabTarget.MAIN_FEED ->
                        MainFragment.mainContainerNeedsToLoad = true

                    MainFragment.TabTarget.SEARCH -> Unit
                }
            }
        }
    }

    /**
     * Applies [skipOnBack] to the passed-in [MBFragment] and stores the parent it should return to.
     *
     * @param fragment  The current [MBFragment] the [skipOnBack] attribute should be applied to.
     * @param skipOnBack    Updates the current value for this [MBFragment].
     */
    fun setFragmentSkipOnBack(fragment: MBFragment, skipOnBack: Boolean) {
        Timber.v("Setting ${fragment.fragmentTag} to skipOnBack: $skipOnBack")
        fragment.isSkipOnBack = skipOnBack

        val currentFragment = currentFragment
        if (currentFragment == null) {
            val err = "Got a null currentFragment in \"setSkipOnBack\":\n${DebugHelper.getStackTrace()}"
            Timber.d(err)
            return
        }

        // A fragment that skips on back returns to the nearest non-skipping screen. When tabs are
        // showing outside a full-screen dialog, that screen is the main fragment, because the tab
        // child is not the screen to pop back to.
        if (skipOnBack && !currentFragment.isSkipOnBack) {
            val tabParentTag =
                    if (isMainFragmentShowing && !FullScreenContainerDialog.isShowing()) {
                        mainFragment?.fragmentTag
                    } else {
                        currentFragment.fragmentTag
                    }

            Timber.v("${fragment.fragmentTag} parent tag: $tabParentTag")
            fragment.parentTag = tabParentTag
            return
        }

        // This runs whether or not skipOnBack is set, so skip chains share one parent. For
        // example, A opens skipping B, so B's parent is A. B then opens C, so C's parent is also
        // A, and back from C pops straight to A.
        if (currentFragment.isSkipOnBack) {
            Timber.v("${fragment.fragmentTag} parent tag: ${currentFragment.parentTag}")

            // Inherit the parent tag of the current fragment.
            fragment.parentTag = currentFragment.parentTag
        }
    }

    /**
     * Return the fragment class-type of the previous screen (not the current one)
     *
     * @see MBFragment.getFragmentManager
     */
    fun getPreviousFragmentClass(manager: FragmentManager): Class<out Fragment>? {
        // Fewer than two entries means there is no previous screen. With 3 entries, the previous
        // screen is the entry at index 1.
        if (manager.backStackEntryCount < 2) return null

        return manager
                .findFragmentByTag(manager.getBackStackEntryAt(manager.backStackEntryCount - 2).name)
                ?.let { it::class.java }
    }

    /**
     * Build a full list of each fragment that is either on the backstack or added to the layout,
     * for logging issues with the back stack.
     */
    private fun appendFragmentManagerState(
            sb: StringBuilder,
            fragmentManager: FragmentManager,
            indent: Int) {
        // Output is nested blocks such as "    Backstack {" and "    Added {", with each nesting
        // level indented by 4 more spaces.
        sb.append(indent(indent)).append("Backstack {").append("\n")

        val entryCount = fragmentManager.backStackEntryCount
        for (i in 0 until entryCount) {
            val key = fragmentManager.getBackStackEntryAt(i).name
            val fragment = fragmentManager.findFragmentByTag(key)
            if (fragment != null) {
                appendFragmentTree(sb, fragment, indent + 4)
            }
        }

        sb.append(indent(indent)).append("}").append("\n")
        sb.append(indent(indent)).append("Added {").append("\n")

        for (fragment in fragmentManager.fragments) {
            appendFragmentTree(sb, fragment, indent + 4)
        }

        sb.append(indent(indent)).append("}").append("\n")
    }

    /**
     * Cleanup all fragments that are already added in a [FragmentManager].
     *
     * @param fragmentManager The [FragmentManager] to clean up and initialize.
     */
    fun initialize(fragmentManager: FragmentManager) {
        // Every added fragment is removed first, then any back stack fragment still found by tag.
        // Each removal is its own committed transaction.
        for (fragment in fragmentManager.fragments) {
            if (fragment != null) {
                fragmentManager
                        .beginTransaction()
                        .remove(fragment)
                        .commit()
            }
        }

        val entryCount = fragmentManager.backStackEntryCount
        for (i in 0 until entryCount) {
            val key = fragmentManager.getBackStackEntryAt(i).name
            val fragment = fragmentManager.findFragmentByTag(key)
            if (fragment != null) {
                fragmentManager
                        .beginTransaction()
                        .remove(fragment)
                        .commit()
            }
        }
    }

    /**
     * Shows a fragment in a bottom tab's container, on top of its stack (or alone, with
     * [clearStack]).
     */
    fun replaceChildFragment(
            containerFragment: ContainerFragment,
            fragment: MBFragment,
            clearStack: Boolean,
            animation: FragmentAnimation,
            skipOnBack: Boolean
    ) {
        ReplaceChildFragmentAction(containerFragment, fragment, clearStack, animation, skipOnBack).run()
    }

    fun registerMainFragment(mainFragment: MainFragment?) {
        FragmentNavigator.mainFragment = mainFragment
    }

    fun unregisterMainFragment() {
        this.mainFragment = null
    }

    /**
     * Returns a given fragment tag.
     * Format is "fragment name@hashcode".
     */
    @JvmStatic
    fun getFragmentTag(frag: Fragment): String {
        // A MainFragment with hash code 42 gets the tag "MainFragment@42". Tags are distinct only
        // as far as hash codes differ.
        return frag.javaClass.simpleName + "@" + frag.hashCode()
    }

    /**
     * Helper method that produces an indent string.
     *
     * @param indent Desired indent spaces to prepend a string.
     * @return Space-padded indent string.
     */
    private fun indent(indent: Int): String {
        return StringUtils.repeat(" ", indent)
    }

    /**
     * Helper method to recursively build a fragment tree.
     *
     * @param sb        StringBuilder to append text to.
     * @param fragment  Current fragment being appended to the StringBuilder.
     */
    private fun appendFragmentTree(
            sb: StringBuilder,
            fragment: Fragment,
            indent: Int
    ) {
        sb.append(indent(indent)).append(fragment)
        val childFragments = fragment.childFragmentManager

        // A fragment with no children takes one line; otherwise its child manager state is printed
        // inside braces.
        if (childFragments.fragments.isEmpty()) {
            sb.append("\n")
            return
        }

        sb.append(" {").append("\n")
        appendFragmentManagerState(sb, childFragments, indent + 4)

        sb.append(indent(indent)).append("}").append("\n")
    }

    fun <T : MBFragment> isShowingFragment(classDef: Class<T>): Boolean {
        // Exact class match, so subclasses of classDef do not count.
        return currentFragment?.javaClass == classDef
    }

    fun popToConversationListFragment() {
        switchMainTab(MainFragment.TabTarget.CONVERSATIONS)
    }

    fun popToNotificationsFragment() {
        switchMainTab(MainFragment.TabTarget.NOTIFICATION)
    }

    fun popToProfileFragment() {
        switchMainTab(MainFragment.TabTarget.PROFILE)
    }

    fun setReturnIntent(intent: Intent) {
        // Has no effect unless the full-screen dialog is showing.
        if (FullScreenContainerDialog.isShowing()) {
            FullScreenContainerDialog.instance?.setReturnIntent(intent)
        }
    }
}
