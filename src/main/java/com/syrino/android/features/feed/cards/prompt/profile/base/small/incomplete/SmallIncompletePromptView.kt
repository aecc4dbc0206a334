/*
 * Shows a small prompt card whose prompt is still open. It inflates its layout into itself and
 * forces its width through the shared prompt-card measure spec. When populated, it copies the
 * card's title text, color and click action onto the view.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.syrino.android.databinding.ProfilePromptViewSmallIncompleteBinding
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard

/**
 * [FrameLayout] that renders a [SmallIndividualPromptCard] when the prompt has not yet been completed.
 */
internal class SmallIncompletePromptView : FrameLayout
{

  /* region Properties */
  val binding = ProfilePromptViewSmallIncompleteBinding.inflate(LayoutInflater.from(context), this, true)
  /* endregion */


  /* region Constructor */
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)
  /* endregion */

  /* region Sizes */
  public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // The incoming width spec is replaced by the one IndividualProfilePromptCard derives from this
    // view, while the height spec passes through unchanged.
    super.onMeasure(IndividualProfilePromptCard.getWidthMeasureSpec(this), heightMeasureSpec)
  }
  /* endregion */


  /* region Interface */
  fun populateFromPrompt(card: SmallIndividualPromptCard) {
    // The whole view, not just the text, runs the card's title action. Each populate call replaces
    // the previous listener, so repopulating a reused view does not stack handlers.
    binding.root.setOnClickListener { card.incompleteTitleClickListener.run() }

    binding.miniBuilderContentTextView.apply {
      setTextColor(card.incompleteTitleColor)
      setTextAsHtml(card.incompleteTitleText.get(context), false)
    }
  }
  /* endregion */
}
