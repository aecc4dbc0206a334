/*
 * Binds the avatar detail card's parts, with the part chosen by kind and the element passed to
 * invoke cast to match it. The avatar pass puts the picture in the inner icon and a blurred,
 * zoomed copy behind it. It then fills the name and description and may start a similarities fetch
 * whose errors reach AvatarInviteConsumer. It also sets up the private chat button and the layout
 * constraints. The invite-section pass sets the title and text from whether the owning space can
 * invite, and gives the invite button a kind 1 binder of this class as its action.
 */
package app.avatar2

import android.graphics.PorterDuff
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.extensions.visible
import com.syrino.android.features.peopleexplorer.components.AvatarDetailComponent
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.views.ButtonView
import constraints.ConstraintUpdate
import consumers.ComponentBindingConsumer

// kind 0 binds the avatar section, 1 the invite button, 2 the invite section
class AvatarDetailBinder(
    private val binding: ComponentAvatarDetailBinding,
    private val component: AvatarDetailComponent,
    private val kind: Int
) : (Any) -> Unit
{

    // Takes the component first and fixes kind 2, so this constructor always builds the
    // invite-section binder.
    constructor(component: AvatarDetailComponent, binding: ComponentAvatarDetailBinding) : this(binding, component, 2)

    // Each branch casts obtain to the type its kind expects, so a mismatched element throws
    // ClassCastException.
    override fun invoke(obtain: Any) {
        when (kind) {
            0 -> {
                val layout = obtain as ConstraintLayout

                binding.avatarInnerIcon.setAvatarUrl(component.model.avatar.avatarUrl)
                binding.avatarOuterIcon.setAvatarUrl(
                    component.model.avatar.avatarUrl
                        .let {
                            // The ".gif" check is a substring test, so it matches anywhere in the
                            // URL, not only at the end; matching URLs are reduced to a still image
                            // before blurring.
                            if (it.contains(".gif")) ImgUtil.generateStillImagePath(it) else it
                        }
                        .let {
                            // Width and height of the blur both come from the inner icon size
                            // dimension.
                            ImgUtil.generateBlurImagePath(
                                it,
                                component.resolveDimen(R.dimen.avatar_detail_inner_icon_size),
                                component.resolveDimen(R.dimen.avatar_detail_inner_icon_size)
                            )
                        }
                        .let {
                            // Zooming in by 1.25 is the last step, after the still and blur steps.
                            ImgUtil.generateZoomedInImagePath(it, 1.25f)
                        }
                )
                binding.avatarOuterIcon.setAvatarTint(MNColor.black_alpha20, PorterDuff.Mode.SRC_ATOP)
                // The blurred picture is the card's background: a rounded card, not a round avatar.
                binding.avatarOuterIcon.shape = SingleAvatarShape.SQUARE
                binding.avatarName.text = component.model.avatar.fullName

                // Both views are hidden first so each branch below starts from a known state and
                // shows only what it needs.
                binding.avatarDescription.gone()
                binding.spinnerView.gone()

                // With the flag off the mini bio is shown; with it on, stored similarities win,
                // and only a non-empty avatar without them triggers a fetch.
                if (!Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_PROFILE_SIMILARITIES)) {
                    binding.avatarDescription.text = component.model.avatar.miniBio
                    binding.avatarDescription.visible()
                } else if (component.model.avatar.hasSimilarities) {
                    binding.avatarDescription.text = component.model.avatar.similarities
                    binding.avatarDescription.visible()
                } else if (component.model.avatar.isNotEmpty()) {
                    // The spinner shows and the description is blanked while the fetch runs; on a
                    // CommandError the kind 1 consumer hides both again.
                    binding.spinnerView.visible()
                    binding.avatarDescription.text = ""

                    Person.create(component.model.avatar.person).fetchSimilarities(
                        component,
                        ComponentBindingConsumer(component, binding, 10),
                        AvatarInviteConsumer(binding, 1)
                    )
                } else {
                    binding.spinnerView.gone()
                }

                // This single value drives both the button's visibility and the constraint update
                // below, so the two stay in step.
                val privateChatEnabled = User.current().isPrivateChatEnabled(component.model.avatar.person)
                // The action passed is PrivateChatBinder kind 0, which gives the button its
                // start-chat model.
                binding.primaryButton.toggleVisibilityWithAction(privateChatEnabled, PrivateChatBinder(component, 0))

                layout.updateConstraints(ConstraintUpdate(privateChatEnabled, binding, 5))
            }
            1 -> {
                // The cast only checks the type; the model is set on binding.inviteButton, not on
                // obtain.
                obtain as ButtonView

                binding.inviteButton.setButtonModel(
                    ButtonViewModel.asPrimary(
                        MNString.fromStringRes(R.string.avatar_invite_button),
                        ButtonSize.LARGE,
                        component.model.owningSpace.theme
                    )
                )
            }
            else -> {
                obtain as ConstraintLayout

                // The is-check smart-casts the owning space to Network so canInvite can be called;
                // any other space type counts as unable to invite.
                val canInvite = component.model.owningSpace is Network && component.model.owningSpace.canInvite()
                binding.inviteTitle.setTextAsHtml(
                    MNString.fromStringRes(if (canInvite) R.string.avatar_invite_title else R.string.avatar_invite_unavailable)
                )
                val description = if (canInvite) {
                    MNString.fromStringRes(R.string.avatar_invite_description)
                } else {
                    // The hosts-only text takes the plural host silo part as its format argument.
                    MNString.fromStringRes(
                        R.string.avatar_invite_hosts_only,
                        component.model.owningSpace.getHostSiloPart(SiloData.SiloPart.PLURAL)
                    )
                }
                // The string is resolved against the component's view context.
                binding.inviteDescription.text = description.get(component.viewContext)
                binding.inviteButton.toggleVisibilityWithAction(canInvite, AvatarDetailBinder(binding, component, 1))
            }
        }
    }
}
