package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.spaces.features.api.MemberList.MemberListId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.OwnableSpaceFeature

class NetworkMemberListImpl(private var data: NetworkData) : MemberList<NetworkData> {

  /**
   * Fixed at construction from the first MEMBER_LIST tab, or -1 when there is none. updateData
   * does not recompute it.
   */
  override val id = MemberListId(data.navigationTabs.firstOrNull { it.feature == OwnableSpaceFeature.MEMBER_LIST }?.id ?: -1L)

  override fun updateData(data: NetworkData) {
    this.data = data
  }

  /**
   * Matches the tab by id. With id -1, no matching tab or no display name, the default label is
   * used.
   */
  override val name: MNString get() {
    return data.navigationTabs.firstOrNull { it.id == id.value }?.displayName?.toMNString() // First try the custom name
        ?: MNString.fromStringRes(R.string.members_label) // Otherwise return the default
  }

  override val parentId: Long get() = data.id

  /**
   * -1 when there is no MEMBER_LIST tab.
   */
  override val position get() =
      data.navigationTabs.firstOrNull { it.feature == OwnableSpaceFeature.MEMBER_LIST }?.position ?: -1

  /**
   * True only when a MEMBER_LIST tab exists.
   */
  override val isEnabled: Boolean get() {
    return when {
      // We have no Member List without tabs
      data.navigationTabs.isEmpty() -> false

      // Check that has the tab that reflect member list
      data.navigationTabs.any { it.feature == OwnableSpaceFeature.MEMBER_LIST } -> true

      // As a fail safe we return false here
      else -> false
    }
  }

}
