package observers;

import android.database.DataSetObserver;

import com.syrino.android.ui.views.HorizontalListView;

/**
 * Adapter data observer of a {@link HorizontalListView}: a change rebuilds the children on the
 * next layout at the current scroll position; an invalidation clears the list back to the start.
 */
public final class ListDataObserver extends DataSetObserver
{
    public final HorizontalListView listView;
    public final int kind;

    public ListDataObserver(HorizontalListView listView, int kind)
    {
        this.listView = listView;
        this.kind = kind;
    }

    @Override
    public void onChanged()
    {
        synchronized (listView)
        {
            listView.resetPending = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated()
    {
        listView.clearViews();
        listView.invalidate();
        listView.requestLayout();
    }
}
