package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * What a LegacyButtonComponent shows: its title and size. Clicks, busy and enabled state come from
 * BaseComponentModel.
 */
class LegacyButtonModel : BaseComponentModel<LegacyButtonModel>() {
    private var titleText: MNString = MNString.EMPTY

    val title: MNString
        get() = titleText

    var size: ButtonSize = ButtonSize.LARGE

    fun setTitle(title: MNString): LegacyButtonModel = apply { titleText = title }

    fun setTitle(title: String): LegacyButtonModel = setTitle(MNString.fromString(title))

    fun setTitle(@StringRes titleResId: Int): LegacyButtonModel = setTitle(MNString.fromStringRes(titleResId))
}
