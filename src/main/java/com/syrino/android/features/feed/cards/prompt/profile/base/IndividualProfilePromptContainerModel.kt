package com.syrino.android.features.feed.cards.prompt.profile.base

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the frame that shows one profile prompt in its current state.
 */
class IndividualProfilePromptContainerModel : BaseComponentModel<IndividualProfilePromptContainerModel>() {

    lateinit var card: IndividualProfilePromptCard
}
