package com.syrino.android.ui.views.recycler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A linear layout manager that snaps: a fling on its list scrolls to the item that
 * {@link #getPositionForVelocity(int, int)} picks instead of coasting freely.
 */
public abstract class SnappyLinearLayoutManager extends LinearLayoutManager
{
    public SnappyLinearLayoutManager(Context context)
    {
        super(context);
    }

    public SnappyLinearLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
    }

    /**
     * The adapter position a fling with these velocities (pixels per second) settles on.
     */
    public abstract int getPositionForVelocity(int velocityX, int velocityY);

    @Override
    public void onAttachedToWindow(@NonNull RecyclerView view)
    {
        super.onAttachedToWindow(view);
        view.setOnFlingListener(new RecyclerView.OnFlingListener()
        {
            @Override
            public boolean onFling(int velocityX, int velocityY)
            {
                if (getItemCount() == 0) return false;
                view.smoothScrollToPosition(getPositionForVelocity(velocityX, velocityY));
                return true;
            }
        });
    }
}
