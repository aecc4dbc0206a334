package com.syrino.android.features.profile.screens

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.models.utils.UrlUtil

/** Opens a member's personal link: a link of the app opens its screen, another the browser. */
internal fun openPersonalLink(link: EmbeddedLinkData) {
    UrlUtil.handleUrl(link.url)
}
