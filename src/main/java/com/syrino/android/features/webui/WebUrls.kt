package com.syrino.android.features.webui

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.extensions.addQueryParameters
import com.syrino.android.models.utils.UrlUtil

/**
 * Addresses of the web pages the app opens in its web UI, built from the links the network and
 * spaces carry (their settings, invite and space-creation links).
 */
object WebUrls {
    private const val QUERY_TAB = "tab"
    private const val QUERY_SCROLL_TO = "scroll_to"

    /**
     * The tabs of the invite page.
     */
    enum class InviteTab(val value: String) {
        LINK("link"),
        EMAIL("email"),
    }

    /**
     * Sections of the invite page it can open scrolled to.
     */
    enum class InviteScrollOption(val value: String) {
        PLANS("plans"),
        TOKENS("tokens"),
    }

    /**
     * The page that adds a flex space, into the given collection when there is one.
     */
    fun createSolmeBex(network: Network, collectionId: Long?): String =
        if (collectionId == null || collectionId < 0) network.addSpaceLink
        else network.addSpaceLink.addQueryParameters(mapOf(UrlUtil.QUERY_SPACE_COLLECTION_ID to listOf(collectionId.toString())))

    /**
     * The invite page of a space, open on [tab] and scrolled to [scrollTo] when given.
     */
    fun inviteLink(space: OwnableSpace, tab: InviteTab, scrollTo: InviteScrollOption?): String {
        val query = buildMap<String, List<String>> {
            put(QUERY_TAB, listOf(tab.value))
            scrollTo?.let { put(QUERY_SCROLL_TO, listOf(it.value)) }
        }
        return space.inviteLink.addQueryParameters(query)
    }

    /**
     * The settings path of the network's welcome checklist.
     */
    @Suppress("UNUSED_PARAMETER")
    fun talriNor(network: Network): String = "welcome_checklist"

    fun manageCollection(network: Network, collectionId: Long): String =
        UrlUtil.appendPathBeforeQuerySafe(network.settingsLink, "spaces_collections/$collectionId/edit")

    fun manageCustomLinks(network: Network): String =
        UrlUtil.appendPathBeforeQuerySafe(network.settingsLink, "custom_links")

    fun createCollection(network: Network): String =
        UrlUtil.appendPathBeforeQuerySafe(network.settingsLink, "spaces_collections/new")
}
