/*
 * Builds a horizontal attachment row in code: a fixed-size icon, then a column with the name over
 * the subtitle, then a fixed-size remove button. The children are created as fields and added once
 * in init, in that left-to-right order. The setters afterwards change only their text, tint or
 * visibility, never the layout.
 */
package com.syrino.android.features.media.attachments.file

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.visible

/**
 * The row a file attachment is drawn as: a tinted file icon, the file's name over a subtitle, and
 * a remove button shown while composing.
 */
class FileAttachmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val icon = ImageView(context).apply { setImageResource(R.drawable.ic_link) }
    private val fileName = TextView(context).apply {
        maxLines = 1
        // Middle ellipsis keeps both ends of a long name, so "quarterly_report_final_v2.pdf" can
        // show as "quarterly_re…v2.pdf" with its extension still visible.
        ellipsize = TextUtils.TruncateAt.MIDDLE
    }
    private val subtitle = TextView(context).apply { maxLines = 1 }
    private val removeButton = ImageView(context).apply { setImageResource(R.drawable.ic_x_24) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // One size serves both square icons, so the row's two ends stay matched.
        val iconSize = resources.getDimensionPixelSize(R.dimen.mn_size_24)
        addView(icon, LayoutParams(iconSize, iconSize))
        // Zero width with weight 1 gives the text column all the width left after the two icons,
        // so a long name is cut short instead of pushing the remove button off the row.
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(fileName)
            addView(subtitle)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
            marginStart = resources.getDimensionPixelSize(R.dimen.margin_sm)
        })
        addView(removeButton, LayoutParams(iconSize, iconSize))
    }

    fun setFileName(name: String) {
        fileName.text = name
    }

    fun setIconColor(color: MNColor) {
        icon.setColorFilter(color.get(context))
    }

    fun setSubtitle(text: MNString) {
        subtitle.text = text.get(context)
    }

    /**
     * Replaces any earlier listener; the button stays tappable while hidden by
     * [toggleRemoveButton].
     */
    fun setRemoveButtonClickListener(action: MNAction?) {
        // With a null action the button still takes taps but does nothing.
        removeButton.setOnClickListener { action?.run() }
    }

    fun toggleRemoveButton(show: Boolean) {
        removeButton.visible(show)
    }
}
