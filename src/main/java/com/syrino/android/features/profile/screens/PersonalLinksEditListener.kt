package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * Keyboard listeners of the personal link inputs: kind 2 gets the action key's id, kind 3 the
 * input's focus. The action key, or an input losing focus, resolves the typed links.
 */
class PersonalLinksEditListener(
    private val fragment: PersonalLinksEditFragment,
    private val kind: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when (kind) {
            2 -> fragment.applyToItems()
            else -> if (value == false) fragment.applyToItems()
        }
    }
}
