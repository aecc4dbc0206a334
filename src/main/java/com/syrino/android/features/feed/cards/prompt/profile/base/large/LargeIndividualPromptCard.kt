/*
 * Adds the texts, colours and actions of a large prompt card in its incomplete and complete looks.
 * It also keeps a completed prompt in TRANSITION while its suggested members list still has more
 * to load.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard.PromptState

abstract class LargeIndividualPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : IndividualProfilePromptCard(prompt, promptSet) {

    abstract val incompleteIconResId: Int

    /**
     * These initializers run once, while the card is built, so they reflect the prompt as it was
     * then; subclasses may override them.
     */
    open val incompleteTitleTextColor: MNColor = prompt.titleColor
    open val incompleteTitle: MNString = prompt.getTitleWithFallback()

    open val incompleteSubtitleTextColor: MNColor = prompt.textColor
    open val incompleteSubtitle: MNString = MNString.fromString(prompt.text)

    open val completeTitle: MNString =
        MNString.fromStringRes(R.string.prompt_complete_title_template, prompt.itemTypeText)

    open val completeSubtitle: MNString = MNString.EMPTY

    abstract val incompletePrimaryAction: ActionWithTitle
    abstract val incompleteSecondaryAction: ActionWithTitle?

    open val completeSecondaryAction: ActionWithTitle? = ActionWithTitle(
        R.string.btn_view_prompt
    ) { }

    /**
     * These are getters rather than stored values, so each access reads them anew; with the
     * default null, getCurrentState keeps the base state.
     */
    open val completeSuggestedMembersModel: IndexablePageableModel<Avatar>? get() = null
    open val transitionAction: MNConsumer<MNAction>? get() = null

    override fun getCurrentState(): Int {
        val currentState = super.getCurrentState()

        // A completed prompt reads TRANSITION instead of FINAL while the suggested members model
        // reports more to load. For example, hasMore true gives 2, and false or a null model gives
        // 3.
        if (currentState == PromptState.FINAL) {
            if (completeSuggestedMembersModel?.nextPageLoadStrategy?.hasMore == true) {
                return PromptState.TRANSITION
            }
        }

        return currentState
    }

    /** The transition's check animation has played: the card leaves the transition for its final state. */
    fun onTransitionAnimationEnd() {
        // clearTransitionState notifies the listener, but the state it reports stays TRANSITION
        // while suggested members have more to load.
        clearTransitionState()
    }

    /** Next on the completed card moves the set on to its next prompt. */
    fun nextButtonClicked() {
        showNextPrompt()
    }

    companion object {
        const val SUGGESTED_MEMBERS_PAGE_SIZE = 20
        const val SUGGESTED_MEMBERS_PAGE = 1
    }
}
