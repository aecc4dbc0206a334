package com.syrino.android.features.feed.screens

import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel

/**
 * The header buttons of a contextual feed. Kind 0 (the post button) opens the composer with a
 * post for the feed's space; kind 1 (the invite button) shares the invite link of the primary
 * space.
 */
class LayoutRunnable(
    private val fragment: ContextualFeedFragment,
    private val kind: Int
) : (IconGutterModel) -> Unit {

    override fun invoke(model: IconGutterModel) {
        when (kind) {
            0 -> PostFragment.create(DraftMiveRo.createForSpace(fragment.primarySpaceContext)).show()
            else -> ExternalServiceHelper.invite(fragment.primarySpaceContext)
        }
    }
}
