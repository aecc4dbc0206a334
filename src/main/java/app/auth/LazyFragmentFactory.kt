package app.auth

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.result.SimpleResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * The coroutine form of a network fetch for activation: the network [networkId] is fetched
 * (for [target]); its data goes into [resultRef] before [onNetworkFetched] runs, and the first
 * failure of those sharing [completed] reaches [onFailure].
 */
class LazyFragmentFactory(
    val networkId: Long,
    val target: String,
    val resultRef: Ref.ObjectRef<*>,
    val onNetworkFetched: Function0<*>,
    val completed: AtomicBoolean,
    val onFailure: Function1<*, *>,
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        Timber.d("Fetching Network $networkId ($target)")
        when (val result = CommandExecutor.await(CommandExecutor.commandService.getNetwork(networkId, false))) {
            is SimpleResult.Success -> {
                Timber.d("Network Fetch Successful")
                (resultRef as Ref.ObjectRef<Any?>).element = result.data
                onNetworkFetched()
            }
            is SimpleResult.Failure -> {
                Timber.w("Failed to fetch the network for activation: ${result.error.message}")
                if (!completed.getAndSet(true)) {
                    (onFailure as (CommandError) -> Unit)(result.error)
                }
            }
        }
    }
}
