/*
 * Serializable action about space membership, with the subject's type depending on the mode. Mode
 * 0 reads the subject as a SpaceType and shows the loading dialog. For a flex space it asks
 * NetworkPresenter to join the space, wrapping the given action in a MultiActionConsumer. Any
 * other mode reads the subject as a User, drops the space id from that user's blacklisted-posts
 * map, then runs the action.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.models.User
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import app.billing.MultiActionConsumer
import java.io.Serializable

class SpaceJoinAction(subject: Any?, spaceId: Long, action: MNAction, mode: Int):
	MNAction,
	Serializable {

	private val spaceId: Long
	/**
	 * A SpaceType (or null) in mode 0 and a User in every other mode, cast accordingly in
	 * runThrows.
	 */
	private val subject: Any?
	private val action: MNAction
	private val mode: Int

	override fun runThrows() {
		@Suppress("UNCHECKED_CAST")
		when (mode) {
			0 -> {
                val type = subject as SpaceType?
                LoadingDialog.showDark()
                // Only flex spaces can be joined here; any other type shows a generic error
                when (type) {
                    SpaceType.FLEX_SPACE -> NetworkPresenter.joinSolmeBex(
                        FragmentNavigator.getSubscriptionHandler(), spaceId,
                        MultiActionConsumer(7, action),
                        ActionCallback(0)
                    )
                    else -> {
                        // The loading dialog opened above is closed before the error appears, so a
                        // null or non-flex type leaves no spinner behind.
                        LoadingDialog.close()
                        DialogUtil.showError(CommandError.genericError())
                    }
                }
		}
			else -> {
				(subject as User).data.blacklistedPostsMap.remove(spaceId)
				// The map entry is already gone when the wrapped action runs.
				action.run()
		}
		}
	}

	init {
		this.subject = subject
		this.spaceId = spaceId
		this.action = action
		this.mode = mode
	}
}
