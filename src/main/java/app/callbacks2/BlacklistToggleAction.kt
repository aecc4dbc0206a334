/*
 * Serializable action whose two constructors set the mode by argument order: action first gives
 * mode 0, callback first gives mode 1. Both close the loading dialog. Mode 0 then runs the wrapped
 * action through MNCallback.safeInvoke and reports a POST_BLACKLIST_TOGGLE result. Mode 1 passes
 * true to the callback, then runs the action directly.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class BlacklistToggleAction: MNAction, Serializable {

	private val callback: MNConsumer<Any?>
	/**
	 * Only 0 or 1, fixed by the constructor that ran.
	 */
	private val mode: Int
	private val action: MNAction

	constructor(action: MNAction, callback: MNConsumer<Any?>) {
		this.mode = 0
		this.action = action
		this.callback = callback
	}

	constructor(callback: MNConsumer<Any?>, action: MNAction) {
		this.mode = 1
		this.callback = callback
		this.action = action
	}

	override fun runThrows() {
		when (mode) {
			0 -> {
                LoadingDialog.close()
                MNCallback.safeInvoke(action)
                MNCallback.safeInvoke<MoreMenuResult>(
                    callback,
                    MoreMenuResult.create(MoreMenuAction.POST_BLACKLIST_TOGGLE)
                )
            }
			else -> {
                LoadingDialog.close()
                callback.accept(true)
                action.run()
            }
		}
	}
}
