package com.syrino.android.data.models

import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import java.io.Serializable

/**
 * One option of a group of radio buttons: the id it reports when picked, its title and an
 * optional description.
 */
class RadioGroupItem(
    val id: String,
    val title: MNString,
    val description: MNString = MNString.EMPTY
) : Serializable {

    constructor(id: String, @StringRes titleResId: Int, @StringRes descriptionResId: Int) :
        this(id, MNString.fromStringRes(titleResId), MNString.fromStringRes(descriptionResId))

    constructor(id: String, title: String) : this(id, MNString.fromString(title))
}
