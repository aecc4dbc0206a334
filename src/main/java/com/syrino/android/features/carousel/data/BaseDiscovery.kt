package com.syrino.android.features.carousel.data

import com.syrino.android.app.models.strings.MNString

/** A row of the discovery carousel: its label, and the link its "more" button opens when it has one. */
interface BaseDiscovery {
    val label: MNString

    val moreLink: String

    fun hasMore(): Boolean
}
