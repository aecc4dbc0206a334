package com.syrino.android.ui.views

import android.content.Context
import android.text.InputFilter
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.linkedin.android.spyglass.ui.MentionsEditText
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.MemberMention
import com.syrino.android.models.utils.MentionUtil

/**
 * The app's text field: a mentions edit text (picked members become mention spans) that also
 * reports selection changes, notes whether the last edit was a paste or a cut, and gives its text
 * trimmed or with the mentions written as anchors.
 */
class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : MentionsEditText(context, attrs, defStyleAttr) {

    /** Called with the selection's start and end whenever it changes. */
    var onTextSelectionAction: ((Int, Int) -> Unit)? = null

    var isPasteDetected: Boolean = false
        private set

    var isCutDetected: Boolean = false
        private set

    fun setTextColor(color: com.syrino.android.app.models.colors.MNColor) {
        setTextColor(color.get(this))
    }

    fun clearPasteDetected() {
        isPasteDetected = false
    }

    fun clearCutDetected() {
        isCutDetected = false
    }

    /** Lets the field hold at most [maxLength] characters. */
    fun setMaxLength(maxLength: Int) {
        filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        when (id) {
            android.R.id.paste, android.R.id.pasteAsPlainText -> isPasteDetected = true
            android.R.id.cut -> isCutDetected = true
        }
        return super.onTextContextMenuItem(id)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        onTextSelectionAction?.invoke(selStart, selEnd)
    }

    /**
     * Runs [onChanged] with the new text after every change of it; returns the watcher, so that it
     * can be removed again.
     */
    fun addAfterTextChangedWatcher(onChanged: (String) -> Unit): TextWatcher {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) = onChanged(s.toString())
        }
        addTextChangedListener(watcher)
        return watcher
    }

    fun getTrimmedText(): String = text?.toString()?.trim().orEmpty()

    @get:JvmName("trimmedTextValue")
    val trimmedText: String get() = getTrimmedText()

    fun isNotBlank(): Boolean = getTrimmedText().isNotEmpty()

    fun isBlank(): Boolean = !isNotBlank()

    fun clear() {
        text?.clear()
    }

    fun setCursorToEnd() {
        setSelection(text?.length ?: 0)
    }

    /** Inserts a space at the cursor and moves the cursor past it. */
    fun appendSpace() {
        val editable = text ?: return
        val at = selectionEnd.coerceAtLeast(0)
        editable.insert(at, " ")
        setSelection(at + 1)
    }

    /**
     * Ends non-blank text with a question mark, keeping the cursor before it. True once the text
     * ends with one; false while the text is blank.
     */
    fun appendQuestionMark(): Boolean {
        val editable = text ?: return false
        if (editable.isBlank()) return false
        if (editable.endsWith("?")) return true
        val cursor = selectionEnd
        editable.append("?")
        setSelection(cursor.coerceIn(0, editable.length - 1))
        return true
    }

    /** The text with each picked mention replaced by its anchor (see MentionUtil). */
    fun getTextWithMentionAnchors(): String {
        val mentions = mentionsText
        val builder = StringBuilder(mentions.toString())
        mentions.mentionSpans
            .sortedByDescending { mentions.getSpanStart(it) }
            .forEach { span ->
                val member = span.mention as? MemberMention ?: return@forEach
                val start = mentions.getSpanStart(span)
                val end = mentions.getSpanEnd(span)
                if (start < 0 || end < start) return@forEach
                builder.replace(start, end, MentionUtil.createMentionAnchor(Network.current().id, member.memberId, member.fullName))
            }
        return builder.toString()
    }
}
