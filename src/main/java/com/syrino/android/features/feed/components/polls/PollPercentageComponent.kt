package com.syrino.android.features.feed.components.polls

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentPollPercentageLayoutBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.hideWith
import com.syrino.android.extensions.showWith
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.views.AsyncShapeableImageView
import com.syrino.android.ui.views.CustomTextView

import java.util.Locale

class PollPercentageComponent(model: PollPercentageModel) : BasePollComponent<PollPercentageComponent, PollPercentageModel>(model) {
  internal val binding by AutoComponentViewBinding(this) { ComponentPollPercentageLayoutBinding.bind(rootView) }

  internal var votePending = false
  internal var lastClickTime: Long = 0

  @LayoutRes override fun getLayoutResource(): Int = R.layout.component_poll_percentage_layout

  override fun onInitializeLayout(view: View) {

  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onPopulateView() {
    // Detail mode shows the user's and the community's results. Otherwise the draggable bar is
    // shown for input.
    if (model.shouldShowDetail()) {
      binding.selfResultLayout.root.showWith(binding.communityResultLayout.root)
      binding.percentNumLayout.hideWith(binding.percentageBar)

      populateResultLayout(binding.selfResultLayout.root, R.string.poll_your, model.userChoiceValue, true)
      populateResultLayout(binding.communityResultLayout.root, R.string.community, model.communityAveragePercentage, false)
    } else {
      binding.percentNumLayout.showWith(binding.percentageBar)
      binding.selfResultLayout.root.hideWith(binding.communityResultLayout.root)
      with (binding.percentageTextview) {
        // The number display resets to 0 every time the view is populated.
        text = "0"
        setTextColor(model.foregroundColor)
      }
      binding.percentageSymbol.setTextColor(model.foregroundColor)
      with (binding.percentageBar) {
        thumbTintList = ColorStateList.valueOf(model.foregroundColor.get(this))
        progressBackgroundTintList = ColorStateList.valueOf(model.cardModel.pollSelectorBackgroundColor.get(this))
        progressTintList = ColorStateList.valueOf(model.foregroundColor.get(this))
      }
      // Claim the touch stream so a scrolling parent cannot steal a drag on the bar, and release
      // it on ACTION_UP. The bar's own onTouchEvent still handles each event and its result is
      // returned.
      binding.percentageBar.setOnTouchListener { v, event ->
        v.parent.requestDisallowInterceptTouchEvent(true)
        when (event.action) {
          MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
        }
        v.onTouchEvent(event)
      }
    }
  }

  private fun populateResultLayout(layout: LinearLayout, @StringRes title: Int , percent: Int, showImage: Boolean) {
    // Locale.ROOT keeps the casing the same on every device, so locales like Turkish do not change
    // how "i" is uppercased.
    val titleText = resolveString(title).uppercase(Locale.ROOT)
    val userImage = layout.findViewById<AsyncShapeableImageView>(R.id.profile_image)

    if (showImage) {
      userImage.visible()
      userImage.load(User.current().avatarUrl)
    } else {
      userImage.gone()
    }

    val text = layout.findViewById<CustomTextView>(R.id.text)
    text.text = titleText
    text.setTextColor(model.foregroundColor)

    val backgroundBar = layout.findViewById<ProgressBar>(R.id.progress_background)
    // mutate() gives this bar its own drawable state, so recoloring it does not also tint other
    // bars loaded from the same resource. The cast throws if the progress drawable is not a
    // GradientDrawable.
    val bgDrawableStates = backgroundBar.progressDrawable.mutate() as GradientDrawable
    bgDrawableStates.setColor(model.cardModel.pollSelectorBackgroundColor.get(this))

    val foregroundBar = layout.findViewById<ProgressBar>(R.id.progress)
    // Same as the background bar: mutate before recoloring so the color stays local to this view.
    val drawableStates = foregroundBar.progressDrawable.mutate() as GradientDrawable
    drawableStates.setColor(model.foregroundColor.get(this))
    // ProgressBar clamps progress to its min..max range, so out-of-range percents pin at the ends
    // while the text below still shows the raw value.
    foregroundBar.progress = percent

    val percentage = layout.findViewById<CustomTextView>(R.id.percentage)
    percentage.text = percent.toString()
    percentage.setTextColor(model.foregroundColor)

    val unit = layout.findViewById<CustomTextView>(R.id.unit)
    unit.setTextColor(model.foregroundColor)
  }

  override fun onRenderLayout() {
  }

  internal var hitRect = Rect()

  /**
   * Returns this so calls can be chained in infix form.
   */
  infix fun setOnVoteListener(choiceClickListener: MNBiConsumer<PollPercentageComponent, ChoiceBodyData>): PollPercentageComponent {
    this.voteListener = choiceClickListener
    return this
  }

  internal var voteListener: MNBiConsumer<PollPercentageComponent, ChoiceBodyData>? = null

  companion object
}
