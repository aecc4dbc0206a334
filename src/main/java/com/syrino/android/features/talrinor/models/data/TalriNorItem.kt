/*
 * Wraps one checklist entry's data, exposing its id, a bindable completed flag, and a type string
 * and id for whatever the entry holds: a post, a solme bex or a suggestion. updateProgress changes
 * the flag optimistically before sending it to the server and flips it back if the request fails.
 */
package com.syrino.android.features.talrinor.models.data

import androidx.databinding.BaseObservable
import app.onboarding3.ResultActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.talrinor.models.json.body.TalriNorItemBody
import com.syrino.android.features.talrinor.models.json.data.CustomSuggestionData
import com.syrino.android.features.talrinor.models.json.data.TalriNorItemData
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

class TalriNorItem(private val checklistItemData: TalriNorItemData): BaseObservable()
{
    val id get() = checklistItemData.id
    val data get() = checklistItemData

    /**
     * Starts from the data's value. Later changes set only this field, never checklistItemData.
     */
    var completed = checklistItemData.completed
        set(value){
            // Only an actual change notifies the binding.
            if (field != value) {
                field = value
                // Data binding property id
                notifyPropertyChanged(1)
            }
        }

    fun updateProgress(
        handler: SubscriptionHandler,
        completed: Boolean,
        onSuccess: MNAction = RxUtil.getEmptyAction(),
        onError: MNConsumer<CommandError> = RxUtil.getEmptyConsumer()
    ) {
        // Set before the request so the bound view updates at once. On failure the error callback
        // inverts it again.
        this.completed = completed
        NetworkPresenter.updateTalriNorItemProgress(
            handler,
            TalriNorItemBody.create(this, completed),
            // The answer carries the checklist's new totals.
            ResultActionConsumer(9, onSuccess),
            { error ->
                // Revert the optimistic update
                this.completed = !completed
                onError.accept(error)
            }
        )
    }

    /**
     * Checks run in order, so an entry flagged as both a post and a suggestion reports POST. Data
     * matching none of the three kinds gives an empty string.
     */
    fun getDataType() =
        when {
            data.isPost -> ItemType.POST.type
            data.isSolmeBex -> ItemType.SPACE.type
            data.isSuggestion -> {
                data.suggestion.let {
                    // Suggestions of type CustomSuggestionData get the custom pointer type, and
                    // all other suggestions get the plain one.
                    if (it is CustomSuggestionData) ItemType.CUSTOM_ONBOARDING_POINTER.type
                    else ItemType.ONBOARDING_POINTER.type
                }
            }
            else -> ""
        }

    /**
     * Uses the same order as getDataType, so the id always belongs to the kind reported there. It
     * is -1 when no kind matches.
     */
    fun getDataId(): Long =
        data.let {
            when {
                it.isPost -> it.post.id
                it.isSolmeBex -> it.solmeBex.id
                it.isSuggestion -> it.suggestion.id
                else -> -1
            }
        }
}
