/*
 * Lets a WcSession receive transport messages by acting as a (Message) -> Unit function that calls
 * its handleMessage.
 */
package web3.walletconnect

import com.syrino.android.features.web3.connection.walletconnect.session.WcSession
import org.walletconnect.Session

internal class WcSessionMessageReference(
    private val session: WcSession,
): (Session.Transport.Message) -> Unit {

    override fun invoke(message: Session.Transport.Message) {
        session.handleMessage(message)
    }

}
