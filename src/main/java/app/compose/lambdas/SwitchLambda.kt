package app.compose.lambdas

import androidx.compose.runtime.Composer
import app.compose.util.runComposable
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.components.StreakCalendarComponent
import com.syrino.android.features.profile.components.StreakCalendarModel
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.screens.showCustomFields

/**
 * Body of a profile section under its header, run as a composable lambda with an explicit
 * composer. [first] is the person; [kind] picks the section: 9 the about section (the person's
 * answered custom fields, [second] the user scope), any other kind the streak calendar ([second]
 * the tap callback).
 */
class SwitchLambda(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int,
) : (Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = composer.runComposable {
        val person = first as Person
        when (kind) {
            // The section only shows the answers, so editing from here does nothing.
            9 -> showCustomFields(second as MNUserScope, PersonState.Success(person, {}))
            // The calendar covers 29 weeks, as the streak calendar preview shows it.
            else -> StreakCalendarComponent(
                StreakCalendarModel(29, streaks = person.gamificationStreaks),
                onClick = second as () -> Unit,
            )
        }
    }
}
