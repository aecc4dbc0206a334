package widget

import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import com.jakewharton.rxbinding3.widget.AdapterViewItemClickEvent
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Emits each click on a suggestion of [view] as an item click event until disposed, which takes
 * the listener off the view.
 */
class AutoCompleteItemClickListener(
    private val view: AutoCompleteTextView,
    private val observer: Observer<in Any>
) : MainThreadDisposable(), AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, clickedView: View?, position: Int, id: Long) {
        if (!isDisposed) observer.onNext(AdapterViewItemClickEvent(parent, clickedView, position, id))
    }

    override fun onDispose() {
        view.onItemClickListener = null
    }
}
