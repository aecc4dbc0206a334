package com.syrino.android.features.feed.cards.prompt.profile.base.small.complete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.databinding.ProfilePromptViewSmallCompleteBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.safePost
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.ui.populators.ProgressButtonViewPopulator

/**
 * [FrameLayout] that renders a [SmallIndividualPromptCard]
 * when the prompt has been completed. This view handles both
 * completion and the transition after a prompt becomes completed.
 */
internal class SmallCompletePromptView : FrameLayout
{

  /* region Properties */
  internal val binding = ProfilePromptViewSmallCompleteBinding.inflate(LayoutInflater.from(context), this, true)

  // Lazy, so the binding is already inflated when this is first read; the same populator is then
  // reused on every populate call.
  private val buttonPopulator: ProgressButtonViewPopulator by lazy { ProgressButtonViewPopulator(binding.smallBuilderCompleteImageView.root) }
  /* endregion */


  /* region Constructor */
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)
  /* endregion */

  /* region Sizes */
  public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Width comes from the shared prompt card spec and not from the parent, so the complete and
    // incomplete small views measure alike.
    super.onMeasure(IndividualProfilePromptCard.getWidthMeasureSpec(this), heightMeasureSpec)
  }
  /* endregion */


  /* region Interface */
  /** Settles the button on the completed checked circle (the end of a transition). */
  fun showCompletedCheck() {
    buttonPopulator.setCompletedCheckedCircle()
  }

  fun populateFromPrompt(card: SmallIndividualPromptCard) {
    // These baseline settings apply to both branches below; the progress bar starts hidden and
    // only the transition branch turns it on.
    buttonPopulator
      .setImageSize(R.dimen.mini_prompt_button_size)
      .showProgressBar(false)
      .setProgressBarSize(R.dimen.mini_prompt_check_progressbar_size)
      .setProgressBarColorId(R.color.bw2)

    if (card.isTransitionState) {
      buttonPopulator.showProgressBar(true)
      // The empty action means tapping the queued-next title does nothing while the transition
      // runs.
      val actionWithTitle = ActionWithTitle(R.string.prompts_queued_next, MNAction { })
      binding.smallBuilderCompleteTextView.setActionWithTitle(actionWithTitle)
      binding.smallBuilderNextPrompt.gone()

      // Both the transition and the non-transition path end on the completed check circle.
      val onTransitionEnded = MNAction { buttonPopulator.setCompletedCheckedCircle() }
      // Without a transition action from the card, finish the transition after a fixed delay
      card.transitionAction?.accept(onTransitionEnded)
        ?: binding.root.safePost(1000L) { onTransitionEnded.run() }
    } else {
      // Plays the check circle animation, then settles on the static completed circle once the
      // animation finishes.
      buttonPopulator
        .setCheckedCircleAnimation()
        .startImageAnimation { buttonPopulator.setCompletedCheckedCircle() }

      // The title is formatted with the prompt's item type text, and tapping it advances to the
      // next prompt.
      binding.smallBuilderCompleteTextView.setActionWithTitle(
        ActionWithTitle(
          MNString.fromStringRes(R.string.mini_prompt_title_default_completed_format, card.prompt.itemTypeText),
          MNAction { card.showNextPrompt() })
      )

      binding.smallBuilderNextPrompt.gone()
    }
  }
  /* endregion */
}
