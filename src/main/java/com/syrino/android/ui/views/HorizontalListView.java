/*
 * Shows adapter items side by side in a horizontally scrolling row, creating views only for the
 * visible range and reusing views that scroll out. Touch events pass through dispatchTouchEvent
 * into a GestureDetector, whose GestureListener turns drags into changes of mNextX and flings into
 * a Scroller run. Each change requests a layout, and onLayout calls doLayout, which advances the
 * scroller, limits the offset at the edges, recycles off-screen children, fetches new ones from
 * the adapter and positions them. mCurrentX is the offset last laid out and mNextX the target, and
 * the children hold adapter positions mLeftViewIndex + 1 through rightAdapterIndex - 1. The total
 * content width, and so the scroll range, is kept in childWidths and mMaxX by recordChildWidth.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;

public class HorizontalListView
        extends AdapterView<ListAdapter>
{
    public static final int NONE = 0;

    public boolean mAlwaysOverrideTouch = true;
    protected ListAdapter mAdapter;
    /**
     * Adapter position just left of the first child. At -1, item 0 is the first that can be shown,
     * and the left-fill loop in doLayout stops there.
     */
    protected int mLeftViewIndex = -1;
    /**
     * Left edge of the first child before mMinX is added. It grows by a child's width when that
     * child is removed from the left and shrinks when one is added there.
     */
    protected int mDisplayOffset = 0;
    protected Scroller mScroller;
    /**
     * mCurrentX is the scroll offset of the last layout and mNextX the offset the next doLayout
     * moves to; their difference is the pixel shift applied to the children in that pass.
     */
    protected int mCurrentX;
    protected int mNextX = 0;
    /**
     * Sum of childWidths, the total content width from which getMaxX derives the scroll range.
     */
    protected int mMaxX;
    protected int mMinX;
    public int layoutMode = 1;
    public OnScrollListener scrollListener;
    public GestureDetector gestureDetector;
    public final GestureListener gestureListener = new GestureListener(this);
    /**
     * Views removed on either side, handed back to the adapter as convertView when a new item is
     * needed; clearViews empties it.
     */
    public final LinkedList<View> recycledViews = new LinkedList<>();
    public IndexChangeListener indexChangeListener;

    /**
     * True until the first doLayout, which seeds the previous indices from the current range so
     * that no removal is reported on that pass.
     */
    public boolean firstLayout = true;
    /**
     * Right edge of the last child, captured before left recycling starts, so right filling can
     * continue from it when no child remains.
     */
    public int lastChildRight;
    /**
     * Measured width per adapter position; positions not measured yet hold the width recorded when
     * the list was last resized to the adapter count.
     */
    public final ArrayList<Integer> childWidths = new ArrayList<>();
    /**
     * Adapter position of the next item to add on the right, one past the last child.
     */
    public int rightAdapterIndex = 0;

    public boolean scrollEnabled = true;
    public boolean touchEnabled = true;
    /**
     * True while an onFast report is due, and false after it until onSlow is reported.
     */
    public boolean fastScrolling = true;
    public final int flingSpeedSlow;
    public final int flingSpeedFast;
    public SpeedListener speedListener;
    public ScrollerFinishListener scrollerFinishListener;

    /**
     * Visible range from the previous layout, compared with the new range to report items that
     * left the screen.
     */
    public int previousFirstIndex = -1;
    public int previousLastIndex = Integer.MAX_VALUE;

    /**
     * Set while a layout request is outstanding, so repeated requestLayout calls reach the parent
     * once; onLayout clears it.
     */
    public boolean layoutRequested = false;
    /**
     * When set, the next doLayout rebuilds all children from the adapter but keeps the scroll
     * position.
     */
    public boolean resetPending = false;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; the scroll-finish callback is held
     * back while it is set.
     */
    public boolean touching = false;

    public boolean overshootEnabled = true;
    /**
     * How far past either edge, in pixels, a target may go while overshoot is enabled; getParams
     * sets it to 100dp.
     */
    public int overshootDistance;

    /**
     * Tells recordChildWidth to resize childWidths to the adapter count before recording; it is
     * set whenever the list is rebuilt.
     */
    public boolean widthsDirty = true;

    public AdapterView.OnItemSelectedListener onItemSelectedListener;
    public AdapterView.OnItemLongClickListener onItemLongClickListener;
    public AdapterView.OnItemClickListener onItemClickListener;
    public OnTouchListener externalTouchListener;
    public GestureDetector externalGestureDetector;

    public HorizontalListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Fling speeds for onFast and onSlow, as multiples of the platform's scaled minimum fling
        // velocity. A minimum of 100 px/s gives 5000 px/s for fast and 3000 px/s for slow.
        flingSpeedFast = configuration.getScaledMinimumFlingVelocity() * 50;
        flingSpeedSlow = configuration.getScaledMinimumFlingVelocity() * 30;

        // resetState must run before any touch arrives, because it creates the Scroller and
        // GestureDetector that doLayout and dispatchTouchEvent use.
        resetState();
        getParams(context, attrs);
    }

    public static int maxXOf(HorizontalListView listView)
    {
        return listView.getMaxX();
    }

    public static int minXOf(HorizontalListView listView)
    {
        return listView.getMinX();
    }

    /**
     * Marks every nested ViewGroup under root for a fresh layout, depth first; root itself and
     * leaf views are not marked.
     */
    public static void forceLayoutRecursively(ViewGroup root)
    {
        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup)
            {
                child.forceLayout();
                forceLayoutRecursively((ViewGroup) child);
            }
        }
    }

    private int getMinX()
    {
        return 0;
    }

    /**
     * Largest scroll offset, meaning the content width beyond the visible width, never negative.
     * With mMinX at 0, five 300px items in a 1080px list give 1500 - 1080 = 420; content narrower
     * than the list gives 0, so it cannot scroll.
     */
    private int getMaxX()
    {
        return Math.max(mMaxX - mMinX - getVisibleAreaWidth(), 0);
    }

    public void getParams(Context context, AttributeSet attributeSet)
    {
        // Converts 100dp to pixels, so at density 2.0 overshootDistance is 200.
        overshootDistance = (int) (context.getResources().getDisplayMetrics().density * 100);
    }

    public boolean isOvershootEnabled()
    {
        return overshootEnabled;
    }

    public void setOvershootEnabled(boolean enabled)
    {
        this.overshootEnabled = enabled;
    }


    public interface OnScrollListener
    {
        void onScroll(HorizontalListView list, int dx, int dy);
    }

    @Override
    public ListAdapter getAdapter()
    {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // The old adapter's observer is detached so it stops driving this list. The new adapter
        // must not be null, because the next step registers on it.
        if(mAdapter != null)
        {
            mAdapter.unregisterDataSetObserver(dataSetObserver);
        }

        mAdapter = adapter;
        mAdapter.registerDataSetObserver(dataSetObserver);
        layoutMode = 1;
        // clearViews drops all children, widths and scroll state, so the new adapter is laid out
        // from position 0.
        clearViews();
    }

    public final observers.ListDataObserver dataSetObserver = new observers.ListDataObserver(this, 2);

    public interface ScrollerFinishListener
    {
        void onScrollFinish();
    }

    /** Told when a fling passes the fast speed, and again when it slows below the slow speed. */
    public interface SpeedListener
    {
        void onFast();

        void onSlow();
    }

    /** Told with its adapter index when the first or last laid-out item leaves the screen. */
    public interface IndexChangeListener
    {
        void onSomeIndexRemoved(int index);
    }

    /**
     * Turns the list's touch gestures into scrolling and flings, and taps and long presses on a
     * child into the item listeners, with the child's adapter position.
     */
    public static class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        public final HorizontalListView listView;

        public GestureListener(HorizontalListView listView)
        {
            this.listView = listView;
        }

        @Override
        public boolean onDown(MotionEvent e)
        {
            return listView.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // Flings are ignored while scrolling is disabled; otherwise the list's onFling starts
            // the scroller.
            return listView.scrollEnabled && listView.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            if (!listView.scrollEnabled)
            {
                return false;
            }
            // distanceX is the finger travel since the last event, positive when the finger moves
            // left, so it is added to the target offset as it is. doLayout limits the result at
            // the edges only when overshoot is disabled. The lock matches the one held by doLayout
            // and scrollTo.
            synchronized (listView)
            {
                listView.mNextX += (int) distanceX;
            }
            listView.requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            // The adapter position is the child's index plus the first laid-out position. With
            // mLeftViewIndex 4, the third child (index 2) is position 7.
            int index = childIndexAt(e);
            if (index < 0)
            {
                return false;
            }
            View child = listView.getChildAt(index);
            int position = listView.mLeftViewIndex + 1 + index;
            long id = listView.mAdapter.getItemId(position);
            if (listView.onItemClickListener != null)
            {
                listView.onItemClickListener.onItemClick(listView, child, position, id);
            }
            // A tap reports both a click and a selection, with the same position and id.
            if (listView.onItemSelectedListener != null)
            {
                listView.onItemSelectedListener.onItemSelected(listView, child, position, id);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e)
        {
            int index = childIndexAt(e);
            if (index >= 0 && listView.onItemLongClickListener != null)
            {
                int position = listView.mLeftViewIndex + 1 + index;
                listView.onItemLongClickListener.onItemLongClick(listView, listView.getChildAt(index), position,
                    listView.mAdapter.getItemId(position));
            }
        }

        /** The index of the laid-out child under the touch, or -1. */
        private int childIndexAt(MotionEvent e)
        {
            // Checks the children in order against their hit rectangles in list coordinates; a
            // touch between or outside the children gives -1.
            Rect bounds = new Rect();
            for (int i = 0; i < listView.getChildCount(); i++)
            {
                listView.getChildAt(i).getHitRect(bounds);
                if (bounds.contains((int) e.getX(), (int) e.getY()))
                {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Feeds its own detector from dispatchTouchEvent to remember the last gesture type.
     * onScrollFinish fires on every layout that finds the scroller idle and no finger down, so the
     * callback only runs after a fling or scroll.
     */
    public abstract static class OnFlingFinishHelper
            extends GestureDetector.SimpleOnGestureListener
            implements ScrollerFinishListener
    {
        /**
         * Kind of the most recent gesture. It is cleared after the callback, so repeated idle
         * layouts call the callback once per fling or scroll.
         */
        public String lastGesture = "";
        public final GestureDetector gestureDetector;

        public OnFlingFinishHelper(Context context)
        {
            // This detector must receive the list's touch events; setOnFlingFinishHelper hands it
            // to the list for that.
            gestureDetector = new GestureDetector(context, this);
        }

        @Override
        public void onLongPress(MotionEvent e)
        {
        }

        @Override
        public boolean onDown(MotionEvent e)
        {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            lastGesture = "fling";
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            lastGesture = "scroll";
            return false;
        }

        /**
         * A press or tap after a fling replaces the recorded gesture, so a pending callback is
         * dropped.
         */
        @Override
        public void onShowPress(MotionEvent e)
        {
            lastGesture = "press";
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            lastGesture = "tapup";
            return false;
        }

        /**
         * Called when the scroller has finished; invokes the fling-finish callback
         * only if the last gesture was a fling or a scroll.
         */
        @Override
        public void onScrollFinish()
        {
            if(!lastGesture.equals("fling") && !lastGesture.equals("scroll"))
            {
                return;
            }

            lastGesture = "";
            onFlingFinishCallback();
        }

        public abstract void onFlingFinishCallback();
    }

    public void setNextX(int nextX)
    {
        // Limits a target offset to the scroll range, widened by overshootDistance on each side
        // when overshoot is enabled. With overshootDistance 200 and a maxX of 420, -300 becomes
        // -200 and values above 620 become 620; without overshoot the limits are 0 and 420.
        if (nextX < getMinX())
        {
            int minX = overshootEnabled ? getMinX() - overshootDistance : getMinX();
            mNextX = nextX < minX ? minX : nextX;
            return;
        }

        int maxX = overshootEnabled ? getMaxX() + overshootDistance : getMaxX();
        mNextX = nextX > maxX ? maxX : nextX;
    }

    public final void addAndMeasureChild(int index, final View child)
    {
        // Children without layout params fill the list in both directions.
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null)
        {
            params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        }

        // The adapter may return one of the recycled views that was laid out before, so its nested
        // groups are marked to be laid out again.
        if(child instanceof ViewGroup)
        {
            forceLayoutRecursively((ViewGroup) child);
        }

        // Adds the child without a new layout request; index -1 appends it on the right and 0
        // inserts it on the left.
        addViewInLayout(child, index, params, true);
        child.forceLayout();
        // Each child may be at most as wide and as tall as the list, and its measured width drives
        // both the positions and childWidths.
        int itemWidth = View.MeasureSpec.makeMeasureSpec(getVisibleAreaWidth(), MeasureSpec.AT_MOST);
        int itemHeight = View.MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);

        child.measure(itemWidth, itemHeight);
    }

    public void doLayout()
    {
        if (null == mAdapter)
        {
            return;
        }

        // A pending reset clears the indices and children but keeps the laid-out offset as the
        // target, so this pass rebuilds from position 0 and shifts by the old offset. widthsDirty
        // makes the next recorded width resize childWidths to the adapter count.
        if(resetPending)
        {
            int currentX = mCurrentX;
            resetState();
            removeAllViewsInLayout();
            mNextX = currentX;
            widthsDirty = true;
            resetPending = false;
        }

        // computeScrollOffset advances a running scroller to the current time, and its position
        // becomes the target, limited by setNextX.
        if(mScroller.computeScrollOffset())
        {
            setNextX(mScroller.getCurrX());
            float velocity = mScroller.getCurrVelocity();
            // With speeds of 5000 and 3000, a fling at 6000 reports onFast once, velocities
            // between 3000 and 5000 report nothing, and dropping to 2900 reports onSlow once.
            if(fastScrolling)
            {
                if(velocity > flingSpeedFast && fastScrolling)
                {
                    fastScrolling = false;
                    if(speedListener != null)
                    {
                        speedListener.onFast();
                    }
                }
            }
            else
            {
                if(velocity < flingSpeedSlow && !fastScrolling)
                {
                    fastScrolling = true;
                    if(speedListener != null)
                    {
                        speedListener.onSlow();
                    }
                }
            }
        }

        int minX = getMinX();
        int maxX = getMaxX();
        // Beyond an edge, or at an edge the scroller is not leaving, the fling stops. With
        // overshoot enabled, mNextX may stay past the
        // edge until ACTION_UP snaps it back. A pending onSlow is reported here because the
        // scroller will not slow down on its own.
        if (mNextX < minX || (mNextX == minX && mScroller.getFinalX() <= minX))
        {
            if (!overshootEnabled)
            {
                mNextX = minX;
            }

            mScroller.forceFinished(true);
            if(!fastScrolling)
            {
                fastScrolling = true;
                if(speedListener != null)
                {
                    speedListener.onSlow();
                }
            }
        }
        else if (mNextX > maxX || (mNextX == maxX && mScroller.getFinalX() >= maxX))
        {
            if (!overshootEnabled)
            {
                mNextX = maxX;
            }

            mScroller.forceFinished(true);
            if(!fastScrolling)
            {
                fastScrolling = true;
                if(speedListener != null)
                {
                    speedListener.onSlow();
                }
            }
        }

        // Shift to apply to the children in this pass. Scrolling forward, with mNextX growing by
        // 50, gives dx = -50 and moves the children left.
        int dx = mCurrentX - mNextX;
        View leftChild = getChildAt(0);

        // Drops children whose right edge would be at or left of 0 after the shift, moving their
        // width into mDisplayOffset and the first position one step to the right.
        lastChildRight = 0;
        boolean hitRight = false;
        while (true)
        {
            if (leftChild == null)
            {
                break;
            }

            if (leftChild.getRight() + dx > 0)
            {
                break;
            }

            if (!hitRight)
            {
                lastChildRight = getChildAt(getChildCount() - 1).getRight();
                hitRight = true;
            }

            mDisplayOffset += leftChild.getMeasuredWidth();
            recycledViews.offer(leftChild);
            removeViewInLayout(leftChild);
            mLeftViewIndex++;
            leftChild = getChildAt(0);
        }

        View rightChild = getChildAt(getChildCount() - 1);

        // Drops children whose left edge would be at or past the list's right edge after the
        // shift. rightAdapterIndex steps back, so those items are fetched again if they return.
        while(true)
        {
            if (rightChild == null)
            {
                break;
            }

            if (rightChild.getLeft() + dx < getWidth())
            {
                break;
            }

            recycledViews.offer(rightChild);
            removeViewInLayout(rightChild);
            rightAdapterIndex--;
            rightChild = getChildAt(getChildCount() - 1);
        }

        // add new child views
        View lastChild = getChildAt(getChildCount() - 1);
        int right = lastChild != null ? lastChild.getRight() : 0;

        // No child left on the right: fall back to the right edge recorded before recycling
        if(right == 0)
        {
            right = lastChildRight;
        }

        // Appends items until the shifted right edge reaches the list width or the adapter runs
        // out. Each new width is recorded so the scroll range follows the real sizes.
        while (right + dx < getWidth())
        {
            if(rightAdapterIndex >= mAdapter.getCount())
            {
                break;
            }

            View child = mAdapter.getView(rightAdapterIndex, recycledViews.poll(), this);
            addAndMeasureChild(-1, child);
            int width = child.getMeasuredWidth();
            right += width;
            recordChildWidth(rightAdapterIndex, width);
            rightAdapterIndex++;
        }

        View firstChild = getChildAt(0);
        int left = firstChild != null ? firstChild.getLeft() : 0;
        // Prepends items while a gap would open at the left and an earlier position exists.
        // mDisplayOffset moves left by each width, so the positions stay contiguous.
        while (left + dx > 0)
        {
            if(mLeftViewIndex < 0)
            {
                break;
            }

            View child = mAdapter.getView(mLeftViewIndex, recycledViews.poll(), this);
            addAndMeasureChild(0, child);
            int width = child.getMeasuredWidth();
            left -= width;
            recordChildWidth(mLeftViewIndex, width);
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }

        // Visible range after this pass. A removal is reported only when an end moved inward by
        // exactly one: a previous first of 3 with mLeftViewIndex now 3 reports 3, and a previous
        // last of 7 with lastIndex now 6 reports 7. Larger jumps, and ranges that grew, report
        // nothing.
        int firstIndex = mLeftViewIndex + 1;
        int lastIndex = rightAdapterIndex - 1;

        if (firstLayout)
        {
            previousFirstIndex = firstIndex;
            previousLastIndex = lastIndex;

            firstLayout = false;
        }

        if (previousFirstIndex == mLeftViewIndex)
        {
            if(indexChangeListener != null)
            {
                indexChangeListener.onSomeIndexRemoved(previousFirstIndex);
            }
        }

        if (lastIndex == previousLastIndex - 1)
        {
            if(indexChangeListener != null)
            {
                indexChangeListener.onSomeIndexRemoved(previousLastIndex);
            }
        }

        previousFirstIndex = firstIndex;
        previousLastIndex = lastIndex;


        // Lays out the children shifted by the same difference as dx, then commits the target as
        // the current offset.
        positionItems(mCurrentX - mNextX);

        mCurrentX = mNextX;

        // While the scroller runs, the next frame is driven by the posted runnable, not by
        // requestLayout. The finish listener fires on every layout where the scroller is idle, no
        // finger is down and no reset is pending.
        if (!mScroller.isFinished())
        {
            post(positionRunnable);
            return;
        }

        if(!resetPending && !touching && scrollerFinishListener != null)
        {
            scrollerFinishListener.onScrollFinish();
        }
    }

    /**
     * Width used both for the scroll range and as the limit for measuring children; this is the
     * full view width, padding included.
     */
    public int getVisibleAreaWidth()
    {
        return getWidth();
    }

    public final LayoutRunnable positionRunnable = new LayoutRunnable(this, 2);

    public void setSpeedListener(SpeedListener listener)
    {
        speedListener = listener;
    }

    public void setOnFlingFinishHelper(OnFlingFinishHelper listener)
    {
        this.externalGestureDetector = listener.gestureDetector;
        this.scrollerFinishListener = listener;
    }

    public void setIndexChangeListener(IndexChangeListener listener)
    {
        indexChangeListener = listener;
    }

    /**
     * Restores the indices and offsets of an empty list and replaces the Scroller, which discards
     * any running fling. Widths, children and recycled views are left alone, because clearViews
     * and the reset path in doLayout handle those. The gesture detector is not created in layout
     * previews (edit mode).
     */
    public final synchronized void resetState()
    {
        mLeftViewIndex = -1;
        rightAdapterIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;

        Context context = getContext();
        mScroller = new Scroller(context);
        if (!isInEditMode())
        {
            gestureDetector = new GestureDetector(getContext(), gestureListener);
        }
    }

    /**
     * Places the children left to right without gaps, starting at mDisplayOffset + mMinX after dx
     * is added, each at the top with its measured size. With no children, even the offset change
     * is skipped.
     */
    public void positionItems(final int dx)
    {
        if (getChildCount() > 0)
        {
            mDisplayOffset += dx;
            int left = mDisplayOffset + mMinX;
            for (int i = 0; i < getChildCount(); i++)
            {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    /**
     * Animates from the current target to x through the scroller, and doLayout then follows it
     * frame by frame within the scroll range.
     */
    public synchronized void scrollTo(int x)
    {
        mScroller.startScroll(mNextX, 0, x - mNextX, 0);
        requestLayout();
    }

    /**
     * Passes the event to the default ViewGroup dispatch, skipping this class's gesture handling;
     * it returns false while touch is disabled.
     */
    public boolean dispatchTouchEventToSuperClass(MotionEvent ev)
    {
        if(!touchEnabled)
        {
            return false;
        }
        else
        {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void disableTouch()
    {
        touchEnabled = false;
    }

    public void enableTouch()
    {
        touchEnabled = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if(!touchEnabled)
        {
            return false;
        }

        // Outside observers see every event first, and their results do not affect what this
        // method returns.
        if(externalGestureDetector != null)
        {
            externalGestureDetector.onTouchEvent(ev);
        }

        if(externalTouchListener != null)
        {
            externalTouchListener.onTouch(this, ev);
        }

        // ACTION_UP or ACTION_CANCEL clears touching and requests a layout, so a scroll-finish
        // callback held back during the touch can fire.
        if(ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            touching = true;
        }
        else if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
        {
            touching = false;
            requestLayout();
        }

        boolean handled = gestureDetector.onTouchEvent(ev);

        // On release, an offset left past an edge by overshoot is pulled back to that edge on the
        // next layout.
        if(ev.getAction() == MotionEvent.ACTION_UP)
        {
            int minX = getMinX();
            if(mCurrentX < minX)
            {
                mNextX = minX;
                requestLayout();
                return handled;
            }

            int maxX = getMaxX();
            if(mCurrentX > maxX)
            {
                mNextX = maxX;
                requestLayout();
            }
        }

        return handled;
    }


    /**
     * Empties the list completely: state, children, recorded widths, content width and recycled
     * views. widthsDirty makes the first width recorded afterwards rebuild childWidths.
     */
    public final synchronized void clearViews()
    {
        resetState();
        removeAllViewsInLayout();
        requestLayout();
        lastChildRight = 0;
        childWidths.clear();
        mMaxX = 0;
        widthsDirty = true;
        recycledViews.clear();
    }

    @Override
    public synchronized void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Children are rebuilt on every pass, whatever changed says. The flag is cleared only
        // after doLayout, so layout requests made inside it do not start another pass.
        doLayout();
        layoutRequested = false;
    }

    @Override
    public void requestLayout()
    {
        if (!layoutRequested)
        {
            layoutRequested = true;
            super.requestLayout();
        }
    }

    @Override
    public int getFirstVisiblePosition()
    {
        return super.getFirstVisiblePosition();
    }

    /**
     * No selection is tracked, and setSelection does nothing.
     */
    @Override
    public View getSelectedView()
    {
        return null;
    }

    @Override
    public void setSelection(int position)
    {
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener)
    {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener)
    {
        onItemLongClickListener = listener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        onItemClickListener = listener;
    }

    public synchronized boolean isScrollEnabled()
    {
        return scrollEnabled;
    }

    public synchronized void setScrollEnabled(boolean enabled)
    {
        scrollEnabled = enabled;
    }

    public void setOnScrollListener(OnScrollListener listener)
    {
        scrollListener = listener;
    }

    public void setOnScrollerFinishListener(ScrollerFinishListener listener)
    {
        scrollerFinishListener = listener;
    }

    public void setExternalGestureListener(GestureDetector listener)
    {
        externalGestureDetector = listener;
    }

    public void setExternalTouchListener(OnTouchListener listener)
    {
        externalTouchListener = listener;
    }

    /**
     * Updates childWidths and mMaxX with a newly measured width. When dirty, the list is first
     * trimmed or padded to the adapter count, padding with this width: after clearViews with five
     * items and a first width of 300, all five hold 300 and mMaxX is 1500, and recording 250 at
     * index 0 then gives 1450. A position outside the list only triggers that resizing.
     */
    public final void recordChildWidth(int index, int width)
    {
        if(widthsDirty)
        {
            widthsDirty = false;
            int oldWidth = mMaxX;
            getVisibleAreaWidth();

            while(childWidths.size() > mAdapter.getCount())
            {
                int removedWidth = childWidths.remove(childWidths.size() - 1);
                mMaxX -= removedWidth;
            }

            while(childWidths.size() < mAdapter.getCount())
            {
                childWidths.add(width);
                mMaxX += width;
            }

            // The target is pulled into the new range. If the content got narrower, a
            // zero-velocity fling bounded by that range is started at the target.
            if(mNextX < getMinX())
            {
                mNextX = getMinX();
            }
            else if(mNextX > getMaxX())
            {
                mNextX = getMaxX();
            }

            if(oldWidth > mMaxX)
            {
                mScroller.fling(mNextX, 0, 0, 0, getMinX(), getMaxX(), 0, 0);
            }
        }

        if(index >= childWidths.size() || index < 0)
        {
            return;
        }

        int previousWidth = childWidths.get(index);
        childWidths.set(index, width);
        int dx = width - previousWidth;
        mMaxX += dx;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        synchronized (HorizontalListView.this)
        {
            // Velocity is negated because a leftward finger fling moves the content offset
            // forward, and the scroller's final position is bounded by min and max.
            mScroller.fling(mNextX, 0, (int) -velocityX, 0, getMinX(), getMaxX(), 0, 0);
        }
        requestLayout();


        return true;
    }

    public boolean onDown(MotionEvent e)
    {
        // A new touch stops any running fling where it is. Returning true makes dispatchTouchEvent
        // claim the down event, so the rest of the gesture is sent here.
        mScroller.forceFinished(true);
        return true;
    }

}
