/*
 * Hosts a stack of child screens in one container view and swaps them in its fragment_container
 * through FragmentNavigator. On the first view creation, it seeds a blank fragment and then shows
 * the subclass's initialFragment. Later screens arrive through showFragment, launchConversation or
 * the pending list. Screens queued with showFragmentWhenReady go into one list shared by every
 * container; each resumed container takes out and shows those carrying the annotation type named
 * by its own NavigationType annotation. childFragmentManager throws while the fragment is
 * unattached: currentChildFragment catches that, while popToFragment and previousFragmentClass do
 * not.
 */
package com.syrino.android.app.navigation.bottom.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.syrino.android.R
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.BlankFragment

import kotlin.jvm.JvmOverloads

import timber.log.Timber

abstract class ContainerFragment : MBFragment(), DisableSpaceContext
{
    // Pairs the screen to open first with its skipOnBack flag; a null fragment makes showFragment
    // log and show nothing.
    data class InitialFragment(
        val fragment: MBFragment?,
        val skipOnBack: Boolean = false,
    )

    // Read in onCreateView only while the child back stack is empty; null leaves just the blank
    // seed fragment in the container.
    abstract val initialFragment: InitialFragment?
    var isFirstLaunch: Boolean = true
        private set

    // JvmOverloads gives Java callers overloads that drop trailing defaults, so
    // showFragment(fragment) uses skipOnBack false, clearStack false and SLIDE_RIGHT.
    @JvmOverloads
    open fun showFragment(
        fragment: MBFragment?,
        skipOnBack: Boolean = false,
        clearStack: Boolean = false,
        animation: FragmentAnimation = FragmentAnimation.SLIDE_RIGHT
    ) {
        if (fragment == null) {
            Timber.d("Can't show a null Fragment!")
            return
        }

        // The child transaction is made inside the block handed to resolveScreenContext, so it
        // happens only when that block is called.
        FragmentNavigator.resolveScreenContext(fragment) {
            FragmentNavigator.replaceChildFragment(
                containerFragment = this@ContainerFragment,
                fragment = fragment,
                clearStack = clearStack,
                animation = animation,
                skipOnBack = skipOnBack,
            )
        }
    }

    /**
     * Opens a conversation, with the keyboard up on its input when asked.
     */
    fun launchConversation(
        conversation: Conversation,
        isInputFocused: Boolean = false,
        onSuccess: () -> Unit = {},
        onError: (CommandError) -> Unit = {},
    ) {
        val fragment = BaseConversationDetailFragment.create(conversation)
        // requireArguments throws unless create set an arguments bundle; the flag goes in before
        // showFragment so the conversation screen finds it among its arguments.
        fragment.requireArguments().putBoolean(BaseConversationDetailFragment.ARGUMENT_INPUT_FOCUSED, isInputFocused)
        showFragment(fragment)
        onSuccess()
    }

    val currentChildFragment: MBFragment?
        get() = try {
            // The cast accepts null, so an empty container gives null here and is logged below
            // rather than throwing.
            val childFragment = childFragmentManager.findFragmentById(R.id.fragment_container) as MBFragment?

            if (childFragment == null) {
                Firebase.crashlytics.log("ContainerFragment.currentChildFragment is null")
            }

            childFragment
        } catch (e: IllegalStateException) {
            Timber.e("Can not access ContainerFragment#childFragmentManager, ContainerFragment is not attached yet.", e)
            Firebase.crashlytics.log("Can not access ContainerFragment#childFragmentManager, ContainerFragment is not attached yet.")
            null
        }

    val previousFragmentClass: Class<*>?
        get() = FragmentNavigator.getPreviousFragmentClass(childFragmentManager)

    /**
     * Pops the child back stack to the newest screen of this class. Returns false, popping
     * nothing, when there is none.
     */
    fun popToFragment(fragmentClass: Class<*>): Boolean {
        // Walks from the newest entry (count - 1) down to 0, so the newest match wins; each
        // entry's name is looked up as a fragment tag.
        for (i in childFragmentManager.backStackEntryCount - 1 downTo 0) {
            val name = childFragmentManager.getBackStackEntryAt(i).name
            if (childFragmentManager.findFragmentByTag(name)?.javaClass == fragmentClass) {
                // Flag 0 keeps the matched entry and pops only those above it: with entries A, B,
                // C and A wanted, B and C go. popBackStack is queued, so the stack changes after
                // this returns true.
                childFragmentManager.popBackStack(name, 0)
                return true
            }
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.empty_fragment_container, container, false)
        unbinder = ButterKnife.bind(this, view)

        // True on the first creation; when the view is rebuilt over an existing back stack, the
        // children are kept and nothing is added again.
        if (childFragmentManager.backStackEntryCount == 0) {
            // Seed the container with a blank fragment before showing the initial one
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_container, BlankFragment.createDefault())
                .commit()

            // Shown with no animation and clearStack false, so the blank seed stays beneath it.
            initialFragment?.let {
                showFragment(
                    fragment = it.fragment,
                    skipOnBack = it.skipOnBack,
                    clearStack = false,
                    animation = FragmentAnimation.NONE,
                )
            }

            // Set even when initialFragment is null.
            isFirstLaunch = false
        }

        return view
    }

    override fun onResume() {
        super.onResume()

        // Only the first NavigationType annotation on the concrete subclass counts; a container
        // without one shows no pending screens.
        val navigationTypes = javaClass.annotations.filterIsInstance<NavigationType>()
        val navigationType = navigationTypes.firstOrNull()

        if (navigationType != null) {
            // Matches are gathered first and removed in a second pass, since removing from the
            // list inside its own forEach would throw ConcurrentModificationException.
            val fragmentsToRemove = mutableListOf<MBFragment>()
            pendingNavigationList.forEach { fragment ->
                val hasAnnotation = fragment.hasAnnotation(navigationType.value.java)
                if (hasAnnotation) {
                    fragmentsToRemove.add(fragment)
                }
            }

            fragmentsToRemove.forEach { fragment ->
                showFragment(fragment)
                pendingNavigationList.remove(fragment)
            }
        }
    }

    companion object {
        /**
         * Lives in the companion, so one list serves every container instance and outlives any
         * single fragment.
         */
        private val pendingNavigationList: MutableList<MBFragment> = ArrayList<MBFragment>()

        fun showFragmentWhenReady(fragment: MBFragment) {
            pendingNavigationList.add(fragment)
        }
    }

    // Adds to the same shared list as the companion version, so which container shows the screen
    // depends on the annotations, not on the instance called.
    fun showFragmentWhenReady(fragment: MBFragment) {
        pendingNavigationList.add(fragment)
    }
}
