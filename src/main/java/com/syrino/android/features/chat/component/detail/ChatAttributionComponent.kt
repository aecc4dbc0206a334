/*
 * Shows who sent a chat message and when, using an avatar, the full name and a time. On each
 * populate the avatar's model is pointed at model.member and refreshed. The avatar elevation and
 * both text shadows follow hasShadow together, and the timestamp is formatted but shown only when
 * hasTimestamp is true. Rendering attaches one profile click handler to all three views.
 */
package com.syrino.android.features.chat.component.detail

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.constants.Elevation
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentChatAttributionBinding
import com.syrino.android.extensions.toStandardTime
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper

class ChatAttributionComponent(
  model: ChatAttributionModel
) : BaseComponent<ChatAttributionComponent, ChatAttributionModel>(model) {

  override fun getLayoutResource(): Int = R.layout.component_chat_attribution

  private val binding by AutoComponentViewBinding(this) { ComponentChatAttributionBinding.bind(it) }

  override fun onInitializeLayout(view: View) {
  }

  override fun onPopulateView() {
    binding.run {
      // The avatar's existing model is changed in place, so refreshData must follow for the new
      // person and tracking mode to appear.
      val avatar: Avatar = avatarImage.model
      avatar.setPerson(model.member)
      avatar.setUpdateTrackingMode(model.updateTrackingMode)
      avatarImage.refreshData()
      ViewHelper.toggleElevation(model.hasShadow, Elevation.LOW_ELEVATION, avatarImage)
      nameText.text = model.member.fullName
      nameText.toggleTextShadow(model.hasShadow)
      // The time is formatted with the view's own context and then placed into the
      // chat_timestamp_standard string.
      timestampText.text = resolveString(R.string.chat_timestamp_standard, model.timestamp.toStandardTime(timestampText.context))
      timestampText.toggleTextShadow(model.hasShadow)
      timestampText.visible(model.hasTimestamp)
    }
  }

  override fun onRenderLayout() {
    // Tapping the avatar, the name or the timestamp hands the member's id to the same profile
    // click handler.
    binding.let { binding ->
      ViewHelper.setOnClickToViews(
        {
          // The handler is optional; when none is set, the safe call makes a tap do nothing.
          model.onUserProfileClickHandler?.accept(model.member.id)
        },
        binding.avatarImage,
        binding.nameText,
        binding.timestampText
      )
    }
  }
}
