/*
 * Binds an Rx stream to its target's lifecycle, through a BaseComponent's root view for
 * components; any other target gets the stream unchanged.
 */
package app.callbacks.dispatch

import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.kotlin.bindToLifecycle

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class LifecycleBinder(
    @JvmField val target: SubscriptionHandler,
) : ObservableTransformer<Any, Any> {
    /**
     * Order matters: a target that is both kinds binds as a LifecycleProvider.
     */
    override fun apply(upstream: Observable<Any>): ObservableSource<Any> =
        when (target) {
            is LifecycleProvider<*> -> upstream.bindToLifecycle(target)
            is BaseComponent<*, *> -> upstream.bindToLifecycle(target.rootView)
            else -> upstream
        }
}
