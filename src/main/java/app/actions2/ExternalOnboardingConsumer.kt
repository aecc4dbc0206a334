/*
 * Forwards onboarding UI events to a fragment model, with the type code choosing both the handler
 * and the cast applied to the incoming value. The invite update reaches the model on the UI
 * thread, while the header and footer calls run on whichever thread invokes acceptThrows.
 */
package app.actions2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import java.io.Serializable

// Type 0 handles an invite request update, 1 a header click, anything else a footer back click.
class ExternalOnboardingConsumer(
  val model: BaseExternalOnboardingComponentFragmentModel,
  val type: Int
) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(t: Any) {
    when (type) {
      0 -> {
        val data = t as InviteRequestUpdateData
        AppUtil.runOnUiThread {
          model.onInviteRequestAccepted(data)
        }
      }
      1 -> {
        t as ExternalOnboardingHeaderModel
        model.onHeaderClicked()
      }
      else -> {
        t as ExternalOnboardingFooterModel
        model.onFooterBackClicked()
      }
    }
  }
}
