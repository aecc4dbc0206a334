package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.ui.dialogs.LoadingDialog

/**
 * Asks the member for a short bio. When the prompt asks to save on the server the change is sent
 * at once; otherwise it stays on the user until the profile is saved.
 */
class AddMiniBioFragment : PromptFragment() {

    /** True while a save is being sent; a second save is not started meanwhile. */
    var isSaving = false

    private var input: EditText? = null

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = context.resources.getDimensionPixelSize(R.dimen.margin_lg)
        val bio = EditText(context).apply {
            setText(User.current().miniBio)
            setHint(R.string.prompt_mini_bio)
        }
        input = bio
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(bio)
            addView(Button(context).apply {
                setText(R.string.action_save)
                setOnClickListener { MiniBioCallback(this@AddMiniBioFragment, 0).accept(it) }
            })
        }
    }

    override fun onDestroyView() {
        input = null
        super.onDestroyView()
    }

    /** Keeps the typed bio on the user and, when asked to, sends it right away. */
    fun save() {
        if (isSaving) return
        User.current().miniBio = input?.text?.toString()?.trim().orEmpty()
        if (!saveOnServer) {
            close()
            return
        }
        isSaving = true
        LoadingDialog.showDark()
        User.current().commitChanges(
            FragmentNavigator.subscriptionHandler,
            ProfileActionRunner(this, 2),
            MNConsumer<CommandError> { MiniBioCallback(this, 1).accept(it) }
        )
    }

    /** Leaves the screen. */
    fun close() {
        FragmentNavigator.handleBackPressed()
    }

    companion object {
        /** The flags a save starts with: none. */
        const val DEFAULT_FLAGS = 0
    }
}
