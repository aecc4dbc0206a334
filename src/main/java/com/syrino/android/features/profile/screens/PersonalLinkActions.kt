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
 * Actions of the profile editor on the user, chosen by kind: kind 0 clears the user's location
 * (saved with the rest of the profile) and sets [state] to false so that the location section
 * shows it has none. The companion opens the editor of the personal links.
 */
class ProfileEditActions(
    private val user: User,
    private val state: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            else -> {
                user.clearLocationData()
                state.value = false
            }
        }
    }

    companion object {
        /**
         * Opens the editor of the member's personal links; once it closes, [redrawState] is set
         * to true so that the profile shows the links as they now are.
         */
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun openPersonalLinksScreen(user: User, redrawState: MutableState<Boolean>) {
            val editor = PersonalLinksEditFragment.create()
            editor.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) redrawState.value = true
            })
            editor.show()
        }
    }
}
