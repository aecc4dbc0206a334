package com.syrino.android.app.component.edit

import android.text.InputType
import android.view.KeyEvent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of an EditComponent: the field's title, hint, text, mask and messages, how it takes
 * input, its right-hand icon, and the styles it is drawn in by default, with focus and with an
 * error. The component reports focus, text changes and taps back through the callbacks below.
 */
class EditModel : BaseComponentModel<EditModel>() {

    /** A text the component changes from the view, kept in the model. */
    inner class DynamicText(private val onChange: () -> Unit) {
        var value: MNString = MNString.EMPTY
            private set

        fun set(text: String) {
            value = MNString.fromString(text)
            onChange()
        }

        fun set(text: MNString) {
            value = text
            onChange()
        }

        fun clear() = set(MNString.EMPTY)
    }

    lateinit var defaultComponentStyle: EditComponentStyle
    var focusedComponentStyle: EditComponentStyle? = null
    var errorComponentStyle: EditComponentStyle? = null
    /** The style of a field whose content passed validation (such as a strong enough password). */
    var successComponentStyle: EditComponentStyle? = null

    /** Whether the content passed validation; the field then shows its success style. */
    var isSuccessfullyValidated: Boolean = false
        private set

    var hasFocus: Boolean = false
        private set
    var hasError: Boolean = false
        internal set

    /**
     * The error style while there is an error, else the success style once validated, else the
     * focused style while focused, else the default.
     */
    val componentStyle: EditComponentStyle
        get() = errorComponentStyle?.takeIf { hasError }
            ?: successComponentStyle?.takeIf { isSuccessfullyValidated }
            ?: focusedComponentStyle?.takeIf { hasFocus }
            ?: defaultComponentStyle

    var titleText: MNString = MNString.EMPTY
    val hasTitleText: Boolean get() = titleText.isNotEmpty()

    var hintText: MNString = MNString.EMPTY
    val hasHintText: Boolean get() = hintText.isNotEmpty()

    var inputMask: MNString = MNString.EMPTY
    val hasInputMask: Boolean get() = inputMask.isNotEmpty()

    var rightMessageText: MNString = MNString.EMPTY
    val hasRightMessageText: Boolean get() = rightMessageText.isNotEmpty()

    /** The text the user typed; the component writes it on every change, which updates the field's hint. */
    val inputTextDynamic = DynamicText { markPropertyChanged(INPUT_TEXT) }
    var inputText: MNString
        get() = inputTextDynamic.value
        set(value) = inputTextDynamic.set(value)
    val hasInputText: Boolean get() = inputText.isNotEmpty()

    /** The message under the field on the left, such as an error; changing it re-renders the message. */
    val leftMessageTextDynamic = DynamicText { markPropertyChanged(LEFT_MESSAGE) }
    val leftMessageText: MNString get() = leftMessageTextDynamic.value
    val hasLeftMessageText: Boolean get() = leftMessageText.isNotEmpty()

    var inputStyle: EditComponentInputStyle = EditComponentInputStyle.NAME
    var imeOptions: EditComponentImeOptions = EditComponentImeOptions.ACTION_DONE

    var rightIconBehavior: EditComponentRightIconBehavior = EditComponentRightIconBehavior.NONE
    val hasRightIconBehavior: Boolean get() = rightIconBehavior != EditComponentRightIconBehavior.NONE

    /** Whether a password field shows its text. */
    var isPasswordVisible: Boolean = false
        private set

    /** The Android input type of the field: the input style's, or visible text for a shown password. */
    val inputType: Int
        get() = if (inputStyle == EditComponentInputStyle.PASSWORD && isPasswordVisible) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            inputStyle.style
        }

    private var textChangeHandler: ((String, EditModel) -> Unit)? = null
    private var editorActionHandler: ((Int, KeyEvent?) -> Boolean)? = null
    private var focusChangedHandler: ((Boolean) -> Unit)? = null
    private var moveCursorToEnd: Boolean = false

    val onGainFocus: () -> Unit = {
        hasFocus = true
        markDirty()
        focusChangedHandler?.invoke(true)
    }

    val onLoseFocus: () -> Unit = {
        hasFocus = false
        markDirty()
        focusChangedHandler?.invoke(false)
    }

    /** Passes a focus change of the field on: gaining focus runs onGainFocus, losing it onLoseFocus. */
    fun signalFocusChanged(focused: Boolean) = if (focused) onGainFocus() else onLoseFocus()

    val onInputChanged: (String) -> Unit = { text -> textChangeHandler?.invoke(text, this) }

    /** Passes a keyboard action of the field on; true when the editor action handler took it. */
    fun signalEditorAction(actionId: Int, event: KeyEvent?): Boolean =
        editorActionHandler?.invoke(actionId, event) ?: false

    /** The keyboard's action key goes to the editor action handler with this field's action. */
    val onDonePressed: () -> Unit = { editorActionHandler?.invoke(imeOptions.value, null) }

    val onClearPressed: () -> Unit = { setInputText(MNString.EMPTY) }

    val onShowPasswordPressed: () -> Unit = {
        isPasswordVisible = true
        rightIconBehavior = EditComponentRightIconBehavior.HIDE_PASSWORD
        moveCursorToEnd = true
        markDirty()
    }

    val onHidePasswordPressed: () -> Unit = {
        isPasswordVisible = false
        rightIconBehavior = EditComponentRightIconBehavior.SHOW_PASSWORD
        moveCursorToEnd = true
        markDirty()
    }

    /** Tapping the right message clears it. */
    val onRightMessageClicked: () -> Unit = {
        rightMessageText = MNString.EMPTY
        markDirty()
    }

    @JvmName("withDefaultComponentStyle")
    fun setDefaultComponentStyle(style: EditComponentStyle): EditModel = apply { defaultComponentStyle = style }

    @JvmName("withFocusedComponentStyle")
    fun setFocusedComponentStyle(style: EditComponentStyle?): EditModel = apply { focusedComponentStyle = style }

    @JvmName("withSuccessComponentStyle")
    fun setSuccessComponentStyle(style: EditComponentStyle?): EditModel = apply { successComponentStyle = style }

    fun setSuccessfullyValidated(validated: Boolean): EditModel = apply { isSuccessfullyValidated = validated }

    @JvmName("withErrorComponentStyle")
    fun setErrorComponentStyle(style: EditComponentStyle?): EditModel = apply { errorComponentStyle = style }

    @JvmName("withHasError")
    fun setHasError(hasError: Boolean): EditModel = apply {
        this.hasError = hasError
        markDirty()
    }

    @JvmName("withHintText")
    fun setHintText(text: MNString): EditModel = apply { hintText = text }

    @JvmName("withInputStyle")
    fun setInputStyle(style: EditComponentInputStyle): EditModel = apply { inputStyle = style }

    @JvmName("withInputText")
    fun setInputText(text: String): EditModel = setInputText(MNString.fromString(text))

    /** Sets the text as if typed; the component puts the cursor after it when it next shows it. */
    @JvmName("withInputText")
    fun setInputText(text: MNString): EditModel = apply {
        inputText = text
        moveCursorToEnd = true
        markDirty()
    }

    fun setLeftMessageText(text: MNString): EditModel = apply { leftMessageTextDynamic.set(text) }

    fun setTextChangeHandler(handler: ((String, EditModel) -> Unit)?): EditModel = apply { textChangeHandler = handler }

    fun setEditorActionHandler(handler: ((Int, KeyEvent?) -> Boolean)?): EditModel = apply { editorActionHandler = handler }

    /** Runs [handler] with true when the field gains focus and false when it loses it. */
    fun setOnFocusChangedHandler(handler: ((Boolean) -> Unit)?): EditModel = apply { focusChangedHandler = handler }

    @JvmName("withImeOptions")
    fun setImeOptions(options: EditComponentImeOptions): EditModel = apply { imeOptions = options }

    fun setHalfTransparent(): EditModel = setTransparency(0.5f)

    /** Runs [moveCursor] once if the text was set from the model since the last time. */
    fun suspendedActions(moveCursor: () -> Unit) {
        if (moveCursorToEnd) {
            moveCursorToEnd = false
            moveCursor()
        }
    }

    companion object {
        /** The property name under which a change of the left message is announced. */
        const val LEFT_MESSAGE = "LEFT_MESSAGE"

        /** The property name under which a change of the typed text is announced. */
        const val INPUT_TEXT = "INPUT_TEXT"
    }
}
