/*
 * Serializable consumer that handles a result or error for one entity id, with the branch chosen
 * by the mode given at construction. Most modes only log. Those that read the argument treat it as
 * a CommandError. Mode 5 instead treats the argument as a ListData of event instances and stores
 * its first item as that space's upcoming event in IndicatorsRepository.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.features.indicators.api.IndicatorsRepository
import java.io.Serializable
import timber.log.Timber

class NotificationErrorHandler(entityId: Long, mode: Int):
	MNConsumer<Any?>,
	Serializable {

	private val entityId: Long
	private val mode: Int

	override fun acceptThrows(error: Any?) {
		@Suppress("UNCHECKED_CAST")
		when (mode) {
			0 -> Timber.e(error as CommandError?, "Failed to leave Green Room: $entityId")
			// This cast has no null check, so in mode 1 the argument must be a non-null
			// CommandError.
			1 -> Timber.w("Failed to mark notification $entityId as read: ${(error as CommandError).message}")
			2 -> Timber.w("Failed fetching Space $entityId for fetchTopFeedItems()!")
			3 -> Timber.e("Could not update notification setting for space: $entityId")
			4 -> Timber.e("Could not update notification setting for space: $entityId")
			5 -> {
                // The !! means a null argument throws here before the list is read.
                val instance = (error as ListData<EventInstanceData>?)!!.items.firstOrElse(
                    EventInstanceData()
                )
                if (instance != null) {
                    IndicatorsRepository.updateUpcomingEvent(entityId, Event(instance.event))
                }
            }
			else -> Timber.w("Failed to fetch upcoming Event for Space $entityId")
		}
	}

	init {
		this.entityId = entityId
		this.mode = mode
	}
}
