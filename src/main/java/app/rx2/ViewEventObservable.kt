/*
 * Adapts several view event sources into one Observable type, with the source chosen by
 * constructor. The InitialValueObservable case re-subscribes to it without the initial value. The
 * view cases first require the main thread. They then build a listener, pass it to onSubscribe as
 * the observer's Disposable, and register it on the view. RxBinding's checkMainThread reports an
 * error to the observer and returns false off the main thread, so nothing is registered there.
 */
package app.rx2

import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AutoCompleteTextView
import android.widget.Toolbar
import com.jakewharton.rxbinding3.InitialValueObservable
import com.jakewharton.rxbinding3.internal.checkMainThread
import io.reactivex.Observable
import io.reactivex.Observer
import view.ViewGroupHierarchyListener
import widget.AbsListViewScrollListener
import widget.AutoCompleteItemClickListener
import widget.ToolbarMenuItemListener

// kind tells which source the observable listens to
class ViewEventObservable private constructor(private val kind: Int, private val source: Any) : Observable<Any>() {
    /**
     * Each overload fixes the kind used in subscribeActual, so the cast there always matches the
     * stored source.
     */
    constructor(base: InitialValueObservable<*>) : this(0, base)
    constructor(view: ViewGroup) : this(1, view)
    constructor(view: AbsListView) : this(2, view)
    constructor(view: AutoCompleteTextView) : this(3, view)
    constructor(view: Toolbar) : this(4, view)

    public override fun subscribeActual(observer: Observer<in Any>) {
        when (kind) {
            // Subscribes without the initial value, as subscribeListener does.
            @Suppress("UNCHECKED_CAST")
            0 -> (source as InitialValueObservable<Any>).skipInitialValue().subscribe(observer)
            1 -> {
                val view = source as ViewGroup
                if (checkMainThread(observer)) {
                    val listener = ViewGroupHierarchyListener(view, observer)
                    // onSubscribe runs before registration so the observer holds the Disposable
                    // before any event can arrive.
                    observer.onSubscribe(listener)
                    // A view holds one listener of this kind, so a later subscription replaces an
                    // earlier subscriber's listener; the same holds for the scroll, item-click and
                    // menu-item branches below.
                    view.setOnHierarchyChangeListener(listener)
                }
            }
            2 -> {
                val view = source as AbsListView
                if (checkMainThread(observer)) {
                    val listener = AbsListViewScrollListener(view, observer)
                    observer.onSubscribe(listener)
                    view.setOnScrollListener(listener)
                }
            }
            3 -> {
                val view = source as AutoCompleteTextView
                if (checkMainThread(observer)) {
                    val listener = AutoCompleteItemClickListener(view, observer)
                    observer.onSubscribe(listener)
                    view.onItemClickListener = listener
                }
            }
            else -> {
                val view = source as Toolbar
                if (checkMainThread(observer)) {
                    val listener = ToolbarMenuItemListener(view, observer)
                    observer.onSubscribe(listener)
                    view.setOnMenuItemClickListener(listener)
                }
            }
        }
    }
}
