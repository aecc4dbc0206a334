/*
 * Runs the completion step of several profile screens as an MNAction, with branch choosing the
 * step and target cast to the matching type. Most branches end a save flow by clearing the
 * fragment's isSaving flag, closing LoadingDialog and leaving the screen. Serializing an instance
 * also serializes target.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.models.User
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.views.ButtonView
import java.io.Serializable

// Shared completion action for the profile screens; [branch] selects which one runs.
class ProfileActionRunner(
    val target: Any?,
    val branch: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (branch) {
            0 -> {
                val fragment = target as AddIntroFragment
                // When the fragment has no introduction id, the AI rating is skipped and the
                // screen still closes.
                val introductionId = fragment.introductionId?.toLong()
                if (introductionId != null) {
                    // The rating uses empty consumers for success and error, so its result is
                    // ignored and the steps below do not wait for it.
                    NetworkPresenter.rateAiInteraction(
                        MBApplication.getMainActivity(),
                        introductionId,
                        AiSentiment.POSITIVE,
                        TargetableType.POST,
                        User.current().introductionId,
                        onSuccess = RxUtil.getEmptyConsumer(),
                        onError = RxUtil.getEmptyConsumer()
                    )
                }
                // The flag is cleared and the dialog closed before onAnswered runs and the back
                // press pops the screen.
                fragment.isSaving = false
                LoadingDialog.close()
                fragment.onAnswered?.run()
                FragmentNavigator.handleBackPressed()
            }

            1 -> {
                (target as ButtonView).showSpinner(false)
            }

            2 -> {
                val fragment = target as AddMiniBioFragment
                fragment.isSaving = false
                LoadingDialog.close()
                fragment.onAnswered?.run()
                // This branch leaves through the fragment's own close() rather than
                // FragmentNavigator.
                fragment.close()
            }

            3 -> {
                // All completion logic for this dialog is handed to
                // SSOProfileDialog.onActionComplete.
                SSOProfileDialog.onActionComplete(target as SSOProfileDialog)
            }

            else -> {
                val fragment = target as SearchLocationFragment
                // Unlike branches 0 and 2, this path calls no onAnswered callback before going
                // back.
                LoadingDialog.close()
                fragment.isSaving = false
                FragmentNavigator.handleBackPressed()
            }
        }
    }
}
