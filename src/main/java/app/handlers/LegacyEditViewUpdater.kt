/*
 * Refreshes one of four LegacyEditComponent views from the component's model, picked by id. Each
 * branch reads the model and writes through the component's own view fields.
 */
package app.handlers

import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomTextView

/**
 * @property [id] Selects which view update this instance performs
 */
class LegacyEditViewUpdater(
    val component: LegacyEditComponent,
    val id: Int
) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when (id) {
            0 -> {
                val view = p1 as CustomTextView

                // The remaining count is the limit minus the current input length. The near-limit
                // state needs remaining > 0 and at most 10% of the limit. For a limit of 100, a
                // length of 92 leaves 8 (0.08) and gives the near-limit color, while a length of
                // 100 leaves 0 and gives the default color.
                val remainingCharacters = component.model.inputLimit - component.inputEditText.length()
                component.inputLimit.setText(remainingCharacters.toString())
                // When remaining is 0 or less, the && short-circuits before the division, so a
                // limit of 0 never reaches it.
                val isThresholdReached =
                    remainingCharacters > 0 && remainingCharacters.toFloat() / component.model.inputLimit <= 0.1f
                // Color resource ids for the near-limit and normal states
                component.inputLimit.setTextColorRes(if (isThresholdReached) R.color.input_limit_reached else R.color.input_limit_default)
            }
            1 -> {
                val view = p1 as ImageView

                // Branches 1 and 2 differ only in which icon and resource id they use.
                component.leftIcon.setImageResource(component.model.leftIconResId)
            }
            2 -> {
                val view = p1 as ImageView

                component.rightIcon.setImageResource(component.model.rightIconResId)
            }
            else -> {
                val view = p1 as BadgeView

                component.badgeFloat.setBadgeModel(component.model.badge)
            }
        }
    }
}
