/*
 * A serializable action that shows a fragment by whichever route the current UI state allows.
 * Popup fragments go into the full-screen container dialog, some fragments become children of the
 * main fragment, and the rest become back-stack transactions on the main activity. When the main
 * fragment or an active main activity is not available, runThrows queues a copy of itself with
 * mode 1 or 2 on the matching FragmentNavigator list. Those copies, when run, replay through
 * FragmentNavigator.showFragment.
 */
package app.navigation.action

import app.dispatch2.DialogDismissAction

import androidx.fragment.app.FragmentManager

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.extensions.findFragmentByClass
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper

import java.io.Serializable

import timber.log.Timber

/**
 * mode picks the branch in runThrows: 0 performs the show, while 1 and 2 mark queued copies that
 * replay the same arguments.
 */
class ShowFragmentAction(
  val fragment: MBFragment,
  val popBackStack: Boolean,
  val animation: FragmentAnimation,
  val container: Int,
  val forceBack: Boolean,
  val forceDismiss: Boolean,
  val dismissListener: OnDialogDismissListener?,
  val mode: Int,
) : MNAction, Serializable {
  override fun runThrows() {
    when (mode) {
      0 -> { // main action
        // Example: forceBack false and isSkipOnBack true resolve to true; forceBack true always
        // wins.
        val forcedSkipBack = when (forceBack) {
          true -> forceBack
          false -> fragment.isSkipOnBack
        }

        val app = MBApplication
        // mainActivity is only touched after this initialization check.
        if (app.isMainActivityInitialized()) {
          app.mainActivity.closeDrawer(true)
        }
        if (fragment.isPopupNavigation) {
          FragmentNavigator.setFragmentSkipOnBack(fragment, forcedSkipBack)
          // If the container is already showing, the fragment is pushed onto it and the caller's
          // listener is attached to that instance. Otherwise a new dialog is built with this
          // fragment as its initial one.
          if (FullScreenContainerDialog.isShowing()) {
            dismissListener?.apply {
              FullScreenContainerDialog.instance?.addOnDismissListener(this)
            }
            FullScreenContainerDialog.instance?.let {
              it.pushFragment(fragment, !forcedSkipBack, FragmentAnimation.SLIDE_RIGHT, forcedSkipBack)
            }
          } else {
            // Set before the dialog is constructed and shown.
            FullScreenContainerDialog.initialFragment = fragment
            FullScreenContainerDialog()
              .apply {
                dismissListener?.let { addOnDismissListener(it) }
                addOnDismissListener(DialogDismissAction(1))
                FragmentNavigator.showDialog(this)
              }
          }
        } else {
          if (fragment.shouldDisplayInMainFragment) {
            if (FragmentNavigator.isMainFragmentShowing) {
              // Show the content inside the main fragment
              FragmentNavigator.mainFragment?.handleShowChildFragment(fragment)
              FullScreenContainerDialog.dismissIfShowing()
            } else {
              // The copy stores forcedSkipBack as forceBack, so the resolved value survives the
              // replay.
              FragmentNavigator.mainFragmentUiActions.add(
                  ShowFragmentAction(
                      fragment = fragment,
                      popBackStack = popBackStack,
                      animation = animation,
                      container = container,
                      forceBack = forcedSkipBack,
                      forceDismiss = forceDismiss,
                      dismissListener = dismissListener,
                      mode = 1
                  )
              )
            }
          } else if (app.isMainActivityInitialized() && app.mainActivity.isActive) {
            if (forceDismiss) {
              FullScreenContainerDialog.forceDismissIfShowing(true)
            } else {
              FullScreenContainerDialog.dismissIfShowing()
            }

            // If an instance of the same class already exists, the stack is popped back to its
            // entry, which stays because the flag is 0, and no new transaction is made.
            if (fragment.isSingleBackstackInstance) {
              val existingFragment = app.mainActivity.supportFragmentManager
                  .findFragmentByClass(fragment::class.java)
              if (existingFragment != null) {
                app.mainActivity.supportFragmentManager.popBackStack(FragmentNavigator.getFragmentTag(existingFragment), 0)
                Timber.d("Found instance of %s in backstack, popping back!", fragment.fragmentTag)
                return
              }
            }

            val activity = app.mainActivity
            if (popBackStack) {
              // A failure to clear the stack is only logged, and the show still goes on.
              try {
                activity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
              } catch (e: IllegalStateException) {
                Timber.e(e)
              }
            }
            val transaction = activity.supportFragmentManager.beginTransaction()
            AnimationHelper.setFragmentAnimation(transaction, animation)
            transaction.replace(container, fragment, FragmentNavigator.getFragmentTag(fragment))
            transaction.addToBackStack(FragmentNavigator.getFragmentTag(fragment))
            // The same tag names both the fragment and its back-stack entry, and the skip flag is
            // recorded before commit.
            FragmentNavigator.setFragmentSkipOnBack(fragment, forcedSkipBack)
            transaction.commit()
          } else {
            // Queue until the main activity is active
            FragmentNavigator.activityUiActions.add(
                ShowFragmentAction(
                    fragment = fragment,
                    popBackStack = popBackStack,
                    animation = animation,
                    container = container,
                    forceBack = forcedSkipBack,
                    forceDismiss = forceDismiss,
                    dismissListener = dismissListener,
                    mode = 2
                )
            )
          }
        }
      }
      // Replays with forceBack already resolved by the first run.
      1 -> { // cached main fragment ui actions
        FragmentNavigator.showFragment(
          fragment,
          popBackStack,
          animation,
          container,
          forceBack,
          forceDismiss,
          dismissListener
        )
      }
      else -> { // cached activity actions
        // Replays with forceBack already resolved by the first run.
        FragmentNavigator.showFragment(
          fragment,
          popBackStack,
          animation,
          container,
          forceBack,
          forceDismiss,
          dismissListener
        )
      }
    }
  }
}
