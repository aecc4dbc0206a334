/*
 * Reacts to a delivered value in one of two ways fixed at construction, with the argument order of
 * the public constructors choosing which; being Serializable, it carries the mode, callback and
 * label with it.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Mode 0 handles a failed FCM registration for [label]; any other mode closes the loading
 * dialog, reports success to [callback] and opens [label] in the browser.
 */
class ResultConsumer private constructor(
    @JvmField val mode: Int,
    @JvmField val callback: MNConsumer<Any?>?,
    @JvmField val label: String
) : MNConsumer<Any?>, Serializable {
    constructor(callback: MNConsumer<Any?>?, label: String) : this(1, callback, label)
    /**
     * Putting label first selects mode 0; both public constructors take the same two types, so
     * swapping the arguments silently changes the behaviour.
     */
    constructor(label: String, callback: MNConsumer<Any?>?) : this(0, callback, label)

    override fun acceptThrows(o: Any?) {
        when (mode) {
            0 -> {
                val error = o as CommandError
                // A value that is not a CommandError throws ClassCastException on the line above,
                // before any registration state is reset.
                RegistrationIntentService.pendingRefresh = false
                RegistrationIntentService.clearPendingToken(label)
                MNCallback.safeInvoke(callback, error)

            }
            else -> {
                // Mode 1 also requires a CommandError, so the cast fails before the dialog closes
                // or the callback hears true.
                o as CommandError
                LoadingDialog.close()
                MNCallback.safeInvoke(callback, true)
                AppUtil.launchBrowser(label)

            }
        }
    }
}
