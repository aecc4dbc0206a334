package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.profile.components.LinkEditComponent
import java.io.Serializable

/**
 * Receives the link details the typed address of a personal link resolved to: the component
 * keeps them, shows the link's title and is idle again.
 */
class LinkResolveCallback(private val component: LinkEditComponent) : MNConsumer<EmbeddedLinkData>, Serializable {

    override fun acceptThrows(link: EmbeddedLinkData) {
        component.model.resolvedLink = link
        component.model.error = null
        component.model.markIdle()
        component.model.markDirty()
    }
}
