/*
 * Takes one callback value for an onboarding fragment model and picks the action by the fixed type
 * code. An invite request update is handed off to run on the UI thread, while header and footer
 * models trigger the matching click handler on the model.
 */
package app.onboarding2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import app.actions4.LambdaDispatcher
import java.io.Serializable

/**
 * [type] 0 handles an invite request update, 1 a header click, anything else a footer back click.
 */
class OnboardingCallback(
    private val model: BaseInternalOnboardingFragmentModel,
    private val type: Int,
) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(t: Any?)
    {
        when (type)
        {
            0 ->
            {
                // This cast throws ClassCastException if type 0 is paired with any other payload,
                // so callers must match the code to the value they send.
                val response = t as InviteRequestUpdateData
                AppUtil.runOnUiThread(LambdaDispatcher<Unit>(response, model, 22))
            }

            1 ->
            {
                // The cast only checks the payload type; the header model itself is never read.
                t as InternalOnboardingHeaderModel
                model.onHeaderClicked()
            }

            else ->
            {
                t as InternalOnboardingFooterModel
                model.onFooterBackClicked()
            }
        }
    }
}
