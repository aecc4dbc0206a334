/*
 * Holds the three components ChatHeaderBinder stores in a container's data tag: the wrapped
 * binder's row, and the attribution and separator pieces it may place above that row.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatAttributionModel
import com.syrino.android.features.chat.component.detail.ChatSeparatorComponent
import com.syrino.android.features.chat.component.detail.ChatSeparatorModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Each instance builds its own attribution and separator components.
 */
data class HeaderContainer(
    val originalBinderComponent: BaseComponent<*, *>,
    val attributionComponent: ChatAttributionComponent = ChatAttributionComponent(ChatAttributionModel()),
    val timestampComponent: ChatSeparatorComponent = ChatSeparatorComponent(ChatSeparatorModel())
)
