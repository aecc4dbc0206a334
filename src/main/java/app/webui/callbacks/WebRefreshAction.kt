package app.webui.callbacks

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.webui.screens.WebFragment

/**
 * Refreshes the data behind a [WebFragment] and reports the outcome to the given callbacks.
 *
 * @param action 0 refreshes the payload's space context, 1 its content context, anything else the current user
 */
val WebRefreshAction: (Int, WebFragment) -> (() -> Unit, (CommandError) -> Unit) -> Unit = { action, fragment ->
    { onSuccess, onError ->

        when (action) {
            // Context refreshes take errors as an MNConsumer, so onError is wrapped; the user
            // refresh below takes it as a lambda.
            0 -> fragment.payload.spaceContext.refresh(
                fragment, {
                    onSuccess()
                }, ErrorForwardingConsumer(onError)
            )
            1 -> {
                fragment.payload.contentContext.refresh(
                    fragment, {
                        onSuccess()
                    }, ErrorForwardingConsumer(onError),
                )
            }
            else -> {
                // Every action other than 0 or 1, including negatives, lands here.
                User.current().refresh(fragment, onSuccess = {
                    onSuccess()
                }, onError = {
                    onError(it)
                })
            }
        }
    }
}
