/*
 * Renders the completed state of a large profile prompt card. populateFromPrompt sets the title
 * and subtitle. It then hides the image, the suggested-members bar and the primary button, and
 * shows at most one of them, chosen from the card's suggested-members model and its secondary
 * action. The secondary and Next buttons are bound last. onMeasure swaps the parent's width spec
 * for one computed by IndividualProfilePromptCard, so the view can be populated again with other
 * cards at a fixed width.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large.complete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import app.feed.prompt.PromptCardViewBinder
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.databinding.ProfilePromptViewLargeCompleteBinding
import com.syrino.android.extensions.hideWith
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.populators.ProgressButtonViewPopulator
import com.syrino.android.utils.sendNavigationCommand

import kotlin.jvm.JvmOverloads

class LargeCompletePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    internal val binding = ProfilePromptViewLargeCompleteBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * This is lazy, so the populator wraps the image root only once the secondary-action branch
     * first needs it. Later calls reuse the same instance.
     */
    private val buttonPopulator: ProgressButtonViewPopulator by lazy {
        ProgressButtonViewPopulator(binding.builderCompleteImageView.root)
    }
    /**
     * There is one component per view, kept across populates. Each time the suggested-members bar
     * is rendered, the component is reattached to the bar root and its model fields are
     * overwritten.
     */
    private val avatarBarComponent = AvatarBarComponent(AvatarBarModel())

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The incoming width spec is ignored, and only the parent's height spec passes through.
        val newWidthMeasureSpec = IndividualProfilePromptCard.getWidthMeasureSpec(this)
        super.onMeasure(newWidthMeasureSpec, heightMeasureSpec)
    }

    fun populateFromPrompt(card: LargeIndividualPromptCard) {
        with(binding) {
            builderCompletePrimaryTextView.setTextAsHtml(card.completeTitle.get(context))

            builderCompleteSecondaryTextView.toggleVisibilityWithAction(
                card.completeSubtitle.isNotBlank(),
                PromptCardViewBinder(0, card)
            )

            // This hides all three views so that nothing from a previously bound card lingers. At
            // most one branch below shows one again, and with no suggested-members model and no
            // secondary action all three stay hidden.
            builderCompleteImageView.root.hideWith(suggestedMembers.root, primaryButton)

            val suggestedMembersModel = card.completeSuggestedMembersModel
            if (suggestedMembersModel != null) {
                // An empty source means there are no avatars to show. Instead, the primary button
                // offers discovery for the current network, whose id is read when the button is
                // clicked.
                if (suggestedMembersModel.isSourceEmpty()) {
                    with(primaryButton) {
                        visible()
                        setButtonFromStyle(LegacyButtonStyle.FILL_NETWORK)
                        setActionWithTitle(ActionWithTitle(R.string.explore_the_network) {
                            NavigateToDiscovery(Network.current().id).sendNavigationCommand()
                        })
                    }
                } else {
                    with(suggestedMembers.root) {
                        visible()
                        avatarBarComponent.attachRootView(this)
                        avatarBarComponent.model.apply {
                            dataSource = suggestedMembersModel
                            showSideScrollArrows = true
                            // Each avatar click navigates to that member's profile by the avatar's
                            // id, and the first argument is unused.
                            onAvatarClickListener = MNBiConsumer { _, avatar ->
                                NavigateToProfile(avatar.id).sendNavigationCommand()
                            }
                        }
                        // This runs after the model fields are assigned, so the render uses the
                        // new data source.
                        avatarBarComponent.renderAndPopulate()
                    }
                }
            } else if (card.completeSecondaryAction != null) {
                buttonPopulator.setImageSize(R.dimen.prompt_button_image_size)
                    .showProgressBar(false)
                    .setCheckedCircleAnimation()
                    .visible()
            }

            secondaryButton.toggleVisibilityWithAction(
                card.completeSecondaryAction != null,
                PromptCardViewBinder(1, card)
            )

            // Set on every populate, replacing the previous card's listener: "Next", styled as the card's secondary button.
            nextButton.setButtonFromStyle(LegacyButtonStyle.PROFILE_PROMPT_SECONDARY)
            nextButton.setActionWithTitle(ActionWithTitle(R.string.next) { card.nextButtonClicked() })
        }
    }
}
