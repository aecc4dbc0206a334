/*
 * Adds its EditText in code to the root of the inflated layout, which must therefore be a
 * ViewGroup. Model text and field text are kept from echoing each other: onPopulateView writes
 * only text that differs, and the watcher reports only text that differs from the choice.
 */
package com.syrino.android.features.content.polls.components

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.ActionCallbackDispatcher

/** One choice of a poll being written: a single-line field whose edits go into the choice. */
class PollChoiceComponent(model: PollChoiceModel) : BaseComponent<PollChoiceComponent, PollChoiceModel>(model) {

    /**
     * Set in onInitializeLayout, so onPopulateView running before it would throw.
     */
    private lateinit var field: EditText

    override fun getLayoutResource(): Int = R.layout.component_poll_choice

    override fun onInitializeLayout(view: View) {
        field = EditText(view.context).apply {
            inputType = InputType.TYPE_CLASS_TEXT
            maxLines = 1
            setHint(R.string.add_new_choice)
        }
        (view as ViewGroup).addView(field)
        val onEdited = ActionCallbackDispatcher(this, 16)
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable) {
                // Text written back by onPopulateView is already the choice's.
                if (s.toString() != model.choice.text) onEdited.accept(s)
            }
        })
    }

    override fun onPopulateView() {
        // Example: with the choice at "Yes" and the field already showing "Yes", nothing is
        // written, so the cursor stays put and the watcher does not fire.
        if (field.text.toString() != model.choice.text) field.setText(model.choice.text)
    }

    override fun onRenderLayout() {}
}
