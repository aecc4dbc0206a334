/*
 * Binds a text-entry model to a layout with an input field, a float title, a hint, a right icon,
 * left and right messages and an input-limit label. onInitializeLayout wires the listeners once:
 * typed text goes into the model, each focus change refreshes the left message and the styles, and
 * the right icon dispatches on the model's behavior. onPopulateView sets texts and visibility, and
 * onRenderLayout applies every style value from componentStyle and the model. onPropertyChanged
 * refreshes only what a named property touches, so typing does not re-render the field. The input
 * mask is rebuilt on render and whenever enabled state changes.
 */
package com.syrino.android.app.component.edit

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.databinding.ComponentEditBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.alterPadding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.redmadrobot.inputmask.helper.Mask

class EditComponent(model: EditModel) : BaseComponent<EditComponent, EditModel>(model)
{
    /**
     * The binding is made from the component's view with ComponentEditBinding.bind.
     */
    internal val binding by AutoComponentViewBinding<EditComponent, ComponentEditBinding>(this) {
        ComponentEditBinding.bind(it)
    }
    /**
     * Null when the model has no mask or the component is disabled; it is rebuilt by
     * onRenderLayout and by onEnableChanged.
     */
    private var inputMask: Mask? = null

    /**
     * Read on every focus change; while it is true, focus is requested on the input again.
     */
    private var focusRequested: Boolean = false

    // whether the model had input text at the last populate
    private var hasInputText: Boolean = false

    //region Overrides
    override fun getLayoutResource(): Int = R.layout.component_edit

    override fun onFocusRequested()
    {
        binding.fieldInput.requestFocus()
        // The flag is cleared in a post, so it stays set while the focus-change callbacks started
        // by this request run.
        binding.fieldInput.post { focusRequested = false }
    }

    override fun onInitializeLayout(view: View)
    {
        detachRootViewClickListener()

        // Tapping either the float title or the input puts the cursor after the last character.
        val onFieldClick: () -> Unit = { setCursorToEnd() }

        binding.fieldTitleFloat.setOnClickListener { onFieldClick.invoke() }
        binding.fieldInput.setOnClickListener { onFieldClick.invoke() }

        binding.fieldInput.setOnFocusChangeListener { _, _ ->
            updateLeftMessage()
            onRenderLayout()

            if (focusRequested)
            {
                onFocusRequested()
            }

            // Gain or loss is read from isFocused after rendering, not from the listener's
            // arguments.
            if (binding.fieldInput.isFocused)
            {
                model.onGainFocus.invoke()

                if (model.componentStyle.clearLeftMessageOnFocusGain)
                {
                    model.leftMessageTextDynamic.clear()
                }
            }
            else
            {
                model.onLoseFocus.invoke()

                if (model.componentStyle.clearLeftMessageOnFocusLost)
                {
                    model.leftMessageTextDynamic.clear()
                }
            }
        }

        binding.fieldInput.addAfterTextChangedWatcher { text ->
            model.inputTextDynamic.set(text)
            model.onInputChanged.invoke(text)
        }

        binding.fieldInput.setOnEditorActionListener { _, _, _ ->
            model.onDonePressed.invoke()
            // Returning false leaves the editor action unconsumed, so the platform's default
            // handling of the action key still runs after onDonePressed.
            false
        }
        // The view does not save its own text state. Text comes from the model on render.
        binding.fieldInput.isSaveEnabled = false

        (model).suspendedActions {
            setCursorToEnd()
        }

        if (model.componentStyle.hasFixedFields.not())
        {
            // Only non-fixed fields get the fade-in setup on the float layout.
            AnimationHelper.fadeInSetup(binding.floatLayout)
        }

        binding.fieldIconRight.setOnClickListener {
            // NONE, like any other value not listed, makes a tap on the icon do nothing.
            when (model.rightIconBehavior)
            {
                EditComponentRightIconBehavior.CLEAR_INPUT ->
                {
                    model.onClearPressed.invoke()
                }
                EditComponentRightIconBehavior.SHOW_PASSWORD ->
                {
                    model.onShowPasswordPressed.invoke()
                }
                EditComponentRightIconBehavior.HIDE_PASSWORD ->
                {
                    model.onHidePasswordPressed.invoke()
                }
                else ->
                {
                }
            }
        }

        binding.fieldRightMessage.setOnClickListener { model.onRightMessageClicked.invoke() }
    }

    override fun onPopulateView()
    {
        model.suspendedActions {
            setCursorToEnd()
        }

        // The icon is shown only when the model has a right-icon behavior; the lambda sets the
        // image only when that behavior has a resource id.
        binding.fieldIconRight.toggleVisibilityWithAction(
            model.hasRightIconBehavior,
            {
                model.rightIconBehavior.iconResId?.let { resId -> binding.fieldIconRight.setImageResource(resId) }
            })

        if (model.componentStyle.hasFixedFields)
        {
            // fixed fields only show the float title when there is title text
            binding.fieldTitleFloat.visible(model.hasTitleText)
        }
        else
        {
            // Non-fixed fields also show the float title when there is only hint text, since the
            // hint then fills in as its text.
            binding.fieldTitleFloat.visible(model.hasTitleText || model.hasHintText)
        }
        binding.fieldHint.visible(model.hasHintText)

        // if we have some title text, then use that, otherwise the hint text fills in below
        binding.fieldTitleFloat.text = when
        {
            // Example: with no title and the hint "Email", this sets "" and the hint branch below
            // replaces it with "Email".
            model.hasTitleText -> model.titleText.get(this)
            else               -> ""
        }

        if (model.hasHintText)
        {
            binding.fieldHint.text = model.hintText.get(this)

            // if we have no title text, but we do have some hint text, then we use the hint text as the float text
            if (model.hasTitleText.not())
            {
                binding.fieldTitleFloat.text = model.hintText.get(this)
            }
        }
        else
        {
            // The EditText's own hint is only ever cleared here; the visible hint is the separate
            // fieldHint view.
            binding.fieldInput.hint = ""
        }

        updateLeftMessage()

        // Right message text wins. Without it, the style chooses gone, which frees its space, or
        // invisible, which keeps the space.
        when
        {
            model.hasRightMessageText   ->
            {
                binding.fieldRightMessage.setText(model.rightMessageText)
                binding.fieldRightMessage.visible()
            }
            model.componentStyle.removeRightMessage -> binding.fieldRightMessage.gone()
            else                        -> binding.fieldRightMessage.invisible()
        }

        updateHint()
    }

    /** The hint shows while the field is empty, and gives way to the text once some is typed. */
    private fun updateHint()
    {
        // The result is also stored in the hasInputText field, so it matches what the hint view
        // shows.
        hasInputText = when
        {
            model.hasInputText.not() ->
            {
                binding.fieldHint.visible()
                false
            }
            else ->
            {
                // if we have some input text, then we should remove the hint from view,
                // so we can see the input text as it is currently rendered.
                binding.fieldHint.invisible()
                true
            }
        }
    }

    /**
     * Property names are plain strings. "LEFT_MESSAGE" re-renders the styles too; "INPUT_TEXT" (each
     * typed character) only updates the hint, leaving the field and the keyboard's input as they are.
     */
    override fun onPropertyChanged(property: String)
    {
        // The left message is re-rendered together with the styles, because those depend on focus
        // and message state.
        when (property)
        {
            "LEFT_MESSAGE" ->
            {
                updateLeftMessage()

                onRenderLayout()
            }
            EditModel.INPUT_TEXT -> updateHint()
            else -> super.onPropertyChanged(property)
        }
    }

    override fun onRenderLayout()
    {
        binding.fieldInput.apply {
            // The model's text first: a text set in the model shows, and re-setting the input type
            // (which re-sets the field's text) then keeps it.
            model.inputText.get(this@EditComponent).let { if (text.toString() != it) setText(it) }
            // The keyboard and its action key follow the model's input style and ime options.
            inputType = model.inputType
            imeOptions = model.imeOptions.value
            // The text appearance is applied before the color, so the color set right after it is
            // the one that shows.
            setTextAppearance(model.componentStyle.inputTextStyleResId)
            setTextColor(model.componentStyle.computeInputTextColor(model.themeContext))

            minLines = model.componentStyle.minLines

            // The background resource goes first; the fill and stroke painted next apply to it,
            // and setting it after them would replace them.
            setBackgroundResource(model.componentStyle.inputBackgroundResId)
            ColorPainter.paintBackground(this, model.componentStyle.computeInputBackgroundColor(model.themeContext))
            ColorPainter.paintBackgroundStroke(this, model.componentStyle.computeInputStroke(model.themeContext))

            // The minimum height is a dimension resource resolved to pixels with the field's
            // context.
            minimumHeight = MNDimen.fromDimensionRes(model.componentStyle.inputMinHeightResId).get(context)

            alterPadding(model.componentStyle.inputPadding)
        }

        binding.fieldHint.apply {
            setTextAppearance(model.componentStyle.hintTextStyleResId)
            setTextColor(model.componentStyle.computeHintTextColor(model.themeContext))

            isAllCaps = model.componentStyle.hintIsAllCaps

            alterPadding(model.componentStyle.hintPadding)
        }

        binding.fieldTitleFloat.apply {
            setTextAppearance(model.componentStyle.floatTextStyleResId)
            setTextColor(model.componentStyle.computeFloatTextColor(model.themeContext))

            isAllCaps = model.componentStyle.floatTextIsAllCaps
        }

        binding.fieldInputLimit.apply {
            setTextAppearance(model.componentStyle.inputLimitTextStyleResId)
            setTextColor(model.componentStyle.computeInputLimitTextColor(model.themeContext))
        }

        binding.fieldIconRight.apply {
            // A margin side that the style leaves null falls back to MNDimen.EMPTY.
            setMarginsRes(
                model.componentStyle.rightIconMargins.left ?: MNDimen.EMPTY,
                model.componentStyle.rightIconMargins.top ?: MNDimen.EMPTY,
                model.componentStyle.rightIconMargins.right ?: MNDimen.EMPTY,
                model.componentStyle.rightIconMargins.bottom ?: MNDimen.EMPTY)

            ColorPainter.paintColor(this, model.componentStyle.computeRightIconColor(model.themeContext))

            // should usually be drawn over other items
            bringToFront()
        }

        binding.floatLayout.apply {
            setMarginsRes(
                model.componentStyle.floatLayoutMargins.left ?: MNDimen.EMPTY,
                model.componentStyle.floatLayoutMargins.top ?: MNDimen.EMPTY,
                model.componentStyle.floatLayoutMargins.right ?: MNDimen.EMPTY,
                model.componentStyle.floatLayoutMargins.bottom ?: MNDimen.EMPTY)
        }

        binding.fieldLeftMessage.apply {
            setTextAppearance(model.componentStyle.leftMessageTextStyleResId)
            setTextColor(model.componentStyle.computeLeftMessageTextColor(model.themeContext))
        }

        binding.fieldRightMessage.apply {
            setTextAppearance(model.componentStyle.rightMessageTextStyleResId)
            setTextColor(model.componentStyle.computeRightMessageTextColor(model.themeContext))
        }

        // 0x20000 is the multi-line text input flag
        if ((model.inputStyle.style and 0x20000) == 0x20000)
        {
            // The maxLines check lets repeated renders skip setSingleLine when the field is
            // already in the wanted mode: Int.MAX_VALUE lines with the flag, 1 line without it.
            if (binding.fieldInput.maxLines != Int.MAX_VALUE)
            {
                binding.fieldInput.setSingleLine(false)
                binding.fieldInput.setMaxLines(Int.MAX_VALUE)
            }
        }
        else
        {
            if (binding.fieldInput.maxLines != 1)
            {
                binding.fieldInput.setSingleLine(true)
                binding.fieldInput.setMaxLines(1)
            }
        }

        val inputMaskText = when
        {
            // A disabled field gets no mask, even when the model has one.
            model.hasInputMask && model.isEnabled -> model.inputMask
            else                               -> null
        }

        inputMask = when
        {
            inputMaskText != null -> Mask(inputMaskText.get(this))
            else                  -> null
        }

        (model).suspendedActions {
            setCursorToEnd()
        }
    }

    override fun onEnableChanged(enabled: Boolean)
    {
        // This follows the same rule as onRenderLayout, but uses the new enabled value passed in
        // rather than model.isEnabled.
        inputMask = when
        {
            model.hasInputMask && enabled -> Mask(model.inputMask.get(this))
            else                          -> null
        }
    }
    //endregion

    //region Helpers
    fun setCursorToEnd()
    {
        // The selection index is the text length, so for "abc" it is 3, just after the last
        // character.
        binding.fieldInput.setSelection(binding.fieldInput.text.length)
    }
    //endregion

    fun updateLeftMessage()
    {
        // No text makes the message gone or invisible, as the style chooses, the same way as the
        // right message.
        if (model.hasLeftMessageText)
        {
            binding.fieldLeftMessage.setText(model.leftMessageText)
            binding.fieldLeftMessage.visible()
        }
        else if (model.componentStyle.removeLeftMessage)
        {
            binding.fieldLeftMessage.gone()
        }
        else
        {
            binding.fieldLeftMessage.invisible()
        }
    }
}
