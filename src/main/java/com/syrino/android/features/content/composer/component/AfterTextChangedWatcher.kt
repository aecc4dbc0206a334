/*
 * Applies the hashtag colorizations that OnTextChangedWatcher stores in the component's
 * textColorizations. After each edit, every recorded range gets its color, resolved against the
 * editor's context.
 */
package com.syrino.android.features.content.composer.component

import android.text.Editable
import android.text.TextWatcher
import com.syrino.android.ui.views.CustomEditText

class AfterTextChangedWatcher(
    val component: ComposerComponent,
    val contentEditText: CustomEditText,
) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(text: Editable?) {
        component.apply {
            val colorizations = textColorizations
            colorizations.forEach {
                contentEditText.apply {
                    setTextColorByRange(
                        it.start,
                        it.end,
                        it.color.get(this.context)
                    )
                }
            }

            // Emptying the shared list stops these ranges from being applied again until a new
            // text change fills it.
            colorizations.clear()
        }
    }
}
