/*
 * Answers a yes-or-no question about a lazy list's scroll position each time it is invoked,
 * returning a boxed Boolean. Case 0 asks whether the first visible item is item 0. Any other case
 * asks whether the list's last item is among the visible ones.
 */
package ui;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListLayoutInfo;
import androidx.compose.foundation.lazy.LazyListState;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class LayoutRunnable implements Function0 {
    public final int caseId;
    public final LazyListState state;

    public LayoutRunnable(LazyListState lazyListState, int caseId) {
        this.caseId = caseId;
        this.state = lazyListState;
    }

    @Override
    public final Object invoke() {
        boolean reachedEnd;
        int caseId = this.caseId;
        LazyListState lazyListState = this.state;
        switch (caseId) {
            case 0:
                return Boolean.valueOf(lazyListState.getFirstVisibleItemIndex() == 0);
            default:
                LazyListLayoutInfo layoutInfo = lazyListState.getLayoutInfo();
                List<LazyListItemInfo> visibleItemsInfo = layoutInfo.getVisibleItemsInfo();
                boolean lastItemVisible = false;
                // An empty list, or one with nothing laid out yet, reports false. For example,
                // with 20 items and a last visible index of 19, 19 + 1 = 20 gives true; a last
                // visible index of 17 gives false.
                if (layoutInfo.getTotalItemsCount() != 0 && !visibleItemsInfo.isEmpty()) {
                    if (CollectionsKt.last(visibleItemsInfo).getIndex() + 1 == layoutInfo.getTotalItemsCount()) {
                        lastItemVisible = true;
                    }
                    reachedEnd = lastItemVisible;
                } else {
                    reachedEnd = false;
                }
                return Boolean.valueOf(reachedEnd);
        }
    }
}
