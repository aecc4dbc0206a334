package com.syrino.android.features.feed.cards.prompt.profile.base.small

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard

/**
 * A profile prompt in its small (one-line) form: a title to tap while incomplete, then a check
 * mark and a link to the next prompt once done.
 */
abstract class SmallIndividualPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : IndividualProfilePromptCard(prompt, promptSet) {

    /** What tapping the incomplete prompt does. */
    abstract val incompleteTitleClickListener: MNAction

    open val incompleteTitleText: MNString = prompt.getTitleWithFallback()

    open val incompleteTitleColor: MNColor = prompt.titleColor

    /**
     * Runs the work that follows completing the prompt (e.g. asking for a permission) and then
     * the action it is given; null means the transition just waits a moment.
     */
    open val transitionAction: MNConsumer<MNAction>? = null
}
