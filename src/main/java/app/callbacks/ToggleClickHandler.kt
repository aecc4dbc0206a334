package app.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Error handler of the profile's follow button requests. Mode 3: an unfollow of [person] failed,
 * so the member is still followed; the button leaves its loading state for Following again (its
 * click asks to confirm an unfollow, FollowStateFunction mode 1) and the error is shown.
 */
class ToggleClickHandler(
    @JvmField val mode: Int,
    @JvmField val person: Person,
    @JvmField val model: ProfileFragmentModel
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(error: CommandError) {
        when (mode) {
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val confirmUnfollow = FollowStateFunction(1, person, model) as () -> Unit
                model.followButtonState = FollowButtonState.Following(confirmUnfollow)
                DialogUtil.showError(error)
            }
            else -> throw IllegalStateException("Unknown mode $mode")
        }
    }
}
