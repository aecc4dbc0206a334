/*
 * Supplies the large segment prompt card. While incomplete, it offers allow and skip buttons and a
 * group-add icon. Once complete, it shows a title from the current network's primary custom field,
 * a subtitle that depends on whether suggested members exist, an add-segments button and a
 * pageable model of suggested member avatars. getComponentForState picks the complete, transition
 * or incomplete large view from currentState, attaches it to the parent and fills it from this
 * card, which is when these overrides are read.
 */
package com.syrino.android.features.feed.cards.prompt.profile.segment

import android.view.ViewGroup
import buttons.PromptButtonAction
import app.clicks.ClickAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import app.actions6.ResultHandler
import views.attachComponent

class LargeSegmentPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(prompt, promptSet) {

    /**
     * Both incomplete buttons use prompt button actions with no card reference, while the
     * complete-state button below uses a click action holding this card.
     */
    override val incompletePrimaryAction =
            ActionWithTitle(R.string.allow, PromptButtonAction(28))
    override val incompleteSecondaryAction =
            ActionWithTitle(R.string.skip_now, PromptButtonAction(29))
    override val incompleteIconResId = R.drawable.ic_group_add

    /**
     * This is a getter, not a stored value, so the title follows whichever network is current each
     * time it is read.
     */
    override val completeTitle get() = MNString.fromString(Network.current().primaryCustomField.title)
    /**
     * If the suggested members model reports its source as empty, the prompt's empty-completion
     * subtitle is used instead of the normal one. The choice is made again on every read.
     */
    override val completeSubtitle get() = when {
        completeSuggestedMembersModel.isSourceEmpty() -> prompt.completionEmptySubtitle.toMNString()
        else -> prompt.completionSubtitle.toMNString()
    }
    override val completeSecondaryAction =
            ActionWithTitle(R.string.profile_prompt_add_segments_button, ClickAction(
                    this,
                    27
            ))
    /**
     * Each card creates and owns its own model instance, so paging or clearing one card's
     * suggestions leaves other cards' suggestions alone.
     */
    override val completeSuggestedMembersModel: IndexablePageableModel<Avatar> = CompleteSuggestedMembersModel()

    /**
     * Because this is a getter, every read builds a new ResultHandler holding this card, unlike
     * the notification cards, which keep a single consumer.
     */
    override val transitionAction: MNConsumer<MNAction>
        get() = ResultHandler(this, 7)

    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        // State 3 is complete, state 2 is transition, anything else is incomplete
        return when (currentState) {
            3 -> {
                val component = ViewComponent(LargeCompletePromptView(parent.context))
                parent.attachComponent(component).populateFromPrompt(this)
                component
            }
            2 -> {
                val component = ViewComponent(LargeTransitionPromptView(parent.context))
                parent.attachComponent(component).populateFromPrompt(this)
                component
            }
            else -> {
                val component = ViewComponent(LargeIncompletePromptView(parent.context))
                parent.attachComponent(component).populateFromPrompt(this)
                component
            }
        }

    }
}
