/*
 * Builds the empty state for the conversation list: a boxed container holding a chat icon, a
 * centered "no conversations" text and a start-conversation button. The parts are built as fields.
 * onInitializeLayout then puts them into the container and attaches the container to this
 * composite. Populating and rendering are passed on to the container. The button is shown only
 * while model.isEnabled is true, and this is checked both on populate and when the enabled state
 * changes.
 */
package com.syrino.android.features.chat.component

import android.view.Gravity
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.IconGroupComponent
import com.syrino.android.ui.components.IconGroupModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class ConversationsListEmptyComponent(
  model: ConversationsListEmptyModel
) : BaseCompositeComponent<ConversationsListEmptyComponent, ConversationsListEmptyModel>(model) {
  private val container = ContainerComponent(
    ContainerModel()
  )
    .setStyle(ContainerComponent.Style.BOX)
    .withMarginsRes(R.dimen.standard_default_margin)
    .withBottomPaddingRes(R.dimen.large_margin)

  private val iconGroup = IconGroupComponent(
    IconGroupModel()
      .apply {
        setIconGravity(Gravity.CENTER)
        addIconResId(R.drawable.icon_24_chat)
      }
  )
    .setSize(IconGroupComponent.Size.SIZE_32)
    .setColor(IconGroupComponent.Color.GREY_4)
    .withBottomMarginRes(R.dimen.default_margin)
    .withTopPaddingRes(R.dimen.xlarge_margin)

  private val emptyText = TextComponent(
    TextModel().apply {
      setText(MNString.fromStringRes(R.string.chat_no_conversations_message))
      setHorizontalAnchor(HorizontalAlignment.CENTER)
      setStyleResourceId(R.style.mn_style_body_medium)
      setColor(MNColor.textPrimaryColor)
    }
  )
    .withHorizontalMarginsRes(R.dimen.standard_horizontal_margin)
    .withBottomMarginRes(R.dimen.tiny_margin)

  private val actionButton = LegacyButtonComponent(
    LegacyButtonModel()
      .setTitle(R.string.start_conversation)
      .setOnClickHandler { model.signalClick() }
  )
    .setStyle(LegacyButtonStyle.FILL_SPACE)
    .setHorizontalAnchor(Gravity.CENTER_HORIZONTAL)
    .withHorizontalMarginsRes(R.dimen.standard_horizontal_margin)
    .withVerticalMarginRes(R.dimen.default_margin)

  /**
   * Nothing is set up here because the parts are joined in onInitializeLayout instead.
   */
  override fun onSetupComponents() {
  }

  override fun onEnableChanged(enabled: Boolean) {
    // Uses the same visibility rule as onPopulateView, so the button stays in step with
    // model.isEnabled after the enabled state changes.
    actionButton.model.toggleVisible(model.isEnabled)
  }

  override fun onInitializeLayout(view: View) {
    // The composite's own view holds the parts (without it the empty state stayed an empty view).
    super.onInitializeLayout(view)
    // Children are added in the order icon, text, button.
    container.addChild(iconGroup)
    container.addChild(emptyText)
    container.addChild(actionButton)

    // The filled container becomes this composite's only directly added part.
    addComponent(container)
  }

  override fun onPopulateView() {
    actionButton.model.toggleVisible(model.isEnabled)
    // The button's visibility is set before the container is populated, so the populate sees the
    // current state.
    container.populateView()
  }

  override fun onRenderLayout() {
    container.renderLayout()
  }
}
