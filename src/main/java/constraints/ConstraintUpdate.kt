package constraints

import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.R
import com.syrino.android.databinding.ComponentAvatarDetailBinding

/**
 * Constraint change of the avatar detail (kind 5): the secondary button sits under the private
 * chat button when that button is shown, and under the description when it is not.
 */
class ConstraintUpdate(
    @JvmField val privateChatEnabled: Boolean,
    @JvmField val binding: ComponentAvatarDetailBinding,
    @JvmField val kind: Int
) : (ConstraintSet) -> Unit {

    override fun invoke(constraints: ConstraintSet) {
        when (kind) {
            5 -> {
                val above = if (privateChatEnabled) R.id.primary_button else R.id.avatar_description
                constraints.connect(R.id.secondary_button, ConstraintSet.TOP, above, ConstraintSet.BOTTOM)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
