/*
 * Asks the current user's custom fields to fetch one more page and reports the outcome through one
 * of two callbacks.
 */
package app.callbacks

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.User

internal suspend fun NextPageLoader(
    onSuccess: () -> Unit,
    onError: (CommandError) -> Unit
) {
    when (val result = User.current().customFields.nextPageLoadStrategy.fetchMore()) {
        is PageLoadResult.Success -> onSuccess()
        // A NoOp result also counts as success. Only an Error reaches onError, which receives its
        // error.
        PageLoadResult.NoOp -> onSuccess()
        is PageLoadResult.Error -> onError(result.error)
    }
}
