/*
 * Builds a vertical LinearLayout inside the scroll view, with the output text above the input
 * line. Pressing enter in the input leads to submitInput, which may echo the line through
 * writeLine and write and then passes it to the handler. The input starts hidden and disabled
 * until setInputEnabled(true) is called.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * A text console: styled output written line by line, and (when input is enabled) a line the
 * user types into; pressing enter echoes the line (when echo is on) and hands it to the input
 * handler. The view keeps the newest output in sight when auto-scroll is on.
 */
class ConsoleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ScrollView(context, attrs, defStyleAttr) {

    /**
     * Holds every piece of text written since the last clear. Each write sets the whole buffer on
     * the output view again.
     */
    private val output = SpannableStringBuilder()
    private val outputView = TextView(context).apply { typeface = Typeface.MONOSPACE }
    private val inputView = EditText(context).apply {
        typeface = Typeface.MONOSPACE
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_SEND
        background = null
    }
    private var echoEnabled = false
    private var autoScroll = false
    private var inputHandler: ((String) -> Unit)? = null

    init {
        // Lets short output still stretch to the scroll view's full height.
        isFillViewport = true
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(outputView)
            addView(inputView)
        })
        // Both the send action and a hardware enter key-down submit the line. Returning the flag
        // marks only those as handled.
        inputView.setOnEditorActionListener { _, actionId, event ->
            val enter = actionId == EditorInfo.IME_ACTION_SEND ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            if (enter) submitInput()
            enter
        }
        setInputEnabled(false)
    }

    private fun submitInput() {
        val line = inputView.text.toString()
        // The field is emptied before the echo and the handler run, so any text the handler puts
        // back into it stays.
        inputView.text.clear()
        // The echo goes through writeLine, so it is added to the buffer and follows auto-scroll
        // like any other output.
        if (echoEnabled) writeLine(line)
        inputHandler?.invoke(line)
    }

    fun setInputEnabled(enabled: Boolean) {
        inputView.visibility = if (enabled) VISIBLE else GONE
        inputView.isEnabled = enabled
    }

    fun setEchoEnabled(enabled: Boolean) {
        echoEnabled = enabled
    }

    fun setAutoScroll(enabled: Boolean) {
        autoScroll = enabled
    }

    /** Receives each line the user submits. */
    fun setInputHandler(handler: (String) -> Unit) {
        inputHandler = handler
    }

    fun write(text: CharSequence) {
        output.append(text)
        outputView.text = output
        if (autoScroll) scrollToEnd()
    }

    @JvmOverloads
    fun writeLine(text: CharSequence = "") {
        // Called with no argument, this writes just a newline, which is a blank line.
        write(SpannableStringBuilder(text).append("\n"))
    }

    fun clear() {
        output.clear()
        outputView.text = output
    }

    fun scrollToEnd() {
        // Posting lets the scroll run after the new text has been laid out. Moving the focus to
        // the input goes through the override below.
        post { fullScroll(FOCUS_DOWN); inputView.requestFocus() }
    }

    /**
     * While the input is enabled, a focus request on the console always lands on the input line.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: android.graphics.Rect?): Boolean =
        if (inputView.isEnabled) inputView.requestFocus() else super.requestFocus(direction, previouslyFocusedRect)
}
