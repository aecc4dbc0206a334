package com.syrino.android.ui.views;

/**
 * Posted by {@link HorizontalListView} while its scroller runs: asks for the next layout pass,
 * which moves the items to the scroller's new position.
 */
public final class LayoutRunnable implements Runnable
{
    public final HorizontalListView listView;
    public final int kind;

    public LayoutRunnable(HorizontalListView listView, int kind)
    {
        this.listView = listView;
        this.kind = kind;
    }

    @Override
    public void run()
    {
        listView.requestLayout();
    }
}
