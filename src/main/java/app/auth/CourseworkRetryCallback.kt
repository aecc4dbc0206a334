package app.auth

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import java.io.Serializable

/**
 * Ends a refresh of the session's data for [consumer], by kind: 4 takes the refetched current
 * user, which becomes the session's user (an invalid user is reported as such, a failed fetch
 * passes its error on); any other kind takes the error of a failed fetch of the network's data.
 */
class CourseworkRetryCallback(
    val kind: Int,
    val consumer: MNConsumer<Any?>,
) : MNConsumer<Any?>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {
        when (kind) {
            4 -> when (val result = value as SimpleResult<User, CommandError>) {
                is SimpleResult.Success -> {
                    AppSession.currentUser = result.data
                    consumer.accept(
                        if (result.data.isValid) AppSessionResult.success() else AppSessionResult.invalidNetworkUser()
                    )
                }
                is SimpleResult.Failure -> consumer.accept(AppSessionResult.from(result.error))
            }
            else -> consumer.accept(AppSessionResult.networkFetchFailure(value as CommandError))
        }
    }
}
