package com.syrino.android.features.profile.screens

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.UrlUtil

/** Opens a member's personal link: a link of the app opens its screen, another the browser. */
internal fun openPersonalLink(link: EmbeddedLinkData) {
    UrlUtil.handleUrl(link.url)
}

/**
 * What the profile's edit controls open.
 */
object ProfileEditActions {

    /**
     * Opens the editor of the member's personal links; once it closes, [redrawState] is set to
     * true so that the profile shows the links as they now are.
     */
    @Suppress("UNUSED_PARAMETER")
    fun openPersonalLinksScreen(user: User, redrawState: MutableState<Boolean>) {
        val editor = PersonalLinksEditFragment.create()
        editor.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) redrawState.value = true
        })
        editor.show()
    }
}
