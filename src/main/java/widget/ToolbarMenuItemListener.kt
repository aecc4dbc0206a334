package widget

import android.view.MenuItem
import android.widget.Toolbar
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Emits each menu item clicked on [view] until disposed, which takes the listener off the
 * toolbar.
 */
class ToolbarMenuItemListener(
    private val view: Toolbar,
    private val observer: Observer<in Any>
) : MainThreadDisposable(), Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (!isDisposed) {
            observer.onNext(item)
            return true
        }
        return false
    }

    override fun onDispose() {
        view.setOnMenuItemClickListener(null)
    }
}
