/*
 * Draws the "view more" or "view previous" row that pages through comments or replies. Its label
 * depends on the model's depth and direction, and a badge shows model.getFriendlyCount().
 * onRenderLayout centres the row and sets its margins by depth, then colours the text, badge,
 * background and spinner by contrast style. While the component is busy, the spinner is shown and
 * the badge and text are hidden.
 */
package com.syrino.android.features.detail.comments.components

import android.view.View
import android.widget.RelativeLayout
import com.syrino.android.R
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.databinding.ComponentCommentPagerBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.addRelativeLayoutRule
import com.syrino.android.extensions.hidden
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.removeRelativeLayoutRule
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView

class CommentPagerComponent(model: CommentPagerModel) : BaseComponent<CommentPagerComponent, CommentPagerModel>(model)
{
    private val b by AutoComponentViewBinding<CommentPagerComponent, ComponentCommentPagerBinding>(this) { ComponentCommentPagerBinding.bind(rootView) }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Setup
    //////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onShowSpinner(busy: Boolean)
    {
        // Busy swaps the badge and label for the spinner, and not busy swaps them back, so only
        // one of the two is shown at a time.
        b.pagerSpinner.visible(busy)
        b.pagerBadge.hidden(busy)
        b.pagerText.hidden(busy)
    }

    override fun getLayoutResource(): Int
    {
        return R.layout.component_comment_pager
    }

    /**
     * No listeners are set up here.
     */
    override fun onInitializeLayout(view: View) { }

    override fun onPopulateView()
    {
        // Depth 0 uses the comment strings and any other depth uses the reply strings. Comparing
        // direction with NEXT chooses between "more" and "previous". For example, depth 2 with a
        // direction other than NEXT gives view_previous_replies.
        b.pagerText.setText(when(model.depth)
                            {
                                0 -> iff(model.direction == PaginationDirection.NEXT, R.string.view_more_comments, R.string.view_previous_comments)
                                else -> iff(model.direction == PaginationDirection.NEXT, R.string.view_more_replies, R.string.view_previous_replies)
                            })

        b.pagerBadge.text = model.getFriendlyCount()
    }

    override fun onRenderLayout()
    {
        // Depth 0 centres the row horizontally with padding_double margins. Deeper rows use
        // comment_edge_padding and remove the centring rule explicitly, so a rule added on an
        // earlier render cannot remain.
        when(model.depth)
        {
            0 -> {
                b.pagerLayout.addRelativeLayoutRule(RelativeLayout.CENTER_HORIZONTAL)
                b.pagerLayout.setMarginsRes(R.dimen.padding_double)
            }
            else -> {
                b.pagerLayout.removeRelativeLayoutRule(RelativeLayout.CENTER_HORIZONTAL)
                b.pagerLayout.setMarginsRes(R.dimen.comment_edge_padding)
            }
        }

        // Every contrast style sets the same five properties: text colour, badge text colour, row
        // background, badge background and spinner colour. A style that set fewer would leave
        // values from an earlier render in place.
        when(model.style)
        {
            ContrastStyle.ON_IMAGE -> {
                b.pagerText.setTextColorRes(R.color.text_secondary)
                b.pagerBadge.setTextColorRes(R.color.primary_inverse)

                ColorPainter.paintBackground(b.pagerLayout, R.color.tertiary)
                ColorPainter.paintBackground(b.pagerBadge, R.color.secondary)

                b.pagerSpinner.color = SpinnerView.Color.ON_IMAGE
            }

            ContrastStyle.THEME -> {
                b.pagerText.setTextColor(themeContext.textOnButtonColor)
                // The badge is filled with textOnButtonColor, so the badge text switches to
                // theme_content_primary on a light button colour and to black otherwise. The
                // spinner is chosen the same way: DARK on a light button colour, LIGHT otherwise.
                b.pagerBadge.setTextColorRes(if (themeContext.isButtonColorLight) R.color.theme_content_primary else R.color.black)

                // The row background uses the same textOnButtonColor as the badge, lightened with
                // toLightBackgroundTransparency, so the badge stands out against the row.
                ColorPainter.paintBackground(b.pagerLayout, themeContext.textOnButtonColor.toLightBackgroundTransparency())
                ColorPainter.paintBackground(b.pagerBadge, themeContext.textOnButtonColor)

                b.pagerSpinner.color = if (themeContext.isButtonColorLight) SpinnerView.Color.DARK else SpinnerView.Color.LIGHT
            }

            ContrastStyle.DEFAULT -> {
                b.pagerText.setTextColorRes(R.color.text_primary)
                b.pagerBadge.setTextColorRes(R.color.text_on_image)

                ColorPainter.paintBackground(b.pagerLayout, R.color.icons_default)
                ColorPainter.paintBackground(b.pagerBadge, R.color.button_primary)

                b.pagerSpinner.color = SpinnerView.Color.DEFAULT
            }
        }
    }
}
