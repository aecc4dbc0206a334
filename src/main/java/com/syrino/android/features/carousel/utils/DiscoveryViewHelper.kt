package com.syrino.android.features.carousel.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.carousel.data.BaseDiscovery

/** Wiring shared by the discovery rows' headers and their horizontal lists. */
object DiscoveryViewHelper {

    /**
     * The header's "see more" shows while the list is at its start or its end and hides while the
     * member is scrolling through it, so it does not compete with the cards.
     */
    @JvmStatic
    fun addOnScrollListener(header: View, recyclerView: RecyclerView, seeMore: View) {
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val atEdge = !recyclerView.canScrollHorizontally(-1) || !recyclerView.canScrollHorizontally(1)
                seeMore.visibility = if (atEdge) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    /** Tapping the header opens the row's "more" link. */
    @JvmStatic
    fun addSeeMoreOnClickListener(header: View, discovery: BaseDiscovery) {
        header.setOnClickListener { DeepLinkManager.handleLink(discovery.moreLink) }
    }
}
