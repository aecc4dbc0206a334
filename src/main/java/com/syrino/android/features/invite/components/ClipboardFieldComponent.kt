package com.syrino.android.features.invite.components

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.dispatch7.ViewClickDispatcher
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws a ClipboardFieldModel: the title, then the link in a field with a "Copy" button; copying
 * (ViewClickDispatcher 4) runs the model's after-copy action, puts the text on the clipboard and
 * confirms it.
 */
class ClipboardFieldComponent(model: ClipboardFieldModel) :
    BaseComponent<ClipboardFieldComponent, ClipboardFieldModel>(model) {

    private lateinit var titleView: TextView
    private lateinit var linkView: TextView
    private lateinit var copyView: TextView

    override fun getLayoutResource(): Int = R.layout.component_clipboard_field

    override fun onInitializeLayout(view: View) {
        val root = view as LinearLayout
        titleView = TextView(view.context)
        val row = LinearLayout(view.context).apply { orientation = LinearLayout.HORIZONTAL }
        linkView = TextView(view.context).apply { maxLines = 1 }
        copyView = TextView(view.context).apply {
            text = "Copy"
            setOnClickListener(ViewClickDispatcher(this@ClipboardFieldComponent, 4))
        }
        row.addView(linkView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(copyView)
        root.addView(titleView)
        root.addView(row)
    }

    override fun onPopulateView() {
        val model = getModel()
        titleView.text = model.title.text.get(titleView)
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, model.title.iconResId, 0)
        linkView.text = model.link
        linkView.setBackgroundColor(model.fieldBackgroundColor.get(linkView))
        copyView.setTextColor(model.themeContext.linkColor.get(copyView))
    }

    override fun onRenderLayout() = Unit

    /** Copies [text] (instead of the link) the same way the copy button does. */
    fun copyToClipboard(text: String) {
        getModel().textToCopy = text
        ViewClickDispatcher(this, 4).onClick(copyView)
        getModel().textToCopy = null
    }
}
