/*
 * Renders one reply row from a CommentReplyModel, made of an avatar, the reply text and an
 * indentation strip. onPopulateView fills in the content and shows or hides the indentation based
 * on depth. onRenderLayout then picks the colors for the model's contrast style. Both methods read
 * depth, so one depth value controls the indentation's visibility and the text background
 * together. onInitializeLayout does no setup.
 */
package com.syrino.android.features.detail.comments.components

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.databinding.ComponentCommentReplyBinding
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setBackgroundColorRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

@StabilityInferred(parameters = 0)
class CommentReplyComponent(model: CommentReplyModel)
    : BaseComponent<CommentReplyComponent, CommentReplyModel>(model) {

    /**
     * The binding is created lazily by AutoComponentViewBinding from the view inflated for
     * getLayoutResource, so it is only usable once that view exists.
     */
    private val viewBinding by AutoComponentViewBinding(this) { ComponentCommentReplyBinding.bind(it) }

    override fun getLayoutResource() = R.layout.component_comment_reply

    public override fun onInitializeLayout(view: View) { }

    override fun onPopulateView() {
        viewBinding.replyAvatar.load(model.getAvatarUrl())
        viewBinding.replyText.setText(model.getText())

        // Any non-zero depth shows the indentation, negative values included; only depth 0 hides
        // it.
        if(model.getDepth() != 0) viewBinding.indentation.visible(true)
        else viewBinding.indentation.visible(false)
    }

    /**
     * Each contrast-style branch sets three things: the indentation color, the text color and the
     * text background.
     */
    override fun onRenderLayout() {
        when(model.getStyle()) {
            ContrastStyle.ON_IMAGE -> {
                viewBinding.indentation.setBackgroundColorRes(R.color.color_background)
                viewBinding.replyText.setTextColorRes(R.color.text_on_image_color)
                // A top-level reply (depth 0) keeps a transparent text background, while a nested
                // reply gets white. The THEME branch makes the same choice.
                viewBinding.replyText.paintBackground(
                    if (model.getDepth() == 0) R.color.transparent else R.color.white
                )
            }
            ContrastStyle.THEME -> {
                // The THEME indentation uses the theme's text-on-button color at half
                // transparency, so it matches the text color set on the next line but appears
                // fainter.
                viewBinding.indentation.setBackgroundColor(getThemeContext().textOnButtonColor.toHalfTransparent())
                viewBinding.replyText.setTextColor(getThemeContext().textOnButtonColor)
                viewBinding.replyText.paintBackground(
                    if (model.getDepth() == 0) R.color.transparent else R.color.white
                )
            }
            ContrastStyle.DEFAULT -> {
                viewBinding.indentation.setBackgroundColorRes(R.color.color_background)
                viewBinding.replyText.setTextColorRes(R.color.null_state_messages)
                // Nested replies get their own background color resource
                viewBinding.replyText.paintBackground(
                    if (model.getDepth() == 0) R.color.transparent else R.color.grey_line
                )
            }
        }
    }
}
