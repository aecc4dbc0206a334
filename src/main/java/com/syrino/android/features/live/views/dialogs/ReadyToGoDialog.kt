/*
 * Shows a heading and a single button in a Compose view, and pressing the button dismisses the
 * dialog and passes the stored meeting data to the consumer given to create. create puts the data
 * and both consumers into the arguments bundle as Serializable values, so they are read back from
 * the fragment's arguments. The lazy properties read them on first use, which must come after
 * create has set the arguments. Both consumers must be Serializable, or the casts in create throw.
 */
package com.syrino.android.features.live.views.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import app.actions3.ActionRunner
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Shown once this device has joined a live room's stage: going live hands the meeting data to
 * the consumer the dialog was made with.
 */
class ReadyToGoDialog : MBDialog()
{
    /** Gets the meeting data when the user goes live. */
    @Suppress("UNCHECKED_CAST")
    val lazyDataConsumer: Lazy<MNConsumer<ChimeMeetingData>> = lazy {
        // The cast relies on create having stored a consumer under ARG_ON_READY, and
        // requireArguments throws when the dialog was built without arguments.
        requireArguments().getSerializable(ARG_ON_READY) as MNConsumer<ChimeMeetingData>
    }

    /** Gets the error when going live fails; without one from the creator, the error is shown. */
    @Suppress("UNCHECKED_CAST")
    val lazyErrorConsumer: Lazy<MNConsumer<CommandError>> = lazy {
        // getSerializable gives null for the key that create skipped, and the nullable cast lets
        // the elvis supply the fallback instead of throwing.
        requireArguments().getSerializable(ARG_ON_ERROR) as MNConsumer<CommandError>?
            ?: MNConsumer { DialogUtil.showError(it) }
    }

    /**
     * Read at most once, the first time goLive builds its runner.
     */
    private val meetingData: ChimeMeetingData by lazy {
        requireArguments().getSerializable(ARG_DATA) as ChimeMeetingData
    }

    /**
     * The content is built in Compose inside a ComposeView rather than inflated from a layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MNTheme {
                    Column(
                        modifier = Modifier.padding(MNTheme.spaces.spacing300),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing200)
                    ) {
                        TextComponent(TextModel(MNString.fromStringRes(R.string.live_broadcast_lets_go)), MNTheme.typography.heading3)
                        SimpleButtonComponent(
                            SimpleButtonModel(
                                text = MNString.fromStringRes(R.string.live_speaker_invite_accept).get(),
                                onClick = { goLive() }
                            ),
                            SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
                            Modifier.fillMaxWidth()
                        )
                    }
                }
            }
        }

    private fun goLive()
    {
        // Dismissing does not clear the fragment's arguments, so meetingData can still be read on
        // the next line.
        dismiss()
        // The runner is built before the hand-off, so meetingData is read here rather than when
        // the posted block runs.
        val deliver = ActionRunner(this, meetingData, DELIVER_DATA)
        AppUtil.runOnUiThread { deliver.run() }
    }

    companion object
    {
        private const val ARG_DATA = "meeting_data"
        private const val ARG_ON_READY = "on_ready"
        private const val ARG_ON_ERROR = "on_error"

        /** The ActionRunner kind that hands the meeting data to this dialog's consumer. */
        private const val DELIVER_DATA = 29

        @JvmStatic
        fun create(
            data: ChimeMeetingData,
            onReady: MNConsumer<ChimeMeetingData>,
            onError: MNConsumer<CommandError>? = null
        ): ReadyToGoDialog =
            ReadyToGoDialog().apply {
                // Adds to any arguments already set instead of replacing them.
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable(ARG_DATA, data)
                    // This cast throws a ClassCastException if onReady is not Serializable.
                    putSerializable(ARG_ON_READY, onReady as Serializable)
                    // When onError is null the key is left out, and that makes lazyErrorConsumer
                    // fall back to showing the error.
                    if (onError != null) putSerializable(ARG_ON_ERROR, onError as Serializable)
                }
            }
    }
}
