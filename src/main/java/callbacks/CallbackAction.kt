package callbacks

import io.sentry.IScope
import io.sentry.PropagationContext
import io.sentry.Scope

/**
 * Callback on a Sentry scope's propagation context. Kind 7 starts a new trace: the scope is given
 * a fresh propagation context, so later events no longer join the previous trace.
 */
class CallbackAction(private val scope: IScope, private val kind: Int) : Scope.IWithPropagationContext {
    override fun accept(propagationContext: PropagationContext) {
        when (kind) {
            7 -> scope.propagationContext = PropagationContext()
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
