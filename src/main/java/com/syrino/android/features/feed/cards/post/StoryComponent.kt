/*
 * Shows a post card's story text in the story layout, or hides the whole component when the card
 * has no story text for the current feed context. All the work is in onPopulateView: it hides the
 * coachmark, gives the model a click handler that does nothing, and then colors the text by the
 * card's contrast style.
 */
package com.syrino.android.features.feed.cards.post

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.databinding.ComponentStoryBinding
import com.syrino.android.extensions.visible
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class StoryComponent(model: StoryModel) :
  BaseComponent<StoryComponent, StoryModel>(model) {

  val binding by AutoComponentViewBinding(this) { ComponentStoryBinding.bind(it) }

  override fun onInitializeLayout(view: View) {
  }

  override fun getLayoutResource() = R.layout.component_story

  override fun onRenderLayout() {
  }

  override fun onPopulateView() {
    binding.coachmark.visible(false)

    model.onClickHandler = MNConsumer {}

    with(model) {
      if (postCard.hasStoryText(feedContext)) {
        show()
        // Detail mode comes from feedContext. ON_IMAGE and DEFAULT map to fixed palette colors,
        // while THEME takes its color from the card's own context theme.
        val storyAttributionTextColor: MNColor = when (postCard.getStoryAndAttributionContrastStyle(FeedContext.isDetailMode(feedContext))) {
          ContrastStyle.ON_IMAGE -> MNColor.textOnImageColor
          ContrastStyle.DEFAULT -> MNColor.textPrimaryColor
          ContrastStyle.THEME -> postCard.contextTheme.textOnButtonColor
        }

        // The story text is copied into a new String before the text view gets it.
        binding.textview.text = StringBuilder().append(postCard.storyText).toString()
        binding.textview.setTextColor(storyAttributionTextColor)
      } else {
        gone()
      }
    }
  }
}
