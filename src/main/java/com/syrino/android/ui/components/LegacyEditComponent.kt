/*
 * Binds a LegacyEditModel to a text field with a hint, left and right icons, a badge, a
 * remaining-count label and error text. onInitializeLayout wires the text watcher and the focus,
 * editor-action and click listeners once per view. onPopulateView copies the model's mask, hint,
 * text, icons, badge and limit into the views, and onRenderLayout applies the error text, the
 * minimum line count and the enabled fade. The style and input-style setters only store their
 * value, and those two callbacks read it when they next run.
 */
package com.syrino.android.ui.components

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import app.handlers.EditComponentConsumer
import app.handlers.LegacyEditClickListener
import app.handlers.LegacyEditViewUpdater
import app.ui.EditorActionListener
import app.ui.FocusChangeListener
import com.redmadrobot.inputmask.helper.Mask
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.databinding.ComponentLegacyEditBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.CustomTextView

/**
 * The older text field: a hint inside the field that floats above it once there is text, an
 * optional clear button, remaining-character count, error text, pattern check and input mask.
 * Text changes reach the model (and the change handler) through [EditComponentConsumer].
 */
class LegacyEditComponent(model: LegacyEditModel) : BaseComponent<LegacyEditComponent, LegacyEditModel>(model) {

    /** How the field's frame is drawn. */
    enum class Style { DEFAULT, FIXED_FIELD_BORDERS, LIVE_BROADCAST }

    /** The keyboard and line behaviour of the field, as an InputType. */
    enum class InputStyle(val type: Int) {
        /**
         * Both styles use the text class with sentence capitalisation; the multi-line style adds
         * only the multi-line flag.
         */
        SINGLE_LINE(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES),
        MULTILINE(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE),
    }

    /**
     * Binds against rootView, not the lambda's argument. The view properties below read through
     * this binding on each access.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentLegacyEditBinding.bind(rootView) }

    val inputEditText: CustomEditText get() = binding.inputEditText
    val hintText: TextView get() = binding.hintText
    val floatLayout: View get() = binding.floatLayout
    val leftIcon: ImageView get() = binding.leftIcon
    val rightIcon: ImageView get() = binding.rightIcon
    val inputLimit: CustomTextView get() = binding.inputLimit
    val badgeFloat: BadgeView get() = binding.badgeFloat

    private var style = Style.DEFAULT
    var inputTypeConfig = InputStyle.SINGLE_LINE
        private set
    var imeOptions: Int = EditorInfo.IME_ACTION_DONE

    var isHintFloated = false
    var trimInput = true
    var patternMatched = true
    var inputMask: Mask? = null
    var useMaskedText = true
    var maskCompleted = false
    var suppressTextWatcher = false

    /** Gets this component and the new text after each change the user makes. */
    var onChanged: MNBiConsumer<LegacyEditComponent, String>? = null

    var editorActionResponder: MNTriResponder<Boolean, LegacyEditComponent, Int, KeyEvent?>? = null

    /** Runs when the error text is tapped. */
    @JvmField
    var errorTextClickCallback: MNConsumer<LegacyEditComponent>? = null

    /** The text as typed (masked, untrimmed). */
    val inputText: String get() = inputEditText.text?.toString().orEmpty()

    /**
     * Stores the style without re-rendering. onRenderLayout reads it and treats any style other
     * than DEFAULT as fixed borders.
     */
    fun setStyle(style: Style): LegacyEditComponent = apply { this.style = style }

    /**
     * Stores the input style without re-rendering. It decides whether the hint stays inline, and
     * onRenderLayout uses it for the minimum line count.
     */
    fun setInputStyle(style: InputStyle): LegacyEditComponent = apply { inputTypeConfig = style }

    /**
     * Replaces any earlier onChanged and drops the component argument, so the handler sees only
     * the new text.
     */
    fun setTextChangeHandler(handler: (String) -> Unit): LegacyEditComponent = apply {
        onChanged = MNBiConsumer { _, text -> handler(text) }
    }

    /** Whether the hint stays inside the field (multi-line fields) instead of floating above it. */
    fun isHintInline(): Boolean = inputTypeConfig == InputStyle.MULTILINE

    override fun getLayoutResource(): Int = R.layout.component_legacy_edit

    /**
     * Each listener object is handed this component. The hint's own listener moves focus to the
     * field only while the model is enabled, so tapping a disabled field's hint does nothing.
     */
    override fun onInitializeLayout(view: View) {
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) = EditComponentConsumer(this@LegacyEditComponent, 3).accept(s)
        })
        inputEditText.onFocusChangeListener = FocusChangeListener(this, 1)
        inputEditText.setOnEditorActionListener(EditorActionListener(this, 1))
        binding.errorText.setOnClickListener(LegacyEditClickListener(this, 0))
        rightIcon.setOnClickListener(LegacyEditClickListener(this, 1))
        hintText.setOnClickListener { if (getModel().isEnabled) inputEditText.requestFocus() }
    }

    override fun onFocusRequested() {
        inputEditText.requestFocus()
    }

    override fun onPopulateView() {
        val model = getModel()
        // Rebuilt from the model's format on every populate; a blank format gives null, so no mask
        // applies.
        inputMask = if (model.hasInputMask) Mask(model.inputMask) else null
        EditComponentConsumer(this, 2).accept(model)
        hintText.text = model.hintText
        binding.floatText.text = model.hintText
        // When the field already shows the model's text, resolved with viewContext, the write is
        // skipped and the field is left as it is.
        if (inputText != model.inputText.get(viewContext)) {
            // Writing the model's own text must not report a change back to it.
            model.suspendEvents()
            EditComponentConsumer(this, 0).accept(model)
            model.resumeEvents()
        }
        leftIcon.toggleIcon(model.leftIconResId, LegacyEditViewUpdater(this, 1))
        // The clear button takes the place of any right icon. It shows the close drawable and is
        // visible only while the field holds non-blank text at populate time.
        if (model.hasClearButton) {
            rightIcon.setImageResource(R.drawable.ic_close)
            rightIcon.visible(inputText.isNotBlank())
        } else {
            rightIcon.toggleIcon(model.rightIconResId, LegacyEditViewUpdater(this, 2))
        }
        badgeFloat.visible(model.badge != null)
        if (model.badge != null) LegacyEditViewUpdater(this, 3).invoke(badgeFloat)
        // The count shows only when both conditions hold. For example, showInputLimit set to true
        // with inputLimit 0 keeps it hidden, because hasInputLimit needs a limit above 0.
        inputLimit.visible(model.showInputLimit && model.hasInputLimit)
        if (model.showInputLimit && model.hasInputLimit) LegacyEditViewUpdater(this, 0).invoke(inputLimit)
    }

    /**
     * A resId of 0 hides the icon and skips the updater; any other id shows the icon and runs the
     * updater on it.
     */
    private fun ImageView.toggleIcon(resId: Int, update: LegacyEditViewUpdater) {
        visible(resId != 0)
        if (resId != 0) update.invoke(this)
    }

    override fun onRenderLayout() {
        val model = getModel()
        binding.errorText.text = model.errorText
        binding.errorText.visible(model.hasErrorText)
        // FIXED_FIELD_BORDERS and LIVE_BROADCAST both count as fixed borders. The minimum is 4
        // lines only for a multi-line field with fixed borders. MULTILINE with DEFAULT gives 1,
        // and so does SINGLE_LINE with any style.
        val fixedBorders = style != Style.DEFAULT
        inputEditText.minLines = if (inputTypeConfig == InputStyle.MULTILINE && fixedBorders) 4 else 1
        // A disabled model fades the whole component to half opacity; this step does not disable
        // the views.
        rootView.alpha = if (model.isEnabled) 1f else 0.5f
    }
}
