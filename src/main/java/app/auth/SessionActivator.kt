/*
 * Runs as a callback once a network and user have been stashed in shared Ref holders. It swaps
 * them into AppSession as the current pair, keeps the old pair as previous, and then reports the
 * outcome through complete.
 */
package app.auth

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User

import kotlin.jvm.internal.Ref

import timber.log.Timber

/**
 * Promotes a stashed Network/User pair to the active session, or reports an invalid session
 * if either is missing.
 */
class SessionActivator(
    val intermediateNetwork: Ref.ObjectRef<NetworkData?>,
    val intermediateUser: Ref.ObjectRef<UserData?>,
    val tokenId: Long,
    val complete: (AppSessionResult) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // If either holder is empty, AppSession is left untouched and only the invalid result is
        // delivered.
        if (intermediateNetwork.element == null || intermediateUser.element == null) {
            Timber.w("Failed to activate session due to missing data")
            complete.invoke(AppSessionResult.invalidSession())
            return
        }
        Timber.d("Activating Saved Session...")
        // The previous values are copied before the current ones are overwritten; in the reverse
        // order, previous would equal the new pair.
        AppSession.previousNetwork = AppSession.currentNetwork
        AppSession.previousUser = AppSession.currentUser
        AppSession.currentNetwork = Network.from(intermediateNetwork.element!!)
        AppSession.currentUser = User.from(intermediateUser.element!!)
        AppConfig.injectSavedNetwork(AppSession.currentNetwork)

        AppSession.clearIntermediateNetwork()
        AppSession.finalizeNewSession(AppSession.getUserToken(tokenId))

        // Set before complete runs, so the callback already sees the updated state.
        AppSession.currentState = 100
        complete.invoke(AppSessionResult.success())
    }
}
