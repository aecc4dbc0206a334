package com.syrino.android.features.profile.screens

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.models.utils.UrlUtil

/**
 * Opens a member's personal link when its chip is tapped.
 */
class PersonalLinkCallback(
    private val link: EmbeddedLinkData,
    @Suppress("unused") private val kind: Int
) : () -> Unit {
    override fun invoke() {
        UrlUtil.handleUrl(link.url)
    }
}
