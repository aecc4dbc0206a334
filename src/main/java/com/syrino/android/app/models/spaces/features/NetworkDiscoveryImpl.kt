package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.spaces.features.api.Discovery.DiscoveryId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.OwnableSpaceFeature

class NetworkDiscoveryImpl(private var data: NetworkData) : Discovery<NetworkData> {

  /**
   * Fixed at construction from the first DISCOVERY tab, or -1 when there is none. updateData does
   * not recompute it, so later lookups by id use this value.
   */
  override val id = DiscoveryId(data.navigationTabs.firstOrNull { it.feature == OwnableSpaceFeature.DISCOVERY }?.id ?: -1L)

  override fun updateData(data: NetworkData) {
    this.data = data
  }

  /**
   * Matches the tab by id, not by feature. With id -1, no matching tab or no display name, the
   * default label is used.
   */
  override val name: MNString get() {
    return data.navigationTabs.firstOrNull { it.id == id.value }?.displayName?.toMNString() // First try the custom name
        ?: MNString.fromStringRes(R.string.discover) // Otherwise return the default
  }

  override val parentId: Long get() = data.id

  /**
   * -1 when the data has no DISCOVERY tab.
   */
  override val position: Int get() = data.navigationTabs.firstOrNull { it.feature == OwnableSpaceFeature.DISCOVERY }?.position ?: -1

  /**
   * True only when at least one tab has the DISCOVERY feature.
   */
  override val isEnabled: Boolean get() {
    return when {
      // We have no discovery without tabs
      data.navigationTabs.isEmpty() -> false

      // Check that the tab that reflect discovery
      data.navigationTabs.any { it.feature == OwnableSpaceFeature.DISCOVERY } -> true

      // As a fail safe we return false here
      else -> false
    }
  }

}
