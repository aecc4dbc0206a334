package com.syrino.android.features.carousel.data

import com.syrino.android.app.models.strings.MNString
import java.io.Serializable

/**
 * A row of the discovery carousel: its label, and the link its "more" button opens when it has
 * one. Serializable, so a row can travel in a screen's arguments.
 */
interface BaseDiscovery : Serializable {
    val label: MNString

    val moreLink: String

    fun hasMore(): Boolean
}
