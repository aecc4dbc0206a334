/*
 * Reacts to a dialog being dismissed by running one of several follow-ups chosen by actionIndex.
 * action2 and action3 are untyped slots whose expected types depend on the index. They are cast
 * only when onDismiss runs, so a mismatched pairing fails with ClassCastException at dismissal
 * rather than at construction. The branches cover terms acceptance, ending an expired session,
 * resetting onboarding buttons, returning a video's playback state to its caller, refreshing
 * profile-photo buttons and reporting an error flag.
 */
package app.actions2

import app.billing.MultiActionConsumer
import app.dispatch2.MultiCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MediaActivity
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import android.app.Activity
import android.content.Intent
import kotlin.jvm.internal.Ref
import timber.log.Timber

class DismissAction(
    val action2 : Any?,
    val action3 : Any?,
    val actionIndex : Int
) : OnDialogDismissListener {

    /**
     * Builds the index-1 pairing: the action goes into action2 and the handler into action3. This
     * matches the casts in branch 1.
     */
    constructor(subscriptionHandler: SubscriptionHandler, action: MNAction) : this(action, subscriptionHandler, 1)

    override fun onDismiss(data: Intent) {
        when (actionIndex) {
            // region Dialog [0,1]
            0 -> {
                val onErrorAction = action2 as MNAction
                val onSuccessAction = action3 as MNAction
                // A missing extra reads as false, so a dismissal without it takes the error path.
                val accepted = data.getBooleanExtra("Key::accepted_tos", false)

                when {
                    !accepted -> {
                        Timber.e("Terms of Service has not been accepted")
                        onErrorAction.run()
                    }
                    else -> {
                        onSuccessAction.run()
                    }
                }
            }

            1 -> {
                val subscriptionHandler = action3 as SubscriptionHandler
                val onFinalizeAction = action2 as MNAction

                // The drawer is closed before the session is terminated. onFinalizeAction is
                // wrapped in a MultiActionConsumer and handed to terminateSession as its consumer.
                MBApplication.mainActivity.closeDrawer(true)

                Timber.d("Cleaning up expired session...")
                val consumer = MultiActionConsumer(14, onFinalizeAction)

                AppSession.terminateSession(subscriptionHandler, false, consumer)
            }
            // endregion

            2 -> {
                // This cast is nullable, so action2 may be null; only the sign-up model's button
                // is then reset.
                val nextButtonModel = action2 as ExternalOnboardingFooterModel?
                val model = action3 as ExternalNetworkJoinSignUpFragmentModel

                nextButtonModel?.markNextButtonIdle()
                model.createAccountButtonModel.markIdle()
            }

            3 -> {
                val resultData = action2 as VideoDialog
                val activity = action3 as MediaActivity

                if(resultData.hasVideoStatus()){
                    // The playhead is applied to the activity's video source only when the dialog
                    // carries a status, and the call is skipped if there is no source.
                    activity.videoSource?.setCueTo(resultData.videoStatus.playhead)
                }

                val data = Intent()
                val status = when {
                    resultData.hasVideoStatus() -> resultData.videoStatus
                    else -> null
                }

                val requestId = activity.requestId
                // The result is posted through MBFragment only with a non-blank request id and a
                // status. For example, id "r1" with a status posts to "r1". A missing id, or no
                // status, falls back to setResult with the status under "result_status", and that
                // status may be null. requestId is checked here, which is why the non-null
                // assertion below holds.
                val hasRequest = requestId != null && requestId.isNotBlankOrNull() && status != null

                when {
                    hasRequest -> MBFragment.postOrUpdateResult(requestId!!, status)
                    else -> activity.setResult(Activity.RESULT_OK, data.putExtra("result_status", status))
                }

                when {
                    // Going back only happens while the app is in the foreground, the activity is
                    // not already finishing and no source change is pending, so a background
                    // dismissal leaves the activity open.
                    MBApplication.isForeground && !activity.isFinishing && !activity.pendingSourceChange -> activity.onBackPressed()
                }
            }

            4 -> {
                // Evaluate current state of user's avatar, then update the profile photo button
                val model = action2 as ExternalAccountManagementFragmentModel
                val addDeleteProfilePhotoButton = action3 as ButtonModel
                // The avatar state is refreshed first so the button text that follows reflects it;
                // false is passed through unchanged.
                model.updateAvatar()
                model.updateAddDeleteProfilePhotoButtonText(addDeleteProfilePhotoButton, false)
                addDeleteProfilePhotoButton.markDirty()
            }
            5 -> {
                val model = action2 as ExternalProfilePhotoFragmentModel
                // Evaluate current state of user's avatar, then update the button below to reflect it.
                val stackedAvatarModel = action3 as StackedAvatarModel
                model.refreshAvatar(stackedAvatarModel, model.addDeleteProfilePhotoButtonModel)
                // The footer's next button becomes Next when an avatar exists for the current
                // strategy type, otherwise Skip. Nothing changes if there is no footer.
                val hasAvatar: Boolean = ExternalOnboarding.isUserAvatarPresent(model.strategy.currentStrategyType)
                // make sure that if the user has an avatar that the next button is displayed, not the skip button
                if (hasAvatar) {
                    model.footerModel?.setNextButtonAsNext()
                } else {
                    model.footerModel?.setNextButtonAsSkip()
                }
                model.footerModel?.markDirty()
            }

            // region Default
            else -> {
                val action = action2 as MultiCallback
                val hasErrors = action3 as Ref.BooleanRef

                // Ref.BooleanRef is a shared mutable box. The callback therefore receives whatever
                // value the flag holds at dismissal, not at construction.
                action.accept(hasErrors.element)
            }
            // endregion
        }
    }
}
