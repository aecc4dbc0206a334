package com.syrino.android.features.chat.component

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The bar shown instead of the composer when a chat can't be written in, with the [message] that
 * says why.
 */
class ComposerBarDisabledModel : BaseComponentModel<ComposerBarDisabledModel>() {

    var message: CharSequence = ""
}
