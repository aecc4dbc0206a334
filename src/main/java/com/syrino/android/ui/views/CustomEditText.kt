package com.syrino.android.ui.views

import android.content.Context
import android.text.InputFilter
import android.text.Editable
import android.text.TextWatcher
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.MotionEvent
import com.linkedin.android.spyglass.mentions.MentionSpan
import com.linkedin.android.spyglass.mentions.MentionSpanConfig
import com.linkedin.android.spyglass.ui.MentionsEditText
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.StringUtil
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

    fun setHintTextColor(color: com.syrino.android.app.models.colors.MNColor) {
        setHintTextColor(color.get(this))
    }

    /** Run when a mention in the text is tapped. */
    var onMentionClickAction: (() -> Unit)? = null

    private var mentionConfig: MentionSpanConfig? = null

    /** An anchor as MentionUtil writes it: member id, then the escaped name. */
    private val mentionAnchorPattern = Regex("""<a href="/networks/\d+/members/(\d+)">(.*?)</a>""")

    override fun setMentionSpanConfig(config: MentionSpanConfig) {
        mentionConfig = config
        super.setMentionSpanConfig(config)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && onMentionClickAction != null) {
            val offset = getOffsetForPosition(event.x, event.y)
            if (offset >= 0 && mentionsText.getMentionSpanAtOffset(offset) != null) {
                onMentionClickAction?.invoke()
            }
        }
        return super.onTouchEvent(event)
    }

    /** Paints the characters from [start] to [end] (exclusive) in [color]. */
    fun setTextColorByRange(start: Int, end: Int, color: Int) {
        val editable = text ?: return
        val from = start.coerceIn(0, editable.length)
        val to = end.coerceIn(from, editable.length)
        if (from == to) return
        editable.getSpans(from, to, ForegroundColorSpan::class.java)
            .filter { editable.getSpanStart(it) >= from && editable.getSpanEnd(it) <= to }
            .forEach { editable.removeSpan(it) }
        editable.setSpan(ForegroundColorSpan(color), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** Takes the focus, and shows the keyboard when [showKeyboard]. */
    fun forceFocus(showKeyboard: Boolean) {
        isFocusableInTouchMode = true
        requestFocus()
        if (showKeyboard) AppUtil.showKeyboard(this)
    }

    /** Gives up the focus, and hides the keyboard when [hideKeyboard]. */
    fun forceClearFocus(hideKeyboard: Boolean) {
        if (hideKeyboard) AppUtil.hideKeyboard(this)
        clearFocus()
    }

    /**
     * Sets text stored with mention anchors (see MentionUtil): each anchor shows as the member's
     * name, held by a mention span.
     */
    fun setMentionText(content: String) {
        val plain = StringBuilder()
        val mentions = mutableListOf<Triple<Int, Int, MemberMention>>()
        var last = 0
        mentionAnchorPattern.findAll(content).forEach { match ->
            plain.append(content, last, match.range.first)
            val name = HtmlUtil.unescapeHtml(match.groupValues[2])
            val member = MemberData().apply {
                id = match.groupValues[1].toLong()
                firstName = name
            }
            mentions.add(Triple(plain.length, plain.length + name.length, MemberMention(member)))
            plain.append(name)
            last = match.range.last + 1
        }
        plain.append(content, last, content.length)
        setText(plain.toString())
        val editable = text ?: return
        mentions.forEach { (start, end, mention) ->
            val config = mentionConfig
            val span = if (config != null) MentionSpan(mention, config) else MentionSpan(mention)
            editable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** Sets the stored text of a post: its break tags become new lines, its anchors mentions. */
    fun setMentionTextWithMileRix(content: String) {
        setMentionText(HtmlUtil.replaceBreakWithNewline(content))
    }

    /** Paints every hashtag in the text in the network's link color. */
    fun setHashtagsTextWithColorization() {
        val current = text ?: return
        val matcher = StringUtil.getHashtagsMatcher(current)
        val color = Network.current().theme.linkColor.get(this)
        while (matcher.find()) {
            setTextColorByRange(matcher.start(), matcher.end(), color)
        }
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
