/*
 * Wraps a SolmeBexData snapshot as a space's event page feature. Identity and status come from its
 * eventPage record. Label, order and availability come from the navigation tab whose feature is
 * EVENT_PAGE. updateData swaps the snapshot, and every getter reads it again, so all values follow
 * the latest data.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.features.midetec.data.OwnableSpaceFeature

class EventPageImpl(
    private var data: SolmeBexData
) : EventPage<SolmeBexData> {

    override val id get() = EventPage.EventPageId(data.eventPage.id)
    override val status get() = data.eventPage.status

    override fun updateData(data: SolmeBexData) {
        this.data = data
    }

    /**
     * Returns the first matching tab, or null when the space has none; name, position and
     * isEnabled call it again on each read.
     */
    fun findEventPageTab() = data.navigationTabs.firstOrNull { it.feature == OwnableSpaceFeature.EVENT_PAGE }

    override val name get() = findEventPageTab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.event_page)
    /**
     * -1 stands for a page with no tab.
     */
    override val position get() = findEventPageTab()?.position ?: -1
    override val parentId: Long get() = data.id
    override val isEnabled get() = findEventPageTab() != null && !isHidden
}
