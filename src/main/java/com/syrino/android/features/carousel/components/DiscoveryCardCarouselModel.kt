/*
 * Holds the state for one discovery carousel: the group to show, the space it belongs to, and an
 * optional callback for touch-intercept changes. The space defaults to Network.current() when the
 * model is constructed. The minimum height is chosen from the type of the group's first item.
 */
package com.syrino.android.features.carousel.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class DiscoveryCardCarouselModel : BaseComponentModel<DiscoveryCardCarouselModel>() {
    var onInterceptTouchHandler: MNBiConsumer<DiscoveryCardCarouselModel, Boolean>? = null
    var searchResultData: DiscoveryGroupData = DiscoveryGroupData()
    var spaceContext: OwnableSpace = Network.current()

    fun signalOnInterceptTouch(allow: Boolean) {
        // With no handler set, the signal is dropped.
        onInterceptTouchHandler?.accept(this, allow)
    }

    fun getMinimumHeightFromSearchResultDataType() : MNDimen {
        // Only the first item decides. For example, a bundle first item gives the bundle height
        // even if later items differ. Because isBundle is tested first, an item that is also
        // isSolmeBex still gets the bundle height.
        return when(searchResultData.items.firstOrNull()) {
            null -> {
                MNDimen.ZERO
            }
            else -> {
                when {
                    searchResultData.items.first().isBundle -> {
                        MNDimen.fromDimensionRes(R.dimen.discovery_bundle_card_height)
                    }
                    searchResultData.items.first().isSolmeBex -> {
                        MNDimen.fromDimensionRes(R.dimen.discovery_card_height)
                    }
                    else -> {
                        MNDimen.ZERO
                    }
                }
            }
        }
    }
}
