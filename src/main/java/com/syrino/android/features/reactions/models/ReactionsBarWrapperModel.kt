/*
 * Keeps one Compose state holding an immutable ReactionsBarModel and replaces it with a copy on
 * every change, so the bar that reads the state redraws. Handlers can be set through the
 * properties or the chained setX methods. Both routes end in the property setters, which store the
 * handler in the backing field and also copy it into the model. Every setter returns this, so a
 * card can configure the bar in one chain. Calls can come in any order, because each copy keeps
 * the fields set before it.
 */
package com.syrino.android.features.reactions.models

import androidx.compose.runtime.mutableStateOf
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the reactions bar inside a view-based card (post or comment). Every change replaces
 * the Compose state that the bar is drawn from, so the bar redraws.
 */
class ReactionsBarWrapperModel : BaseComponentModel<ReactionsBarWrapperModel>() {

    /**
     * The bar reads only this state. ReactionsBarModel is a data class of vals, so a change means
     * assigning a new copy to value, and that assignment triggers the redraw.
     */
    val reactionsBarModel = mutableStateOf(ReactionsBarModel())

    /**
     * The JVM name keeps this generated setter from clashing with setOnReactionClick below, which
     * has the same JVM signature; the other two properties need it for the same reason.
     */
    @set:JvmName("onReactionClickValue")
    var onReactionClick: (EmojiReactionData) -> Unit = {}
        set(value) {
            field = value
            reactionsBarModel.value = reactionsBarModel.value.copy(onReactionClicked = value)
        }

    @set:JvmName("onReactionLongClickValue")
    var onReactionLongClick: (EmojiReactionData) -> Unit = {}
        set(value) {
            field = value
            reactionsBarModel.value = reactionsBarModel.value.copy(onReactionLongClicked = value)
        }

    @set:JvmName("onAddReactionClickedValue")
    var onAddReactionClicked: () -> Unit = {}
        set(value) {
            field = value
            reactionsBarModel.value = reactionsBarModel.value.copy(onAddReactionClicked = value)
        }

    fun setOnReactionClick(handler: (EmojiReactionData) -> Unit) = apply { onReactionClick = handler }

    fun setOnReactionLongClick(handler: (EmojiReactionData) -> Unit) = apply { onReactionLongClick = handler }

    fun setOnAddReactionClicked(handler: () -> Unit) = apply { onAddReactionClicked = handler }

    fun setReactions(reactions: List<EmojiReactionData>) = apply {
        // toList copies the caller's list, so changing that list afterwards does not alter the
        // state without a redraw.
        reactionsBarModel.value = reactionsBarModel.value.copy(reactions = reactions.toList())
    }

    fun setCurrentUserReactions(reactions: List<EmojiReactionData>) = apply {
        reactionsBarModel.value = reactionsBarModel.value.copy(currentUserReactions = reactions.toList())
    }

    fun setShowContrastText(show: Boolean) = apply {
        reactionsBarModel.value = reactionsBarModel.value.copy(showContrastText = show)
    }

    fun setShowEmptyPickerButton(show: Boolean) = apply {
        reactionsBarModel.value = reactionsBarModel.value.copy(showEmptyPickerButton = show)
    }
}
