/*
 * Immutable description of the feed action bar: button labels, enablement flags, border and
 * comment-icon styling, and click callbacks. Defaults give a bordered bar with both actions
 * enabled, string-resource labels and no-op handlers.
 */
package com.syrino.android.features.feed.compose.actionbar

import androidx.compose.runtime.Stable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

@Stable
data class ActionBarModel(
    val reactButtonLabel: MNString = MNString.fromStringRes(R.string.react),
    val commentButtonLabel: MNString = MNString.fromStringRes(R.string.comment),
    val isCommentIconFilled: Boolean = false,
    val showBorder: Boolean = true,
    val canReact: Boolean = true,
    val canComment: Boolean = true,
    val onReactClick: () -> Unit = {},
    val onCommentClick: () -> Unit = {},
)
