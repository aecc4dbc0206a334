package com.syrino.android.features.chat.fragments

import java.io.Serializable

/**
 * What the empty chat's conversation starter does with a suggested opening message; [kind]
 * selects it.
 */
class StarterSelectionHandler(
    private val fragment: BaseConversationDetailFragment,
    private val kind: Int,
) : (String) -> Unit, Serializable {
    override fun invoke(starter: String) {
        when (kind) {
            // The suggestion becomes the draft in the composer, ready for the member to edit or
            // send; the composer redraws with it.
            else -> {
                fragment.composer.model.draft.content = starter
                fragment.composer.model.markDirty()
            }
        }
    }
}
