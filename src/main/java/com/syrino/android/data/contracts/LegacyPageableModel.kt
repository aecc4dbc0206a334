package com.syrino.android.data.contracts

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * @deprecated This class is no longer in use. Please use [PageableModel]
 */
@Deprecated("This class is no longer in use. Please use PageableModel")
interface LegacyPageableModel : Serializable {

    val loadStrategy : InfiniteLoadStrategy

    /** The total count of items in this model */
    val count : Int

    /** Returns true if there is more data than what can currently display (accounts for pagen) **/
    val hasPrevious : Boolean

    /** Returns true if there is more data than what is currently returned. **/
    val hasNext : Boolean

    /**
     * Any loaded item means the source is not empty. With none loaded, only the directions the
     * strategy pages in count. For example, FORWARD with hasPrevious true and hasNext false is
     * still empty, and NONE is always empty.
     */
    fun isSourceEmpty() : Boolean {
        return if (count > 0) {
            false
        }
        else when(loadStrategy) {
            InfiniteLoadStrategy.BACKWARD -> {
                !hasPrevious
            }
            InfiniteLoadStrategy.FORWARD -> {
                !hasNext
            }
            InfiniteLoadStrategy.BOTH -> {
                !hasPrevious && !hasNext
            }
            InfiniteLoadStrategy.NONE -> {
                true
            }
        }
    }

    fun fetchPrevious(
        handler : SubscriptionHandler,
        onSuccess : MNConsumer<Int>,
        onError : MNConsumer<CommandError>
    )
    fun fetchNext(
        handler : SubscriptionHandler,
        onSuccess : MNConsumer<Int>,
        onError : MNConsumer<CommandError>
    )

    fun clear()
}
