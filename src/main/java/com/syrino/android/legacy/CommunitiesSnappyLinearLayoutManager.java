/*
 * A RecyclerView layout manager that turns a fling into a target item position. In horizontal mode
 * it moves at most one item per fling. getPositionForVelocity estimates the fling distance with
 * computeFlingPosition, limits the result to one step from currentPosition, stores it and reports
 * it to positionConsumer when one is set. smoothScrollToPosition also writes currentPosition, so
 * later flings step from the last requested target.
 */
package com.syrino.android.legacy;

import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.Config;
import com.syrino.android.ui.views.recycler.SnappyLinearLayoutManager;

import support.SnappySmoothScroller;

public class CommunitiesSnappyLinearLayoutManager extends SnappyLinearLayoutManager
{
    /**
     * Equals log(0.78)/log(0.9), about 2.358. computeFlingPosition raises the scaled velocity to
     * deceleration/(deceleration − 1), about 1.736, to estimate the distance.
     */
    public static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));

    public final double mFlingFriction;
    public    int          currentPosition = 0;

    /**
     * Raw type. The one-argument constructor leaves it null, which is why getPositionForVelocity
     * checks it first.
     */
    public MNConsumer positionConsumer;

    public CommunitiesSnappyLinearLayoutManager(Context context)
    {
        super(context);

        // Physical deceleration coefficient scaled by screen density
        mFlingFriction = context.getResources().getDisplayMetrics().density * 386.0885886511961 * 160.0 * 0.84;
    }

    public CommunitiesSnappyLinearLayoutManager(Context context, int orientation, boolean reverseLayout, MNConsumer<Integer> onPositionChange)
    {
        super(context, orientation, reverseLayout);

        // Physical deceleration coefficient scaled by screen density
        mFlingFriction = context.getResources().getDisplayMetrics().density * 386.0885886511961 * 160.0 * 0.84;

        this.positionConsumer = onPositionChange;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
    {
        RecyclerView.SmoothScroller smoothScroller = new SnappySmoothScroller(this, recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
        // Set as soon as the scroll starts, before it finishes.
        currentPosition = position;
    }

    /**
     * distance/size is capped at 1, so the result moves at most one position. Take size 1000 and
     * current 5. Backward, a distance of 400 gives ceil(4.6) = 5 and stays, while 1400 gives
     * ceil(4) = 4. Forward, 400 gives (int) 5.4 = 5, and 1400 gives 6, capped at the last item. A
     * zero velocity makes the log minus infinity, so the distance is 0 and the position stays the
     * same.
     */
    public final int computeFlingPosition(int velocity, int size, int current)
    {
        final float deceleration = DECELERATION_RATE;

        final double velocityDynamicRangeAdjustment = 0.35f;
        final double distance;
        // Estimated fling distance for the given velocity
        {
            double l = Math.log(velocityDynamicRangeAdjustment * Math.abs((double) velocity) / (ViewConfiguration.getScrollFriction() * mFlingFriction));
            distance = ViewConfiguration.getScrollFriction() * mFlingFriction * Math.exp(deceleration / (deceleration - 1.0) * l);
        }

        int position = (int) (velocity < 0 ?
                           Math.max(
                                   Math.ceil((float) (current) - Math.min(distance / size, 1d)), 0) :
                           Math.min(
                                   Math.min(distance / size, 1d) + current, getItemCount() - 1));

        return position;
    }

    /**
     * Returns the position of the view the device is likely to fling to.
     */
    @Override
    public int getPositionForVelocity(int velocityX, int velocityY)
    {
        if (getChildCount() == 0)
        {
            return 0;
        }
        if (getOrientation() == HORIZONTAL)
        {
            int pos = 0;
            final View view = getChildAt(pos);
            // Switches to the second child when the first child's left edge is more than half a
            // screen width off the left side.
            if (view.getLeft() + (Config.getScreenWidthDeprecated() / 2) < 0)
            {
                pos = 1;
            }
            final View firstVisibleChild = getChildAt(pos);
            int newPosition = computeFlingPosition(velocityX,
                                                   firstVisibleChild.getWidth(),
                                                   getPosition(firstVisibleChild));

            // The stored position changes by at most one from currentPosition, so even a fast
            // fling pages a single item.
            if (newPosition > currentPosition)
            {
                newPosition = currentPosition + 1;
            }
            else if (newPosition < currentPosition)
            {
                newPosition = currentPosition - 1;
            }
            currentPosition = newPosition;
            if (positionConsumer != null)
            {
                positionConsumer.accept(currentPosition);
            }
            return currentPosition;
        }
        else
        {
            // Vertical flings skip the one-step limit, leave currentPosition unchanged and do not
            // notify positionConsumer.
            return computeFlingPosition(velocityY,
                                        getChildAt(0).getHeight(),
                                        getPosition(getChildAt(0)));
        }
    }

    public int getCurrentPosition()
    {
        return currentPosition;
    }
}
