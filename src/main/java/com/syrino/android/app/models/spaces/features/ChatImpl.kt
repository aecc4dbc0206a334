/*
 * Exposes a space's chat feature from its navigation tabs. Name, position and isEnabled are looked
 * up again from the current data on each read, so updateData changes them at once. A missing chat
 * tab gives position -1 and the chat string resource as the name.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Chat
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.features.midetec.data.OwnableSpaceFeature

class ChatImpl(private var data: SolmeBexData) : Chat<SolmeBexData> {

  /**
   * Computed once at construction, so updateData does not change it; a space without a chat tab
   * gets id -1.
   */
  override val id: Chat.Id = Chat.Id(findChatTab()?.id ?: -1L)

  override fun updateData(data: SolmeBexData) {
    this.data = data
  }

  fun findChatTab(): FeatureTabData? =
    data.navigationTabs.firstOrNull { it.feature == OwnableSpaceFeature.CHAT }

  override val name: MNString
    get() = findChatTab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.chat)

  override val parentId: Long get() = data.id

  override val position: Int
    get() = findChatTab()?.position ?: -1

  override val isEnabled: Boolean get() = findChatTab() != null
}
