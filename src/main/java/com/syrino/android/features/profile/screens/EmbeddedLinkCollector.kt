package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.models.FollowButtonState
import java.io.Serializable

/**
 * One consumer for the personal link and follow handlers, chosen by kind:
 * 0 collects the link of each completed [LinkEditComponent] it is given into the target list
 * (the address as typed when it was never resolved); 1 ends the resolution of the target
 * component without a resolved link, marking its address invalid; 2 runs the click action of the
 * target follow button state (follow or unfollow; nothing while it loads).
 */
class EmbeddedLinkCollector(private val target: Any, private val kind: Int) : MNConsumer<Any?>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val links = target as MutableList<EmbeddedLinkData>
                val component = value as LinkEditComponent
                if (!component.isCompleted()) return
                links.add(component.model.resolvedLink ?: EmbeddedLinkData().apply { url = component.inputText })
            }
            1 -> {
                val component = target as LinkEditComponent
                component.model.markIdle()
                if (!component.model.hasResolvedLink) component.showInvalidLink()
            }
            else -> when (val state = target as FollowButtonState) {
                is FollowButtonState.Following -> state.onClick()
                is FollowButtonState.NotFollowing -> state.onClick()
                FollowButtonState.Loading -> Unit
            }
        }
    }
}

/** The personal link handlers of [EmbeddedLinkCollector] under the name the chat results use. */
typealias LinkEditConsumer = EmbeddedLinkCollector
