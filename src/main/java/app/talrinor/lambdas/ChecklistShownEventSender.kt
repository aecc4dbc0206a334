/*
 * Sends a TalriNorVisibilityChangedEvent carrying true on the fragment's event bus, called from a
 * suspend context.
 */
package app.talrinor.lambdas

import com.syrino.android.extensions.eventBus
import com.syrino.android.features.talrinor.api.TalriNorVisibilityChangedEvent
import com.syrino.android.features.talrinor.views.fragments.TalriNorFragment

suspend fun TalriNorFragment.ChecklistShownEventSender() {
    this.eventBus.send(TalriNorVisibilityChangedEvent(true))
}
