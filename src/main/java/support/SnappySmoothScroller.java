package support;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller of the snapping carousel: it scrolls toward the target in the layout
 * manager's direction and stops with the target item aligned to the start.
 */
public final class SnappySmoothScroller extends LinearSmoothScroller
{
    public final LinearLayoutManager layoutManager;

    public SnappySmoothScroller(LinearLayoutManager layoutManager, Context context)
    {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition)
    {
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected int getHorizontalSnapPreference()
    {
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference()
    {
        return SNAP_TO_START;
    }
}
