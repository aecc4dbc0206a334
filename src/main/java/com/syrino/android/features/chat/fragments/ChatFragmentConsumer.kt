package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable

/**
 * The failure of a request started by a button (kind 1): the button is released and the error
 * shown.
 */
class ChatFragmentConsumer(
    private val model: BaseComponentModel<*>,
    private val kind: Int,
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(error: CommandError) {
        when (kind) {
            1 -> {
                model.markIdle()
                ToastUtil.showError(error)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
