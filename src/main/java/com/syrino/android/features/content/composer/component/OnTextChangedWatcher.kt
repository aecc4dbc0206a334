/*
 * Recomputes hashtag colorizations on each text change and stores them on the component, replacing
 * the previous list for AfterTextChangedWatcher to apply.
 */
package com.syrino.android.features.content.composer.component

import android.text.Editable
import android.text.TextWatcher
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.ui.views.CustomEditText

class OnTextChangedWatcher(
    val component: ComposerComponent,
    val contentEditText: CustomEditText,
) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(text: Editable?) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // Android calls onTextChanged before afterTextChanged, so this list is ready when it is
        // applied.
        component.textColorizations = SuggestionsUtil.doOnTextChanged(contentEditText, text, start, before, count)
    }
}
