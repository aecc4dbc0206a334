/*
 * Handles results at several onboarding points: checking membership after external authorization,
 * reacting to an internal membership problem, recovering from a failed asset upload, and opening
 * the about-plan header media. Three untyped slots, primary, secondary and tertiary, hold whatever
 * a type needs, and acceptThrows casts them back, so the constructor used must match the type. The
 * two typed constructors fix types 1 and 2, and only the general one can reach type 0 or the
 * header branch.
 */
package app.actions2

import app.dispatch2.DeferredTask
import app.handlers.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.chat.fragments.ChatResultConsumer
import com.syrino.android.features.chat.fragments.FragmentActionDispatcher
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.InternalOnboardingCoroutine
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ImageBoxModel
import com.syrino.android.ui.dialogs.ViewImageDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

// Type 0 handles an authorization result, 1 an internal membership problem,
// 2 a failed asset upload, anything else a click on the about-plan header image.
class OnboardingFlowConsumer
  : MNConsumer<Any>, Serializable {
  val type: Int
  val primary: Any
  val secondary: Any
  val tertiary: Any
  // Besides the membership check in types 0 and 1, this flag picks the warning text in type 2 and
  // chooses video over image in the header branch.
  val skipMembershipValidation: Boolean

  constructor(
    bundleData      : BundleData,
    scope           : CoroutineScope,
    handler         : SubscriptionHandler,
    isSelfLaunch    : Boolean
  ) : super() {
    this.type = 1
    this.primary = bundleData
    this.secondary = scope
    this.tertiary = handler
    this.skipMembershipValidation = isSelfLaunch
  }

  constructor(
    pendingAssetContent           : DraftComment,
    isSkipPendingAssetValidation  : Boolean,
    completion                    : DeferredTask,
    overwatch                     : MNConsumer<Any?>
  ) : super() {
    this.type = 2
    this.primary = pendingAssetContent
    this.skipMembershipValidation = isSkipPendingAssetValidation
    // The completion goes in tertiary and the consumer in secondary, the same slots the type 2
    // branch reads them from.
    this.tertiary = completion
    this.secondary = overwatch
  }

  constructor(
    skip       : Boolean,
    primary    : Any,
    secondary  : Serializable,
    tertiary   : Serializable,
    type       : Int
  ) : super() {
    this.type = type
    this.skipMembershipValidation = skip
    this.primary = primary
    this.secondary = secondary
    this.tertiary = tertiary
  }

  override fun acceptThrows(result: Any) {
    when (type) {
      0 -> {
        val model = primary as BaseExternalOnboardingComponentFragmentModel
        val consumer = secondary as MNConsumer<Any?>
        val action = tertiary as MNAction
        result as AppSessionResult
        if (result.isSuccess()) {
          Timber.d("User Authorization Success. Checking Membership Status...")
          // Validation runs when the session has a critical problem, or when it is not skipped and
          // the credentials are not a direct join. For example, skip true with no critical problem
          // passes the result straight to consumer.
          if (AppSession.membershipStatus.hasCriticalProblem || (!skipMembershipValidation && !ExternalOnboarding.userCredentials.isDirectJoin())) {
            App.beginMembershipValidation(model.handler, CallbackDispatcher(consumer, result, 4, action))
          } else {
            Timber.d("Membership Validation skipped")
            consumer.accept(result)
          }
        } else {
          Timber.d("User Authorization Failure. Bubbling Error Result...")
          // Failures go to the same consumer as successes, so that consumer has to check isSuccess
          // itself.
          consumer.accept(result)
        }
      }
      1 -> {
        val bundleData = primary as BundleData
        val scope = secondary as CoroutineScope
        val handler = tertiary as SubscriptionHandler
        // NONE completes the flow, a new session starts background onboarding, and every other
        // problem falls to the relaunch branch.
        when (result as InternalMembershipProblem) {
          // No problems, so complete the onboarding flow
          InternalMembershipProblem.NONE -> {
            InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.COMPLETION)
          }

          InternalMembershipProblem.STARTING_NEW_INTERNAL_ONBOARDING_SESSION -> {
            // The bundle is marked pending before the coroutine launches, and launch does not
            // wait, so the refresh below is requested while the coroutine may still be running.
            User.current().appendPendingBundle(bundleData.id)
            scope.launch {
              InternalOnboardingCoroutine.executeWith(bundleData)
            }
            // Refresh the membership status for the pending bundle
            InternalOnboarding.membershipStatus.refreshMembershipStatus(
                handler,
                bundleData.id,
                FragmentActionDispatcher(7),
                ChatResultConsumer(20)
            )
          }
          else -> {
            // The launch restarts first, and the strategy then depends on the flag: membership
            // status when validation is not skipped, and cancelled progress when it is.
            val mgmt = InternalOnboarding
            mgmt.navigator.beginLaunch()
            if (!skipMembershipValidation) {
              mgmt.navigator.beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
            } else {
              mgmt.navigator.beginStrategy(InternalOnboardingStrategy.CANCEL_PROGRESS)
            }
          }
        }
      }
      2 -> {
        val pendingAssetContent = primary as DraftComment
        val completion = tertiary as DeferredTask
        val consumer = secondary as MNConsumer<Any?>
        result as CommandError
        Timber.w("Failed to upload pending asset!")
        // If content remains, the commit continues without the asset and only completion is
        // invoked. If there is no content, the error goes to consumer instead and completion is
        // never invoked.
        if (pendingAssetContent.hasContent()) {
          Timber.w("Continuing commit without asset...")
          if (skipMembershipValidation) {
            ToastUtil.showWarning(R.string.onboarding_warning_new_internal_onboarding_session_missing_asset)
          } else {
            ToastUtil.showWarning(R.string.onboarding_warning_missing_asset)
          }
          MNCallback.safeInvoke(completion)
        } else {
          Timber.e("Aborting commit. Without the attachment, there is nothing to actually post!")
          MNCallback.safeInvoke(consumer, result)
        }
      }
      else -> {
        val fragment = primary as BaseAboutPlanFragment<*>
        val videoData = secondary as HeaderVideoData
        // The URL comes from tertiary, which the general constructor accepts because String is
        // Serializable.
        val url = tertiary as String
        result as ImageBoxModel
        // True plays the header video through VideoManager; false opens the image URL in a dialog.
        if (skipMembershipValidation) {
          VideoManager.launch(fragment, VideoSource.createFromHeader(videoData))
        } else {
          FragmentNavigator.showDialog(ViewImageDialog.createUsingUrl(url))
        }
      }
    }
  }
}
