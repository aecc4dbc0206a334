package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [LegacyEditComponent]: the text, its hint, an optional length limit (and
 * whether the remaining count shows), a clear button, an error text, a pattern the text must
 * match, an input mask, and the icons and badge around the field.
 */
class LegacyEditModel : BaseComponentModel<LegacyEditModel>() {

    var inputText: MNString = MNString.EMPTY

    var hintText: String = ""

    /** The most characters the field takes; 0 or less for no limit. */
    var inputLimit: Int = 0

    var showInputLimit: Boolean = false

    var hasClearButton: Boolean = false
        private set

    var errorText: String = ""

    /** A regular expression the text must match, or null. */
    var pattern: Regex? = null

    /** An input-mask format such as "+1 ([000]) [000]-[0000]"; blank for none. */
    var inputMask: String = ""

    @DrawableRes var leftIconResId: Int = 0

    @DrawableRes var rightIconResId: Int = 0

    var badge: BadgeModel? = null

    val hasInputLimit: Boolean get() = inputLimit > 0

    val hasErrorText: Boolean get() = errorText.isNotBlank()

    val hasPattern: Boolean get() = pattern != null

    val hasInputMask: Boolean get() = inputMask.isNotBlank()

    fun isPatternMatch(text: String): Boolean = pattern?.matches(text) ?: true

    fun setInputText(text: String): LegacyEditModel = apply { inputText = MNString.fromString(text) }

    @JvmName("withInputLimit")
    fun setInputLimit(limit: Int): LegacyEditModel = apply { inputLimit = limit }

    @JvmName("withShowInputLimit")
    fun setShowInputLimit(show: Boolean): LegacyEditModel = apply { showInputLimit = show }

    /** Shows a button that clears the text while there is text. */
    fun setClearButton(): LegacyEditModel = apply { hasClearButton = true }
}
