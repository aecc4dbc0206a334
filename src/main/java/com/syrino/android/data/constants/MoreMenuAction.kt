/*
 * Enumerates the results a more-menu reports. The entries hold no data, so callers tell them apart
 * only by identity.
 */
package com.syrino.android.data.constants

enum class MoreMenuAction
{
    NOTHING,
    POST_COMMENT,
    POST_UNSAVED,
    POST_MUTED,
    POST_SHARED,
    POST_EDIT,
    POST_DELETED,
    POST_BLACKLIST_TOGGLE,
    MEMBER_BLOCKED,
    POST_SEND_TO_DRAFT,
    LEARN_MORE,
    POST_ADD_REACTION,
    REACTION_SELECTED,
    POST_COMMENTS_TOGGLE,
    PENDING
}
