/*
 * Draws the react, comment and more buttons under a post. Each click is passed to
 * feedHost.postAdapterInterface along with the post card. onPopulateView sets the enabled state
 * and counts, and onRenderLayout sets visibility, colors and icons. While the post status is
 * "processing", both buttons are disabled, their counts are set to 0 and their icons are muted.
 * onPopulateView reads reactButton visibility, and onRenderLayout is what sets it.
 */
package com.syrino.android.features.feed.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentActionBarBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.isVisible
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ActionBarComponent(model: ActionBarModel) : BaseComponent<ActionBarComponent, ActionBarModel>(model) {
    //region FIELDS
    override fun getLayoutResource(): Int { return R.layout.component_action_bar }
    /**
     * The binding is built lazily from this component's view, so it is used only after the view
     * exists.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentActionBarBinding.bind(it) }
    //endregion

    //region BASE COMPONENT
    override fun onInitializeLayout(view: View) {
        binding.apply {
            reactButton.setOnClickListener {
                model.feedHost.postAdapterInterface.onAddReactionClick(model.postCardModel)
            }
            commentButton.setOnClickListener {
                model.feedHost.postAdapterInterface.onCommentClick(model.postCardModel)
            }
            moreButton.setOnClickListener {
                // A new ArrayList copy of allowedActions is passed, so the handler gets its own
                // list.
                model.feedHost.postAdapterInterface.onPostCardMoreAction(
                    ArrayList(model.postCardModel.allowedActions),
                    model.postCardModel
                )
            }
        }
    }

    override fun onPopulateView() = with(binding) {
        // Both buttons are disabled for the whole time the post is processing.
        commentButton.isEnabled = !model.isPostProcessing
        reactButton.isEnabled = !model.isPostProcessing

        if (model.isPostProcessing) {
            commentButton.setCount(0)
            reactButton.setCount(0)
        } else {
            commentButton.setCount(model.commentCount)

            if (reactButton.isVisible) {
                reactButton.setCount(0)
            }
        }
    }

    override fun onRenderLayout() = with(binding) {
        val nonFillableItemsColor = model.postCardModel.nonFillableItemsColor

        // Visibility is set first because every icon step below runs only for visible buttons.
        reactButton.visible(model.postCardModel.reactingEnabled)
        commentButton.visible(model.postCardModel.commentsEnabled)

        commentButton.setOverrideTextColor(nonFillableItemsColor)
        reactButton.setOverrideTextColor(nonFillableItemsColor)

        // The more button has no icon or count to set, so it only gets the non-fillable color.
        ColorPainter.paintColor(moreButton, nonFillableItemsColor)

        if (!model.isPostProcessing) {
            if (commentButton.isVisible) {
                // For example, when hasCommented() is true the button shows the solid chat icon,
                // colored by getFillableItemsColor(true); otherwise it shows the new-comment icon
                // colored for false.
                val icon = when {
                    model.hasCommented() -> R.drawable.ic_font_awesome_chat_solid
                    else -> R.drawable.ic_icon_backed_regular_new_comment
                }

                commentButton.setIcon(icon)
                commentButton.setIconColor(model.postCardModel.getFillableItemsColor(model.hasCommented()))
            }
            if (reactButton.isVisible) {
                reactButton.setIcon(R.drawable.ic_icon_backed_regular_add_reaction)
                reactButton.setIconColor(nonFillableItemsColor)
            }
        } else {
            // While processing, the buttons keep their default icons but use the muted color,
            // whatever the post's color settings are.
            if (reactButton.isVisible) {
                reactButton.setIcon(R.drawable.ic_icon_backed_regular_add_reaction)
                reactButton.setIconColor(MNColor.iconMutedColor)
            }

            if (commentButton.isVisible) {
                commentButton.setIcon(R.drawable.ic_icon_backed_regular_new_comment)
                commentButton.setIconColor(MNColor.iconMutedColor)
            }
        }
    }
    //endregion
}
