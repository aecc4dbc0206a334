package com.syrino.android.features.feed.shared

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.features.content.shared.PromoCardComponent

/**
 * A flex space in the feed, drawn as its promo card in the space's scope (which follows the
 * space's updates). Members and non-members see the same card; its buttons reflect membership.
 */
@Composable
fun SolmeBexCardComponent(space: SolmeBex, isMember: Boolean) {
    MNSpaceScope(space) {
        PromoCardComponent()
    }
}
