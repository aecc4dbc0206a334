/*
 * Turns a list of menu entries into a popup next to an anchor view. Gravity and offsets are only
 * stored by the setters and take effect when show() runs. show() puts a vertical LinearLayout
 * inside a ScrollView inside a PopupWindow, adds one padded TextView row per entry in list order,
 * and opens it as a drop-down from the anchor. A PopupMenuText row gets its text and colour; any
 * other entry kind gets an empty TextView that still runs its action when tapped.
 */
package com.syrino.android.ui.popups

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.syrino.android.app.models.colors.MNColor

/**
 * Shows a popup menu of [PopupMenuModel] entries next to an anchor view: picking an entry closes
 * the menu and runs the entry's action. Build one with [with], place it, then [show] it.
 */
class PopupMenuFactory private constructor(private val anchor: View, private val items: List<PopupMenuModel>) {

    companion object {
        @JvmStatic
        fun with(anchor: View, items: List<PopupMenuModel>): PopupMenuFactory = PopupMenuFactory(anchor, items)
    }

    /**
     * NO_GRAVITY is also the marker that makes show() use the drop-down call that takes no
     * gravity.
     */
    private var gravity = Gravity.NO_GRAVITY
    private var horizontalOffset = 0f
    private var verticalOffset = 0f

    fun setGravity(gravity: Int): PopupMenuFactory = apply { this.gravity = gravity }

    fun setHorizontalOffset(offset: Float): PopupMenuFactory = apply { horizontalOffset = offset }

    fun setVerticalOffset(offset: Float): PopupMenuFactory = apply { verticalOffset = offset }

    fun show(): PopupWindow {
        val context = anchor.context
        // 12 dp converted to pixels; at density 2.0 this is 24 px, so each row gets 48 px of side
        // padding and 24 px above and below.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // The last argument makes the popup focusable; both sizes wrap the content, and the
        // ScrollView lets a long list scroll.
        val popup = PopupWindow(ScrollView(context).apply { addView(list) }, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(MNColor.surfaceColor.get(context)))
        popup.elevation = 8 * context.resources.displayMetrics.density
        // Rows are added in list order; an empty list opens a popup with no rows.
        items.forEach { item ->
            val row = when (item) {
                is PopupMenuText -> TextView(context).apply {
                    text = item.text.orEmpty()
                    setTextColor(item.textColor.get(context))
                }
                else -> TextView(context)
            }
            row.setPadding(padding * 2, padding, padding * 2, padding)
            row.setOnClickListener {
                // The menu is closed before the entry's action runs; an entry with no action just
                // closes it.
                popup.dismiss()
                item.runnable?.run()
            }
            list.addView(row)
        }
        // Offsets are cut to whole pixels, so 7.9f becomes 7.
        if (gravity == Gravity.NO_GRAVITY) popup.showAsDropDown(anchor, horizontalOffset.toInt(), verticalOffset.toInt())
        else popup.showAsDropDown(anchor, horizontalOffset.toInt(), verticalOffset.toInt(), gravity)
        // The open window is returned so the caller can close it.
        return popup
    }
}
