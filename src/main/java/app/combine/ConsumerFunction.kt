/*
 * Passes a value to an MNConsumer, and the type code decides what it gets: the argument as a list
 * (0), a new empty list (1), the argument as a CommandError through MNCallback.safeInvoke (2), or
 * the argument as a string (any other code).
 */
package app.combine

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

import timber.log.Timber

class ConsumerFunction<T>(@JvmField val type: Int, @JvmField val consumer: MNConsumer<T>) : Function1<Any?, Unit>{

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        when (type)
        {
            0 -> (consumer as MNConsumer<List<*>?>).accept(arg as List<*>?)
            1 -> (consumer as MNConsumer<List<*>?>).accept(ArrayList<Any?>())
            2 -> {
                Timber.d("Facebook Authorization Failed")
                MNCallback.safeInvoke(consumer as MNConsumer<CommandError>, arg as CommandError)
            }
            else -> (consumer as MNConsumer<String?>).accept(arg as String?)
        }
    }
}
