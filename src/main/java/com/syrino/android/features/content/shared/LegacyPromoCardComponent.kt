/*
 * Renders a promo card for one SolmeBex, taking its data from a LegacyPromoCardModel and showing
 * it through a view binding. Initialization routes both button clicks into the model's signal
 * methods. It also gives leftAction a fixed title and rightAction an empty one, and both actions
 * navigate to the space. updateRightButton picks the right button's title, action and clickability
 * from the space's invite state. onRenderLayout calls updateRightButton before styling the buttons
 * by model.style, and onPopulateView fills avatar, price and texts and chooses between a
 * one-button and a two-button layout.
 */
package com.syrino.android.features.content.shared

import com.syrino.android.app.callbacks.MNAction
import android.view.View

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentPromoCardBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.data.PriceTileModel
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.utils.sendNavigationCommand

@Deprecated(
    message = "This Component is deprecated, soon to be replaced with a Compose-based implementation."
)
/**
 * Promo card for one SolmeBex. Both button actions open that space and recompute the right button
 * when navigation ends.
 */
class LegacyPromoCardComponent(
    model: LegacyPromoCardModel
) : BaseComponent<LegacyPromoCardComponent, LegacyPromoCardModel>(model) {

    /**
     * Binding to the card layout, created from the parent view handed to the factory lambda.
     */
    private val binding by AutoComponentViewBinding<LegacyPromoCardComponent, ComponentPromoCardBinding>(
        this
    ) { parent ->
        ComponentPromoCardBinding.bind(parent)
    }

    /**
     * Only the right button shows the busy spinner; the left button is not touched.
     */
    override fun onShowSpinner(busy: Boolean) {
        binding.rightButton.showSpinner(busy)
    }

    /**
     * Clicks go through the model instead of straight to the actions, so the model's isEnabled and
     * clickability checks apply.
     */
    override fun onInitializeLayout(view: View) {
        binding.leftButton.setOnClickListener {
            model.signalLeftButtonClick()
        }
        binding.rightButton.setOnClickListener {
            model.signalRightButtonClick()
        }

        // The fetch starts early and is skipped when hasAvatar is false, that is, when the avatar
        // URL is blank.
        if (model.hasAvatar()) {
            RemoteAsset.preloadImage(model.solmeBex.avatarUrl.get(this))
        }

        // The right title starts empty, so until updateRightButton runs, hasRightButton is false
        // and the card counts as single-button with only the left title.
        with(model.rightAction) {
            title = MNString.EMPTY
            action = MNAction {
                // The right button is recomputed once navigation succeeds, so its title and
                // clickability follow the space's state when the user returns.
                navigateToSpace(Runnable { updateRightButton() })
            }
        }

        with(model.leftAction) {
            title = MNString.fromStringRes(R.string.action_learn_more)
            action = MNAction {
                navigateToSpace(Runnable { updateRightButton() })
            }
        }
    }

    override fun onPopulateView() {
        if (model.hasAvatar()) {
            binding.avatarImage.apply {
                setShape(SingleAvatarShape.SQUARE)
                load(model.solmeBex.avatarUrl.get(context))
            }
        }

        // Both views start hidden, and the price view is shown again only when hasPrice holds.
        binding.badge.gone()
        binding.priceView.gone()
        if (model.hasPrice()) {
            binding.priceView.visible()
            // Price tile built from the space, with all four text alignments set to the same
            // value.
            val priceViewModel = PriceTileModel.createFromSpace(model.solmeBex).apply {
                tokenRequiredTextHorizontalAlignment = 2
                startingAtTextHorizontalAlignment = 2
                priceAmountHorizontalAlignment = 2
                bottomLabelHorizontalAlignment = 2
            }
            binding.priceView.populateFromModel(priceViewModel)
        } else {
            binding.badge.gone()
        }

        binding.titleText.toggleVisibilityWithAction(model.hasTitle(), {
            it.text = model.solmeBex.name
        })
        binding.subtitleText.toggleVisibilityWithAction(model.hasSubTitle(), {
            it.text = model.solmeBex.subtitle
        })

        // Single-button means exactly one of the two titles is non-blank, and that title always
        // goes on the right button.
        if (model.isSingleButton()) {
            binding.leftButton.invisible()
            binding.rightButton.visible()

            if (model.hasLeftButton()) {
                // The only button is always displayed on the right, even when it is the left one.
                binding.rightButton.setText(model.leftButtonText)
            } else {
                binding.rightButton.setText(model.rightButtonText)
            }
        } else {
            // Here either both titles are set, and each button shows its own text, or neither is.
            binding.leftButton.toggleVisibilityWithAction(model.hasLeftButton(), {
                it.setText(model.leftButtonText)
            })

            binding.rightButton.toggleVisibilityWithAction(model.hasRightButton(), {
                it.setText(model.rightButtonText)
            })
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.component_promo_card
    }

    /**
     * Returns true only for a user who is a host but is neither a member nor a host or moderator
     * of this space. In that case the right button reads see-details instead of the payment call
     * to action.
     */
    private fun isCurrentUserNonMemberHost(): Boolean {
        return if (!model.solmeBex.isMember &&
            !model.solmeBex.isHostOrModerator() &&
            User.current().isHost
        ) {
            true
        } else {
            false
        }
    }

    /**
     * onFinished runs only through onSuccess, so the callers' updateRightButton happens only after
     * a successful navigation.
     */
    internal fun navigateToSpace(onFinished: Runnable) {
        sendNavigationCommand(
            NavigateToSpace(
                spaceId = model.solmeBex.id,
                onSuccess = { onFinished.run() },
            )
        )
    }

    /**
     * Three states. With a pending request the button is not clickable and does nothing. With a
     * pending invite it is clickable and opens the space. Otherwise it shows a call-to-action
     * title and opens the space.
     */
    internal fun updateRightButton() {

        // The pending-request check comes first, so a space with both a pending request and a
        // pending invite shows the pending-request state.
        if (model.solmeBex.hasPendingInviteRequest()) {
            model.rightButtonClickable = false
            with(model.rightAction) {
                action = MNAction { }
                title = MNString.fromStringRes(R.string.action_pending_request_space)
            }
        } else if (model.solmeBex.hasPendingInvite()) {
            model.rightButtonClickable = true
            with(model.rightAction) {
                action = MNAction {
                    navigateToSpace(Runnable { updateRightButton() })
                }
                title = MNString.fromStringRes(R.string.title_cancel_invite)
            }
        } else {
            model.rightButtonClickable = true
            model.rightAction.action = MNAction {
                navigateToSpace(Runnable { updateRightButton() })
            }
            // Even for a non-member host the button stays clickable and still navigates to the
            // space; only the title differs.
            if (isCurrentUserNonMemberHost()) {
                model.rightAction.title = MNString.fromStringRes(R.string.action_see_details)
            } else {
                model.rightAction.title =
                    PaymentUtils.getSpaceCallToActionText(model.solmeBex)
            }
        }
    }

    /**
     * updateRightButton runs first, so the rightButtonText read below is current. Example for
     * COLOR_NETWORK: with both titles set, left is secondary and right is primary with
     * solmeBex.theme. With only one title set, both buttons are secondary.
     */
    override fun onRenderLayout() {
        updateRightButton()
        when (model.style) {
            LegacyPromoCardModel.Style.COLOR_NETWORK -> {
                binding.leftButton.setButtonModel(
                    ButtonViewModel.asSecondary(
                        model.leftButtonText,
                        ButtonSize.LARGE,
                        false
                    )
                )
                if (model.isSingleButton()) {
                    binding.rightButton.setButtonModel(
                        ButtonViewModel.asSecondary(
                            model.rightButtonText,
                            ButtonSize.LARGE,
                            false
                        )
                    )
                } else {
                    binding.rightButton.setButtonModel(
                        ButtonViewModel.asPrimary(
                            model.rightButtonText,
                            ButtonSize.LARGE,
                            model.solmeBex.theme
                        )
                    )
                }
            }
            // Same as COLOR_NETWORK, except that the primary right button takes overrideTheme
            // instead of theme.
            LegacyPromoCardModel.Style.COLOR_SPACE -> {
                binding.leftButton.setButtonModel(
                    ButtonViewModel.asSecondary(
                        model.leftButtonText,
                        ButtonSize.LARGE,
                        false
                    )
                )
                if (model.isSingleButton()) {
                    binding.rightButton.setButtonModel(
                        ButtonViewModel.asSecondary(
                            model.rightButtonText,
                            ButtonSize.LARGE,
                            false
                        )
                    )
                } else {
                    binding.rightButton.setButtonModel(
                        ButtonViewModel.asPrimary(
                            model.rightButtonText,
                            ButtonSize.LARGE,
                            model.solmeBex.overrideTheme
                        )
                    )
                }
            }
        }
    }
}
