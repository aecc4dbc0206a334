package view

import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding3.view.ViewGroupHierarchyChildViewAddEvent
import com.jakewharton.rxbinding3.view.ViewGroupHierarchyChildViewRemoveEvent
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Emits each child added to or removed from [view] as a hierarchy event until disposed, which
 * takes the listener off the view.
 */
class ViewGroupHierarchyListener(
    private val view: ViewGroup,
    private val observer: Observer<in Any>
) : MainThreadDisposable(), ViewGroup.OnHierarchyChangeListener {

    override fun onChildViewAdded(parent: View, child: View) {
        if (!isDisposed) observer.onNext(ViewGroupHierarchyChildViewAddEvent(view, child))
    }

    override fun onChildViewRemoved(parent: View, child: View) {
        if (!isDisposed) observer.onNext(ViewGroupHierarchyChildViewRemoveEvent(view, child))
    }

    override fun onDispose() {
        view.setOnHierarchyChangeListener(null)
    }
}
