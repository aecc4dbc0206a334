/*
 * Lets a WcSession receive transport status changes by acting as a (Status) -> Unit function that
 * calls its handleStatus.
 */
package web3.walletconnect

import com.syrino.android.features.web3.connection.walletconnect.session.WcSession
import org.walletconnect.Session

internal class WcSessionStatusReference(
    private val session: WcSession,
): (Session.Transport.Status) -> Unit {

    override fun invoke(status: Session.Transport.Status) {
        session.handleStatus(status)
    }

}
