/*
 * Inflates a row of comment action controls into itself and keeps their appearance in step with a
 * few state fields. Each public setter stores one value and calls refresh, which repaints every
 * child from the whole current state. As a result, setFromComment runs refresh five times. Clicks
 * on the children go through dispatchClick, where an optional intercept listener can swallow a
 * click before the matching handler runs.
 */
package com.syrino.android.features.detail.comments.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IconView
import com.syrino.android.ui.views.IconWithTextView
import com.syrino.android.ui.views.SpinnerView

/**
 * Container for a comment's user action controls. They are as follows:
 *
 * * React Icon
 *
 * * Reply Icon: shows the reply count. Only shown at depth 0 and when there are replies.
 *
 * * Reply action: the reply image and comment_item_reply_action_text.
 *
 * * Timestamp: How long ago comment was posted.
 *
 * * Option Icon
 *
 * * Busy spinner
 **/
class CommentActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val reactView: IconWithTextView
    private val replyView: IconWithTextView
    private val moreIcon: ImageView
    private val replyLabel: CustomTextView
    private val busySpinner: SpinnerView
    private val timestampText: CustomTextView
    private val optionsButton: IconView

    /**
     * replyCount, depth, replyFilled and busy are read only by refresh. Changing them without
     * calling refresh leaves the views stale.
     */
    private var replyCount = 0
    private var depth = 0
    private var replyFilled = false
    private var busy = false
    internal var onReactIconClickListener: MNConsumer<CommentActionView>? = null
    internal var onReplyIconClickListener: MNConsumer<CommentActionView>? = null
    internal var onReplyClickListener: MNConsumer<CommentActionView>? = null
    internal var onOptionsClickListener: MNConsumer<CommentActionView>? = null
    /**
     * When run() on this listener returns true, dispatchClick drops the click and no handler is
     * called.
     */
    internal var interceptClickListener: MNResult<Boolean>? = null
    private var contrastStyle = ContrastStyle.DEFAULT
    /**
     * The theme starts as the current network's theme when the view is built. setFromComment
     * replaces it with the comment card's context theme.
     */
    private var theme: ThemeData = Network.current().theme
    private var timestamp = ""

    /**
     * THEME uses the theme's icon color, ON_IMAGE uses the on-image color, and any other style
     * uses the default icon color. The react icon, the reply image and the options button all use
     * this value.
     */
    private val iconColor: MNColor get() {
        return when(contrastStyle) {
            ContrastStyle.ON_IMAGE -> MNColor.iconOnImageColor
            ContrastStyle.THEME -> theme.iconOnButtonThemeColor
            else -> MNColor.iconColor
        }
    }
    /**
     * Picks the text color by the same rule as iconColor. It applies to the react text, reply
     * label and timestamp.
     */
    private val textColor: MNColor get() {
        return when(contrastStyle) {
            ContrastStyle.ON_IMAGE -> MNColor.textOnImageColor
            ContrastStyle.THEME -> theme.textOnButtonColor
            else -> MNColor.textSecondaryColor
        }
    }

    init {
        // Passing this as the root attaches the layout directly into this LinearLayout. Each
        // lookup uses !!, so a missing id throws during construction.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.comment_action_view, this)
        reactView = view.findViewById<IconWithTextView>(R.id.comment_item_react_view)!!
        replyView = view.findViewById<IconWithTextView>(R.id.comment_item_reply_count_view)!!
        moreIcon = view.findViewById<ImageView>(R.id.comment_item_reply_action_image_view)!!
        replyLabel = view.findViewById<CustomTextView>(R.id.comment_item_reply_action_text)!!
        busySpinner = view.findViewById<SpinnerView>(R.id.comment_item_busy_spinner)!!
        timestampText = view.findViewById<CustomTextView>(R.id.comment_item_timestamp)!!
        optionsButton = view.findViewById<IconView>(R.id.comment_item_options_button)!!

        reactView.setOnClickListener { dispatchClick(onReactIconClickListener) }
        replyView.setOnClickListener { dispatchClick(onReplyIconClickListener) }
        // The reply image and the reply label both send the click to onReplyClickListener, so they
        // act as a single target.
        moreIcon.setOnClickListener { dispatchClick(onReplyClickListener) }
        replyLabel.setOnClickListener { dispatchClick(onReplyClickListener) }
        optionsButton.setOnClickListener { dispatchClick(onOptionsClickListener) }
    }

    fun setFromComment(comment: Comment): CommentActionView {
        // The theme is assigned without calling refresh. It must be set before setContrastStyle,
        // whose refresh then paints with the new theme.
        theme = comment.card.contextTheme
        setContrastStyle(comment.card.contrastStyle)
        setDepth(comment.depth)
        setReplyCount(comment.replyCount)
        toggleReplyFill(comment.hasUserReplied)
        setTimestamp(comment.getCreatedAtRelative(context))

        return this
    }

    fun setDepth(value: Int): CommentActionView {
        depth = value
        refresh()

        return this
    }

    fun setReplyCount(count: Int): CommentActionView {
        replyCount = count
        refresh()

        return this
    }

    fun toggleReplyFill(filled: Boolean): CommentActionView {
        replyFilled = filled
        refresh()

        return this
    }

    fun toggleBusy(flag: Boolean): CommentActionView {
        busy = flag
        refresh()

        return this
    }

    /**
     * Unlike the other setters, this one returns nothing and skips refresh, because the intercept
     * listener does not change how the view looks.
     */
    fun setInterceptClickListener(interceptClickListener: MNResult<Boolean>?) {
        this.interceptClickListener = interceptClickListener
    }

    fun setTimestamp(text: String): CommentActionView {
        timestamp = text
        refresh()

        return this
    }

    fun setContrastStyle(value: ContrastStyle): CommentActionView {
        contrastStyle = value
        refresh()

        return this
    }

    fun refresh() {
        // The react count is always 0 and its icon is fixed, so only its colors depend on state.
        reactView.setCount(0)
        reactView.setIcon(R.drawable.icon_knowledge)
        reactView.setIconColor(iconColor)
        reactView.setOverrideTextColor(textColor)

        replyView.setCount(replyCount)
        replyView.setIcon(if (replyFilled) R.drawable.icon_filled_message
                          else R.drawable.icon_empty_message)
        // In the default style, the theme link color marks a reply from the user, so a filled icon
        // also changes color. ON_IMAGE and THEME ignore replyFilled when choosing this color.
        replyView.setIconColor(
            when(contrastStyle) {
                ContrastStyle.ON_IMAGE -> MNColor.iconOnImageColor
                ContrastStyle.THEME -> theme.iconOnButtonThemeColor
                else -> if (replyFilled) theme.linkColor
                        else MNColor.iconColor
            }
        )
        replyView.setOverrideTextColor(
            when(contrastStyle) {
                ContrastStyle.ON_IMAGE -> MNColor.textOnImageColor
                ContrastStyle.THEME -> theme.textOnButtonColor
                else -> if (replyFilled) theme.linkColor
                        else MNColor.textSecondaryColor
            }
        )

        // Assigned on every refresh, so an empty timestamp clears the text.
        timestampText.text = timestamp
        moreIcon.paintColor(iconColor)
        replyLabel.setTextColor(textColor)
        timestampText.setTextColor(textColor)
        optionsButton.paintColor(iconColor)

        // The reply counter shows only at top level and only when there is at least one reply. For
        // example, depth 0 with 3 replies shows it, while depth 1 with 3 replies or depth 0 with 0
        // replies hides it.
        replyView.visible(depth == 0 && replyCount > 0)
        busySpinner.visible(busy)
    }

    //region Click listeners & helpers
    fun setOnReactIconClickListener(
        handler: MNConsumer<CommentActionView>
    ): CommentActionView {
        onReactIconClickListener = handler
        return this
    }

    fun setOnReplyIconClickListener(
        handler: MNConsumer<CommentActionView>
    ): CommentActionView {
        onReplyIconClickListener = handler
        return this
    }

    fun setOnReplyClickListener(
        handler: MNConsumer<CommentActionView>
    ): CommentActionView {
        onReplyClickListener = handler
        return this
    }

    fun setOnOptionsClickListener(
        handler: MNConsumer<CommentActionView>
    ): CommentActionView {
        onOptionsClickListener = handler
        return this
    }

    // Skips the handler when the intercept listener claims the click
    private fun dispatchClick(handler: MNConsumer<CommentActionView>?) {
        // The == true check means a missing listener, or one that returns false, lets the click
        // through.
        if (interceptClickListener?.run() == true) return
        handler?.accept(this)
    } //endregion
}
