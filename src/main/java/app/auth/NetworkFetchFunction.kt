package app.auth

import androidx.lifecycle.lifecycleScope
import app.callbacks4.SwitchConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// Takes (onSuccess, onError) and starts the network fetch; caseIndex picks the callback or the coroutine variant.
class NetworkFetchFunction(
    val subscriptionHandler: SubscriptionHandler,
    val networkId: Long,
    val target: String,
    val resultRef: Ref.ObjectRef<*>,
    val completed: AtomicBoolean,
    val caseIndex: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * arg1 must be a Function0 and arg2 a Function1, or the cast throws. Both branches return
     * Unit.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (caseIndex) {
            0 -> {
                val onNetworkFetched = arg1 as Function0<*>
                val onFailure = arg2 as Function1<*, *>
                // The success consumer is built around resultRef and onNetworkFetched, and the
                // failure consumer around completed and onFailure.
                // Fetched as the network itself (not as a member), like the session's activation.
                NetworkPresenter.getNetwork(
                    subscriptionHandler, networkId, false,
                    SwitchConsumer(resultRef, onNetworkFetched, 14),
                    SwitchConsumer(completed, onFailure, 15)
                )
                Unit
            }
            else -> {
                val onNetworkFetched = arg1 as Function0<*>
                val onFailure = arg2 as Function1<*, *>
                // The coroutine runs in subscriptionHandler's lifecycleScope, so it is cancelled
                // when that lifecycle is destroyed.
                subscriptionHandler.lifecycleScope.launch(
                    block = LazyFragmentFactory(networkId, target, resultRef, onNetworkFetched, completed, onFailure)
                )
                Unit
            }
        }
}
