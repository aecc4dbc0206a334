/*
 * Shows a spinning loading button while a large prompt card moves between states, then replaces
 * the spinner with a checked-circle animation. populateFromPrompt starts the spinner. It then
 * either hands the card a callback that triggers the animation or schedules the animation after a
 * delay. animateTransition ends by notifying the card through onTransitionAnimationEnd.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large.transition

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.databinding.LoadingButtonLayoutBinding
import com.syrino.android.extensions.safePost
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.ui.populators.ProgressButtonViewPopulator

import kotlin.jvm.JvmOverloads

class LargeTransitionPromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    val b = LoadingButtonLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * This is lazy, but every populate uses it, so it is built on the first call.
     */
    private val buttonPopulator: ProgressButtonViewPopulator by lazy {
        ProgressButtonViewPopulator(b.root)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val newWidthMeasureSpec = IndividualProfilePromptCard.getWidthMeasureSpec(this)
        super.onMeasure(newWidthMeasureSpec, heightMeasureSpec)
    }

    fun populateFromPrompt(card: LargeIndividualPromptCard) {
        buttonPopulator
            .setImageSize(R.dimen.prompt_button_image_size)
            .setProgressBarSize(R.dimen.prompt_button_image_size)
            .setProgressBarColorId(R.color.white)
            .showImage(false)
            .showProgressBar(true)

        // When the card has a transition action, that action receives this callback and decides
        // when, or whether, to run it. The view does not start the animation itself in that case.
        val promptAction = MNAction { animateTransition(card) }

        // Without a transition action from the card, finish the animation after a fixed delay
        card.transitionAction?.accept(promptAction) ?: run {
            b.root.safePost(1000L) {
                animateTransition(card)
            }
        }
    }

    /**
     * The spinner is hidden before the check animation starts. onTransitionAnimationEnd is reached
     * only from the image animation's end callback, so the card is notified after the animation
     * finishes.
     */
    private fun animateTransition(card: LargeIndividualPromptCard) {
        buttonPopulator
            .showProgressBar(false)
            .setCheckedCircleAnimation()
            .startImageAnimation { card.onTransitionAnimationEnd() }
    }
}
