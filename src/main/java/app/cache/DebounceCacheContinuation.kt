/*
 * Holds the state for a suspended SimpleDebounceCache.execute call, in the style of a Kotlin
 * coroutine state machine. On resumption it stores the result, flags the label and calls execute
 * again with itself. The suppressions allow extending the internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.cache

import com.syrino.android.data.utils.SimpleDebounceCache
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class DebounceCacheContinuation(private val perVar: SimpleDebounceCache, continuation: Continuation<Any?>) :
    ContinuationImpl(
        continuation
    ) {
    var value: SimpleDebounceCache? = null
    var SimpleDebounceCache: Any? = null
    var result: Any? = null
    var label: Int = 0

    /**
     * The whole Result wrapper is stored, so execute receives either the value or the failure.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // the sign bit marks that execute resumes from this continuation
        this.label = label or Integer.MIN_VALUE
        return perVar.execute(null, false, null, this)
    }
}
