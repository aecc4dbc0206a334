/*
 * Reacts to app events for a members screen: only a GlobalLiveSpacesEvent makes the fragment
 * refresh its secondary right icon, and every other event is ignored.
 */
package app.members.args

import com.syrino.android.app.events.Event
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.members.screens.SpaceMembersFragment

class GlobalLiveSpacesEventHandler(
    private val fragment: SpaceMembersFragment
) : suspend (Event) -> Unit {

    override suspend fun invoke(event: Event) {
        if (event is GlobalLiveSpacesEvent) {
            fragment.updateSecondaryRightIcon()
        }
    }
}
