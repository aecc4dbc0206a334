package com.syrino.android.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dispatch7.ViewClickDispatcher
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.databinding.FragmentErrorBinding
import com.syrino.android.ui.fragments.MBFragment

/**
 * A full-screen error with a message and one button whose action fixes the problem: relaunch the
 * app, go to the update prompt, or nothing. The button shows a spinner while its action runs.
 */
class ErrorFragment : MBFragment() {

    enum class ResolutionAction { NONE, RELAUNCH, FORCE_UPGRADE }

    lateinit var b: FragmentErrorBinding
        private set

    val resolutionAction: ResolutionAction
        get() = getArgumentSafe(ARGUMENT_ACTION, ResolutionAction.NONE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        b = FragmentErrorBinding.inflate(inflater, container, false)
        b.errorMessage.text = getArgumentSafe(ARGUMENT_MESSAGE, MNString.EMPTY).get(this)
        b.actionButton.setText(if (resolutionAction == ResolutionAction.NONE) R.string.ok else R.string.retry)
        b.actionButton.setOnClickListener(ViewClickDispatcher(this, 23))
        resetState()
        return b.root
    }

    /**
     * Hides the spinner and lets the button be tapped again.
     */
    fun resetState() {
        b.spinner.visibility = View.GONE
        b.actionButton.isClickable = true
    }

    /**
     * Called when the relaunch has finished.
     */
    fun onConfirm() {
        resetState()
    }

    companion object {
        private const val ARGUMENT_MESSAGE = "message"
        private const val ARGUMENT_ACTION = "resolution_action"

        @JvmStatic
        fun create(message: MNString, action: ResolutionAction): ErrorFragment = ErrorFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARGUMENT_MESSAGE, message)
                putSerializable(ARGUMENT_ACTION, action)
            }
        }
    }
}
