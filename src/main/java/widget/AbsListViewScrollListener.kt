package widget

import android.widget.AbsListView
import com.jakewharton.rxbinding3.widget.AbsListViewScrollEvent
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Emits a scroll event for each scroll and each change of scroll state of [view] until disposed,
 * which takes the listener off the view. Scroll events carry the last known scroll state.
 */
class AbsListViewScrollListener(
    private val view: AbsListView,
    private val observer: Observer<in Any>
) : MainThreadDisposable(), AbsListView.OnScrollListener {

    private var currentScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE

    override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {
        currentScrollState = scrollState
        if (!isDisposed) {
            observer.onNext(
                AbsListViewScrollEvent(view, scrollState, view.firstVisiblePosition, view.childCount, view.count)
            )
        }
    }

    override fun onScroll(absListView: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (!isDisposed) {
            observer.onNext(
                AbsListViewScrollEvent(view, currentScrollState, firstVisibleItem, visibleItemCount, totalItemCount)
            )
        }
    }

    override fun onDispose() {
        view.setOnScrollListener(null)
    }
}
