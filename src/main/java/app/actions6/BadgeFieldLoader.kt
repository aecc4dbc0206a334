/*
 * Fetches a person's badge custom-field segments for the current network as a suspend call. On
 * success it stores them on the person and then runs the success action; on failure it passes the
 * error to the consumer.
 */
package app.actions6

import app.live.callbacks.DispatchAction

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Person
import com.syrino.android.data.repositories.Segments
import com.syrino.android.data.result.SimpleResult

class BadgeFieldLoader(
    private val person: Person,
    private val onSuccess: DispatchAction,
    private val onFailure: MNConsumer<CommandError>
) {
    suspend fun load() {
        // Loads the first page (25 entries) of the network's badge custom field segments
        when (val result = Segments.getCustomFieldSegments(person.person.id, Network.current().badgeCustomFieldId, 1, 25)) {
            is SimpleResult.Success -> {
                // This is stored before onSuccess runs, so the success action can already read the
                // new segments from the person.
                person.badgeCustomField = result.data
                onSuccess.run()
            }
            is SimpleResult.Failure -> {
                onFailure.accept(result.error)
            }
        }
    }
}
