package com.syrino.android.features.settings.components

import android.view.View
import androidx.core.widget.doAfterTextChanged
import app.settings.SettingsEditClickListener
import app.ui.EditorActionListener
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.databinding.ComponentSettingsEditBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlin.reflect.KProperty

/**
 * A settings row whose value is edited in place: the pencil opens the editor, the check saves
 * (keyboard "done" too) and the cross cancels. The model's save handler decides whether editing
 * ends.
 */
class SettingsEditComponent(model: SettingsEditModel) :
    BaseComponent<SettingsEditComponent, SettingsEditModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentSettingsEditBinding.bind(it) }

    /**
     * True while the editor is open.
     */
    @JvmField
    var editing: Boolean = false

    private var textBeforeEditing: String = ""

    override fun getLayoutResource(): Int = R.layout.component_settings_edit

    override fun onInitializeLayout(view: View) {
        // Kind 0 toggles the editor, 1 saves, 2 cancels.
        binding.iconEdit.setOnClickListener(SettingsEditClickListener(this, 0))
        binding.iconSave.setOnClickListener(SettingsEditClickListener(this, 1))
        binding.iconCancel.setOnClickListener(SettingsEditClickListener(this, 2))
        // Code 3: "done" on the keyboard saves like the check icon.
        binding.inputEdit.setOnEditorActionListener(EditorActionListener(this, 3))
        // While editing, the model holds what is typed, so saving reads the new text.
        binding.inputEdit.doAfterTextChanged { if (editing) model.inputText = it?.toString().orEmpty() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        val context = binding.root.context
        binding.titleText.text = model.title.get(context)
        binding.valueText.text = model.inputText
        binding.inputEdit.hint = model.editorHint.get(context)
        showEditor(editing)
    }

    fun startEditing() {
        textBeforeEditing = model.inputText
        binding.inputEdit.setText(model.inputText)
        editing = true
        binding.inputEdit.setSelection(binding.inputEdit.text.length)
        showEditor(true)
        binding.inputEdit.requestFocus()
    }

    /**
     * Closes the editor. After a save ([saved]) the typed text stays the value; otherwise the
     * value from before editing comes back.
     */
    fun endEditing(saved: Boolean) {
        if (!saved) model.inputText = textBeforeEditing
        editing = false
        AppUtil.hideKeyboard()
        binding.valueText.text = model.inputText
        showEditor(false)
    }

    private fun showEditor(show: Boolean) {
        binding.valueText.visible(!show)
        binding.inputEdit.visible(show)
        binding.iconEdit.visible(!show)
        binding.iconSave.visible(show)
        binding.iconCancel.visible(show)
    }

    companion object {
        /**
         * The delegated properties of the component (its view binding).
         */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(SettingsEditComponent::binding)
    }
}
