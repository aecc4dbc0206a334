/*
 * Runs the cancel-onboarding flow as a serializable action whose branch is picked by its type
 * code. A successful refresh runs a new instance of this class with type 2, so cancellation
 * finishes only after the user data is refreshed.
 */
package onboarding

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable

// type 0 refreshes the user, 1 goes back, anything else aborts onboarding as canceled
class CancelOnboardingAction(
@JvmField val model : InternalCancelProgressFragmentModel,
@JvmField val type: Int): MNAction, Serializable
{
    override fun runThrows()
    {
        when (type)
        {
            // Success runs type 2, which takes the else branch below. A failed refresh goes to
            // RefreshFailureAction instead.
            0 -> User.current().refresh(
              handler = model.handler,
              onSuccess = CancelOnboardingAction(model, 2),
              onError = RefreshFailureAction(model, 1)
            )
            1 -> { model.goBack() }
            else ->
            {
                // The CANCELED status is recorded before the abort strategy begins.
                InternalOnboarding.resultStatus =
                    InternalOnboardingResultStatus.CANCELED

                ToastUtil.showSuccess(R.string.onboarding_cancelled)
                model.beginStrategy(InternalOnboardingStrategy.ABORT)
            }
        }
    }
}
