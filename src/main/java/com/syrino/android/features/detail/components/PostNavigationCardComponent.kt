/*
 * Renders a bordered navigation card from a PostNavigationCardModel in one of two modes: a single
 * message, or a post title with a subtitle and a trailing icon. onPopulateView chooses the mode
 * and fills text, while onRenderLayout applies background, stroke, colours and icons according to
 * the model's style. While busy, a spinner takes the trailing icon's place. setVisible changes
 * only the model and returns the component so calls can be chained.
 */
package com.syrino.android.features.detail.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentPostNavigationCardBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintBackgroundStroke
import com.syrino.android.extensions.visible
import com.syrino.android.features.detail.constants.PostNavigationCardStyle
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class PostNavigationCardComponent(model: PostNavigationCardModel) :
        BaseComponent<PostNavigationCardComponent, PostNavigationCardModel>(model) {


    /**
     * Public binding bound lazily against rootView, usable only after the layout is inflated.
     */
    val b: ComponentPostNavigationCardBinding by AutoComponentViewBinding(this) {
        ComponentPostNavigationCardBinding.bind(rootView)
    }

    override fun onShowSpinner(isBusy: Boolean) {
        super.onShowSpinner(isBusy)
        // Spinner and right icon are mutually exclusive, so the spinner occupies the icon's place.
        b.spinner.visible(isBusy)
        b.rightIconImageview.visible(!isBusy)
    }

    /** Shows the card, or takes it out of the layout (gone); the change shows on the next render. */
    fun setVisible(visible: Boolean): PostNavigationCardComponent {
        model.setIsVisible(visible)
        return this
    }

    override fun getLayoutResource() = R.layout.component_post_navigation_card

    /**
     * No listeners or one-off setup are attached here.
     */
    override fun onInitializeLayout(view: View){

    }

    override fun onPopulateView() {
        // A non-blank message takes priority: title, subtitle, icon column and trailing icon are
        // all hidden, whatever their values.
        if(model.hasMessage()){
            b.rightIconImageview.gone()
            b.textLayout.gone()
            b.iconLayout.gone()
            b.messageLayout.visible()
            b.messageLabel.setText(model.message)
        } else{
            b.messageLayout.gone()
            b.rightIconImageview.visible()
            b.textLayout.visible()
            b.iconLayout.visible()

            val showPostTitle = model.hasPostTitle()
            b.postTitle.visible(showPostTitle)
            if(showPostTitle){
                // The post title is rendered as HTML, unlike the subtitle, which is set as plain
                // text.
                b.postTitle.setTextAsHtml(model.postTitle)
            }

            val showSubtitle = model.hasSubtitle()
            b.subtitle.visible(showSubtitle)
            if(showSubtitle){
                b.subtitle.setText(model.subtitle)
            }
        }
    }

    override fun onRenderLayout() {
        val rootView = this.rootView
        // The shape drawable is set first so the stroke and fill calls that follow act on it
        // rather than on any earlier background.
        rootView.setBackgroundResource(R.drawable.shape_rectangle)
        rootView.paintBackgroundStroke(
                R.dimen.dimen_width_divider_tiny,
                R.color.tint_stroke
        )

        when(model.style){
            PostNavigationCardStyle.UNLOCKED -> {
                rootView.paintBackground(R.color.white)
                b.messageLabel.setTextColorRes(R.color.textSecondary)
                b.nextLabel.setTextColorRes(R.color.textTertiary)
                b.postTitle.setTextColorRes(R.color.textSecondary)
                b.subtitle.setTextColorRes(R.color.textTertiary)
                b.rightIconImageview.setImageResource(R.drawable.ic_nav)
            }

            PostNavigationCardStyle.LOCKED -> {
                rootView.paintBackground(R.color.white)
                b.messageLabel.setTextColor(MNColor.textTertiaryColor.toDisabledColor())
                b.nextLabel.setTextColor(MNColor.textTertiaryColor.toDisabledColor())
                b.postTitle.setTextColor(MNColor.textPrimaryColor.toDisabledColor())
                b.subtitle.setTextColorRes(R.color.textTertiaryAction)
                b.rightIconImageview.setImageResource(R.drawable.ic_list_chapter_locked)
            }

            // LAST styles only the message label and its icon; title, subtitle and next label keep
            // whatever colours a previous render gave them.
            PostNavigationCardStyle.LAST -> {
                rootView.paintBackground(R.color.fillForm)
                b.messageLabel.setTextColorRes(R.color.textTertiaryAction)
                b.messageIconImageview.setImageResource(R.drawable.ic_dark_indicator)
            }
        }
    }

}
