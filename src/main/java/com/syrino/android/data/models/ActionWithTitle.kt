package com.syrino.android.data.models

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import java.io.Serializable

/**
 * A labelled choice, such as a dialog button: the title shown, the action it runs, whether it can
 * be picked now, and whether picking it also closes the dialog.
 */
class ActionWithTitle @JvmOverloads constructor(
    val title: MNString,
    val action: MNAction = MNAction { },
    val enabled: Boolean = true,
    val isAutoDismiss: Boolean = true
) : Serializable {

    @JvmOverloads
    constructor(@StringRes titleResId: Int, action: MNAction = MNAction { }) :
        this(MNString.fromStringRes(titleResId), action)

    @JvmOverloads
    constructor(title: String, action: MNAction = MNAction { }) :
        this(MNString.fromString(title), action)
}
