/*
 * Serves two roles chosen by kind. Kind 0 gives the passed button a large primary start-chat model
 * themed by the owning space. Other kinds take a private chat event, update the avatar's
 * private-chat flag when a toggle event names this avatar, and then recompute the primary button's
 * visibility.
 */
package app.avatar2

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.peopleexplorer.components.AvatarDetailComponent
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.views.ButtonView

// kind 0 sets up the private chat button, any other kind handles a private chat event
class PrivateChatBinder(private val component: AvatarDetailComponent, private val kind: Int) : (Any) -> Unit
{
    override fun invoke(obtain: Any)
    {
        if (kind == 0)
        {
            obtain as ButtonView

            obtain.setButtonModel(ButtonViewModel.asPrimary(MNString.fromStringRes(R.string.private_chat_start),
                    ButtonSize.LARGE, component.model.owningSpace.theme))
        }
        else
        {
            obtain as PrivateChatEvent

            val avatar = component.model.avatar
            // Only a toggle event whose user id equals the avatar's id changes the stored flag;
            // other events just trigger the visibility refresh below.
            if (obtain is ToggleMemberPrivateChatEvent && obtain.userId == avatar.id)
            {
                avatar.enabledFeatures.privateChat = obtain.memberPrivateChatEnabled
            }

            // Visibility is recomputed for every event, so it follows the current user's check
            // even when the flag was not changed.
            component.binding.primaryButton.visible(User.current().isPrivateChatEnabled(avatar.person))
        }
    }
}
