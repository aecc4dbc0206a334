package com.syrino.android.data.models

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import java.io.Serializable

/**
 * A labelled choice, such as a dialog button: the title shown, the action it runs, whether it can
 * be picked now, whether picking it also closes the dialog, and the style of its button.
 */
class ActionWithTitle @JvmOverloads constructor(
    var title: MNString,
    var action: MNAction = MNAction { },
    val isEnabled: Boolean = true,
    isAutoDismiss: Boolean = true
) : Serializable {

    /** Whether picking this action also closes its dialog. */
    var autoDismiss: Boolean = isAutoDismiss

    val isAutoDismiss: Boolean
        get() = autoDismiss

    /**
     * The look of the button made for this action; the button component's own default unless set.
     */
    var style: LegacyButtonStyle = LegacyButtonStyle.FILL_NETWORK

    @JvmOverloads
    constructor(@StringRes titleResId: Int, action: MNAction = MNAction { }) :
        this(MNString.fromStringRes(titleResId), action)

    @JvmOverloads
    constructor(title: String, action: MNAction = MNAction { }) :
        this(MNString.fromString(title), action)
}
