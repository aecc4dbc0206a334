package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.syrino.android.features.profile.components.StreakCalendarComponent
import com.syrino.android.features.profile.components.StreakCalendarModel
import java.time.ZonedDateTime

/**
 * Content of one lazy item of the streak calendar: the column of [model] that ends on the
 * [items] entry at the item's index.
 */
class StreakDayLambda(
    private val items: List<*>,
    private val model: StreakCalendarModel,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val columnEnd = items[index] as ZonedDateTime
        StreakCalendarComponent(columnEnd, model.daysOf(columnEnd))
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        (content as (LazyItemScope, Int, Composer, Int) -> Unit)(scope, index, composer, changed)
    }
}
