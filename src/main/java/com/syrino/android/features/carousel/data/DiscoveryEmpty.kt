package com.syrino.android.features.carousel.data

import com.syrino.android.app.models.strings.MNString

/** The carousel row header when the cards carry no label or "more" link. */
class DiscoveryEmpty : BaseDiscovery {
    override val label: MNString get() = MNString.EMPTY

    override val moreLink: String get() = ""

    override fun hasMore(): Boolean = false
}
