/*
 * Supplies the large location prompt card, which covers incomplete, transition and complete
 * states. The incomplete state shows an icon and two actions, and the primary label depends on
 * whether the current user has a guessed location. The complete state shows a title, a subtitle
 * that depends on the suggested-members model, and an update action. getComponentForState selects
 * a view from the inherited currentState and populates it from this card, so those views read the
 * values overridden here.
 */
package com.syrino.android.features.feed.cards.prompt.profile.location

import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

import views.attachComponent

class LargeLocationPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(prompt, promptSet) {

    override val incompleteIconResId = R.drawable.ic_prompt_card_location
    /**
     * Computed once when the card is built, since this is an initialized val with no getter; if
     * User.current().hasGuessedLocation changes later, this card keeps its first label until a new
     * card is made.
     */
    override val incompletePrimaryAction: ActionWithTitle =
        if (User.current().hasGuessedLocation) {
            ActionWithTitle(
                R.string.change_guessed_location,
                MNAction { }
            )
        } else {
            ActionWithTitle(
                R.string.choose_location,
                MNAction { }
            )
        }

    override val incompleteSecondaryAction = ActionWithTitle(
        R.string.skip_location_to_home,
        MNAction { }
    )

    /**
     * These are getters, unlike the initialized vals, so each read builds a new MNString.
     */
    override val completeTitle: MNString get() = MNString.fromStringRes(R.string.now_serving_in_your_area)
    override val completeSubtitle: MNString
        get() = MNString.fromStringRes(
            if (completeSuggestedMembersModel.isSourceEmpty()) {
                R.string.no_members_in_your_area
            } else {
                R.string.that_work_near_you
            }
        )
    override val completeSuggestedMembersModel: IndexablePageableModel<Avatar> =
        SimpleIndexablePageableModel<Avatar>(emptyList())
    override val completeSecondaryAction = ActionWithTitle(
        R.string.update_location,
        MNAction { }
    )

    override val transitionAction: MNConsumer<MNAction> get() = MNConsumer<MNAction> { }

    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        // Same state mapping as the large intro card: 2 gives the transition view, 3 the complete
        // view, and anything else the incomplete view.
        return when (currentState) {
            2 -> ViewComponent(LargeTransitionPromptView(parent.context))
                .apply { parent.attachComponent(this).populateFromPrompt(this@LargeLocationPromptCard) }
            3 -> ViewComponent(LargeCompletePromptView(parent.context))
                .apply { parent.attachComponent(this).populateFromPrompt(this@LargeLocationPromptCard) }
            else -> ViewComponent(LargeIncompletePromptView(parent.context))
                .apply { parent.attachComponent(this).populateFromPrompt(this@LargeLocationPromptCard) }
        }
    }
}
