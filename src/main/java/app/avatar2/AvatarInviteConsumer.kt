/*
 * Reacts to the outcome of an invite, similarities or referral request by resetting the avatar
 * detail views, with the reaction chosen by kind. Kinds 0 and 1 cast the parameter to
 * CommandError, and any other kind casts it to ReferralLinkData. A parameter of another type
 * throws ClassCastException.
 */
package app.avatar2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.extensions.gone
import java.io.Serializable

// kind 0 handles an invite error, 1 a similarities error, 2 a fetched referral link
class AvatarInviteConsumer<T>(private val binding: ComponentAvatarDetailBinding, private val kind: Int) :
    MNConsumer<T>, Serializable
{
    override fun acceptThrows(param: T)
    {
        when (kind) {
            0 -> {
                // The error is only type-checked and not read; the only effect is stopping the
                // invite button's spinner.
                param as CommandError
                binding.inviteButton.showSpinner(false)
            }
            1 -> {
                param as CommandError
                binding.spinnerView.gone()
                binding.avatarDescription.gone()
            }
            else -> {
                // The link is copied to the clipboard before the spinner stops.
                AppUtil.setClipboardText((param as ReferralLinkData).referralLink)
                binding.inviteButton.showSpinner(false)
            }
        }
    }
}
