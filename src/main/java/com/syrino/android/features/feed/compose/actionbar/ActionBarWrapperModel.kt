/*
 * Bridges imperative property updates to Compose state for the action bar. The constructor wraps
 * an ActionBarModel in mutableStateOf, and each setter stores its value, then replaces that state
 * with a copy changing only its own field, so readers of actionBarModel.value recompose. Labels
 * are not exposed, so they keep ActionBarModel's defaults, and showBorder defaults to false here,
 * unlike ActionBarModel's true.
 */
package com.syrino.android.features.feed.compose.actionbar

import androidx.compose.runtime.mutableStateOf
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class ActionBarWrapperModel(
        showBorder: Boolean = false,
        isCommentIconFilled: Boolean = false,
        canReact: Boolean = true,
        canComment: Boolean = true,
        onReactClick: () -> Unit = {},
        onCommentClick: () -> Unit = {},
) : BaseComponentModel<ActionBarWrapperModel>() {

    // The UI reads only this state; the backing fields below mirror it through the setters alone,
    // so assigning actionBarModel.value directly would leave the property getters stale.
    val actionBarModel = mutableStateOf(
        ActionBarModel(
            isCommentIconFilled = isCommentIconFilled,
            showBorder = showBorder,
            canReact = canReact,
            canComment = canComment,
            onReactClick = onReactClick,
            onCommentClick = onCommentClick
        )
    )

    var showBorder = showBorder
        set(value) {
            field = value
            // Copying from the latest value keeps earlier updates, e.g. setting canReact and then
            // showBorder yields a model carrying both changes.
            actionBarModel.value = actionBarModel.value.copy(
                showBorder = value
            )
        }

    var isCommentIconFilled = isCommentIconFilled
        set(value) {
            field = value
            actionBarModel.value = actionBarModel.value.copy(
                isCommentIconFilled = value
            )
        }

    var canReact = canReact
        set(value) {
            field = value
            actionBarModel.value = actionBarModel.value.copy(
                canReact = value
            )
        }

    var canComment = canComment
        set(value) {
            field = value
            actionBarModel.value = actionBarModel.value.copy(
                canComment = value
            )
        }

    var onReactClick = onReactClick
        set(value) {
            field = value
            actionBarModel.value = actionBarModel.value.copy(
                onReactClick = value
            )
        }

    var onCommentClick = onCommentClick
        set(value) {
            field = value
            actionBarModel.value = actionBarModel.value.copy(
                onCommentClick = value
            )
        }
}
