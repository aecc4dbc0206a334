package com.syrino.android.features.profile.screens

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.ui.fragments.MBFragment

/**
 * A screen that completes one profile prompt of the feed (introduction, mini bio, location). The
 * prompt it answers and whether the answer is saved on the server at once come in its arguments.
 */
open class PromptFragment : MBFragment() {

    /** Run once the answer is saved: the feed's prompt card that opened this screen shows it answered. */
    var onAnswered: MNAction? = null

    fun setSaveOnServer(saveOnServer: Boolean) {
        arguments = (arguments ?: Bundle()).apply { putBoolean(ARGUMENT_SAVE_ON_SERVER, saveOnServer) }
    }

    fun setPrompt(prompt: PromptData) {
        arguments = (arguments ?: Bundle()).apply { putSerializable(ARGUMENT_PROMPT, prompt) }
    }

    /** True when the answer is saved on the server as soon as it is given. */
    val saveOnServer: Boolean
        get() = getArgumentSafe(ARGUMENT_SAVE_ON_SERVER, false)

    /** The prompt this screen answers, null when it was opened without one. */
    val prompt: PromptData?
        get() = getArgumentSafe(ARGUMENT_PROMPT, null as PromptData?)

    companion object {
        const val ARGUMENT_SAVE_ON_SERVER = "save_on_server"
        const val ARGUMENT_PROMPT = "prompt"
    }
}
