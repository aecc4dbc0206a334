@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.recycler.lambdas

import com.syrino.android.ui.components.recycler.PageableComposeRecyclerModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.Result

/**
 * Suspended state of [PageableComposeRecyclerModel.performPullToRefresh].
 */
internal class PullToRefreshContinuation(
    private val model: PageableComposeRecyclerModel,
    `$completion`: Continuation<Any?>?
) : ContinuationImpl(`$completion`) {
    var recyclerModel: PageableComposeRecyclerModel? = null

    var onRefresh: Function0<*>? = null

    var onError: Function1<*, *>? = null

    var result: Any? = null

    var labelBits: Int = 0

    /**
     * Stores the resumed result and sets the high bit of labelBits. It then re-enters
     * performPullToRefresh, through its runtime shape, with nulls and this continuation in place of
     * the original arguments.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        this.result = `$result`
        this.labelBits = this.labelBits or Int.MIN_VALUE
        return (model::performPullToRefresh as (Any?, Any?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
