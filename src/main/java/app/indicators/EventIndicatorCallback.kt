package app.indicators

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Event
import com.syrino.android.features.indicators.api.Indicators
import com.syrino.android.features.indicators.api.IndicatorsRepository
import java.io.Serializable

/**
 * Runs once a space's indicators are known, during the upcoming-events check (kind 0): [event],
 * which starts soon, becomes the space's upcoming event, so its indicator shows it.
 */
class EventIndicatorCallback(@JvmField val event: Event, @JvmField val kind: Int) : MNConsumer<Indicators>, Serializable {
    override fun acceptThrows(indicators: Indicators) {
        when (kind) {
            0 -> IndicatorsRepository.updateUpcomingEvent(indicators.spaceId, event)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
