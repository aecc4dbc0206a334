package com.syrino.android.features.profile.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The state of one personal link being edited: the link the typed address resolved to (none until
 * it is resolved), an error when it could not be, and listeners for the keyboard's action key and
 * focus changes of the input.
 */
class LinkEditModel : BaseComponentModel<LinkEditModel>() {

    var resolvedLink: EmbeddedLinkData? = null

    val hasResolvedLink: Boolean
        get() = resolvedLink != null

    var error: MNString? = null

    val hasError: Boolean
        get() = error != null

    /** Gets the action id of the keyboard's action key. */
    var onEditorActionListener: MNConsumer<Int>? = null

    /** Gets true when the input gains focus, false when it loses it. */
    var onEditorFocusListener: MNConsumer<Boolean>? = null
}
