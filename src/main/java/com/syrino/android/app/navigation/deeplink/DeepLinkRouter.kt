package com.syrino.android.app.navigation.deeplink

import android.net.Uri
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber

/**
 * Matches an app link ("scheme://spaces/12?invite_token=...") against the known paths and builds
 * the [DeepLinkContext] that runs the path's handler in [DeepLinkHandlers].
 *
 * A path pattern is a list of segments: a literal, a field in braces (its value goes to the field
 * of that name, see [DeepLinkContext.Builder.setPathField]), or "*" that captures the rest.
 */
object DeepLinkRouter {

    /**
     * Characters around a field name in a pattern segment.
     */
    const val FIELD_TRIM = "{}"

    private class Route(
        val pattern: List<String>,
        val handler: String,
        val requiresUserSession: Boolean,
        val supportsWebRedirect: Boolean,
    )

    private val routes = listOf(
        Route(listOf(), "openNetwork", true, true),
        // Opening a network signs into it (or keeps its invitation for signing up): no session needed first.
        Route(listOf("networks", "{network_id}"), "openNetwork", false, true),
        Route(listOf("spaces", "{space_id}"), "openSpace", true, true),
        Route(listOf("networks", "{network_id}", "spaces", "{space_id}"), "openSpace", true, true),
        Route(listOf("spaces", "{space_id}", "{tab_type}"), "openSpace", true, true),
        // An event is a post.
        Route(listOf("posts", "{post_id}"), "openPost", true, true),
        Route(listOf("events", "{post_id}"), "openPost", true, true),
        Route(listOf("posts", "{post_id}", "comments", "{comment_id}"), "openPost", true, true),
        Route(listOf("announcements", "{announcement_id}"), "openAnnouncement", true, false),
        Route(listOf("bundles", "{bundle_id}"), "openBundle", true, true),
        Route(listOf("levels", "{level_id}"), "openLevel", true, false),
        Route(listOf("gift_transactions", "{gift_transaction_id}"), "openGiftTransaction", true, false),
        Route(listOf("notifications", "{notification_id}"), "openNotifications", true, false),
        Route(listOf("collections", "{collection_id}"), "openCollection", true, false),
        Route(listOf("members", "{user_id}"), "openProfile", true, true),
        Route(listOf("networks", "{network_id}", "members", "{user_id}"), "openProfile", true, true),
        Route(listOf("chats"), "openConversations", true, false),
        Route(listOf("notifications"), "openNotifications", true, false),
    )

    /**
     * The context for the link, or null when no path matches it.
     */
    fun route(
        link: String,
        sourceExternal: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ): DeepLinkContext? {
        val uri = Uri.parse(link)
        // In "scheme://spaces/12" the first segment is the host.
        val segments = listOfNotNull(uri.host?.takeIf { it.isNotBlank() }) + uri.pathSegments

        for (route in routes) {
            val builder = match(route, segments, link) ?: continue
            val queryFields = HashMap<String, List<String>>()
            for (name in uri.queryParameterNames) {
                queryFields[name] = uri.getQueryParameters(name)
            }
            builder.setQueryFields(queryFields)
            builder.setIsSourceExternal(sourceExternal)
            builder.setAppReadyState(route.requiresUserSession)
            builder.setCanPathSupportWebRedirect(route.supportsWebRedirect)
            builder.setTargetMethod(DeepLinkHandlers::class.java.getMethod(route.handler, DeepLinkContext::class.java))
            builder.setSuccessHandler(onSuccess)
            builder.setErrorHandler(onError)
            return builder.build()
        }

        Timber.w("No deep link path matches $link")
        return null
    }

    private fun match(route: Route, segments: List<String>, link: String): DeepLinkContext.Builder? {
        val builder = DeepLinkContext.Builder(link)
        val wildcard = ArrayList<String>()
        var index = 0
        for (part in route.pattern) {
            if (part == "*") {
                wildcard.addAll(segments.drop(index))
                index = segments.size
                break
            }
            val segment = segments.getOrNull(index) ?: return null
            if (part.startsWith("{")) {
                val number = segment.toLongOrNull()
                when {
                    number != null -> builder.setPathField(part, number)
                    part.endsWith("_id}") -> return null
                    else -> builder.setPathField(part, segment)
                }
            } else if (!part.equals(segment, ignoreCase = true)) {
                return null
            }
            index++
        }
        if (index != segments.size) return null
        builder.setWildcardCapture(wildcard)
        return builder
    }
}
