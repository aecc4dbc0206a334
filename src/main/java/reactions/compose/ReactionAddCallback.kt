package reactions.compose

import com.syrino.android.features.reactions.models.ReactionsBarModel

/**
 * Click of the reactions bar's add button (kind 1): asks the bar's owner to open the emoji
 * picker through the model's add-reaction handler.
 */
class ReactionAddCallback(private val model: ReactionsBarModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> model.onAddReactionClicked()
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
