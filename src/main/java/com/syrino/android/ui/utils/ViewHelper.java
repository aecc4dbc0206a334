/*
 * Static helpers that change a view's margins, padding and size, read its screen position and how
 * much of it is visible, and apply visibility, elevation or listeners to many views at once. They
 * also show or hide the system bars and turn view ids into text for log lines. In the margin,
 * padding and size helpers a null argument keeps the current value, so the Res variants turn
 * dimension resources into pixels through toPixels and pass null through unchanged.
 * incrementMargins adds to the current margins and then hands off to alterMargins, and each
 * varargs loop skips null entries.
 */
package com.syrino.android.ui.utils;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.data.constants.Elevation;

/**
 * Static view helpers: margins, padding and sizes (a null side or size is left as it is), screen
 * positions, visibility of several views at once, click and context-menu listeners on several
 * views, and the system bars.
 */
public final class ViewHelper
{
    /**
     * The private constructor blocks instances; every member is static.
     */
    private ViewHelper() {}

    //region Margins and padding
    public static void alterMargins(View view, @Dimension @Nullable Integer left, @Dimension @Nullable Integer right,
                                    @Dimension @Nullable Integer top, @Dimension @Nullable Integer bottom)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only MarginLayoutParams carry margins, so for other params, or for null params (which
        // fail instanceof), the call does nothing.
        if (!(params instanceof ViewGroup.MarginLayoutParams)) return;

        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
        // setMargins takes left, top, right, bottom, while this method takes left, right, top,
        // bottom, and the arguments are reordered to match. Example: left 8 with the rest null, on
        // margins 4,4,4,4, gives 8,4,4,4.
        margins.setMargins(left == null ? margins.leftMargin : left,
                           top == null ? margins.topMargin : top,
                           right == null ? margins.rightMargin : right,
                           bottom == null ? margins.bottomMargin : bottom);
        // Assigning the params back through setLayoutParams makes the view request a new layout;
        // changing the fields alone would not.
        view.setLayoutParams(margins);
    }

    public static void alterMarginsRes(View view, @DimenRes @Nullable Integer left, @DimenRes @Nullable Integer right,
                                       @DimenRes @Nullable Integer top, @DimenRes @Nullable Integer bottom)
    {
        Resources res = view.getResources();
        // Each non-null resource id becomes a pixel size, and a null stays null so that side keeps
        // its margin.
        alterMargins(view, toPixels(res, left), toPixels(res, right), toPixels(res, top), toPixels(res, bottom));
    }

    /**
     * Adds the given amounts to the current margins.
     */
    public static void incrementMargins(View view, @Dimension @Nullable Integer left, @Dimension @Nullable Integer right,
                                        @Dimension @Nullable Integer top, @Dimension @Nullable Integer bottom)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) return;

        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
        // Example: leftMargin 10 and left 6 pass 16 on to alterMargins. Null sides stay null there
        // and keep their margin.
        alterMargins(view,
                     left == null ? null : margins.leftMargin + left,
                     right == null ? null : margins.rightMargin + right,
                     top == null ? null : margins.topMargin + top,
                     bottom == null ? null : margins.bottomMargin + bottom);
    }

    public static int getLeftMargin(View view)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) params).leftMargin : 0;
    }

    public static void alterPadding(View view, @Dimension @Nullable Integer left, @Dimension @Nullable Integer right,
                                    @Dimension @Nullable Integer top, @Dimension @Nullable Integer bottom)
    {
        // setPadding takes left, top, right, bottom, so the arguments are reordered from this
        // method's left, right, top, bottom.
        view.setPadding(left == null ? view.getPaddingLeft() : left,
                        top == null ? view.getPaddingTop() : top,
                        right == null ? view.getPaddingRight() : right,
                        bottom == null ? view.getPaddingBottom() : bottom);
    }

    public static void alterPaddingRes(View view, @DimenRes @Nullable Integer left, @DimenRes @Nullable Integer right,
                                       @DimenRes @Nullable Integer top, @DimenRes @Nullable Integer bottom)
    {
        Resources res = view.getResources();
        alterPadding(view, toPixels(res, left), toPixels(res, right), toPixels(res, top), toPixels(res, bottom));
    }

    /**
     * A null width or height keeps the current one.
     */
    public static void alterViewDimensions(View view, @Nullable Integer width, @Nullable Integer height)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without params gets a new WRAP_CONTENT pair, so a side left null ends up as wrap
        // content rather than staying unchanged.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width != null) params.width = width;
        if (height != null) params.height = height;
        view.setLayoutParams(params);
    }

    public static ViewGroup.LayoutParams getViewLayoutParams(View view)
    {
        return view.getLayoutParams();
    }

    @Nullable
    private static Integer toPixels(Resources res, @DimenRes @Nullable Integer resId)
    {
        // getDimensionPixelSize rounds the dimension to whole pixels, and a non-zero value becomes
        // at least one pixel.
        return resId == null ? null : res.getDimensionPixelSize(resId);
    }
    //endregion

    //region Positions
    public static int getViewXOnScreen(View view)
    {
        int[] location = new int[2];
        // getLocationOnScreen fills the array with x then y, and index 0 is the x.
        view.getLocationOnScreen(location);
        return location[0];
    }

    public static int getViewXCenterOnScreen(View view)
    {
        // Integer division drops the remainder: a width of 101 adds 50.
        return getViewXOnScreen(view) + view.getWidth() / 2;
    }

    public static int getLeftWithMargin(View view)
    {
        // The result is the left edge of the margin box in parent coordinates. When the params
        // carry no margins, getLeftMargin gives 0 and this is just getLeft.
        return view.getLeft() - getLeftMargin(view);
    }

    public static int getRightWithMargin(View view)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int rightMargin = params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) params).rightMargin : 0;
        return view.getRight() + rightMargin;
    }

    /**
     * How much of the view is on screen: the visible share of its width and height, 0 to 1 (NaN
     * for a view of size 0).
     */
    public static Visibility calculateVisibility(View view)
    {
        Rect visible = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible. A zero size then
        // reports NaN instead of dividing 0 by 0.
        if (!view.getGlobalVisibleRect(visible)) {
            return new Visibility(view.getWidth() == 0 ? Float.NaN : 0f, view.getHeight() == 0 ? Float.NaN : 0f);
        }
        // Example: width 200 with 50 pixels visible gives 0.25.
        return new Visibility((float) visible.width() / view.getWidth(), (float) visible.height() / view.getHeight());
    }

    /**
     * The visible share of a view, from calculateVisibility.
     */
    public static final class Visibility
    {
        private final float widthPercent;
        private final float heightPercent;

        Visibility(float widthPercent, float heightPercent)
        {
            this.widthPercent = widthPercent;
            this.heightPercent = heightPercent;
        }

        public float getWidthPercent() { return widthPercent; }

        public float getHeightPercent() { return heightPercent; }
    }
    //endregion

    //region Visibility and listeners
    public static void toggleViews(boolean show, View... views)
    {
        for (View view : views) {
            // GONE, not INVISIBLE, so hidden views also give up their layout space.
            if (view != null) view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public static void hideViews(View... views)
    {
        toggleViews(false, views);
    }

    /**
     * Raises the views to the elevation step when enabled, else lays them flat.
     */
    public static void toggleElevation(boolean enabled, Elevation elevation, View... views)
    {
        for (View view : views) {
            // getDimension returns the step in pixels as a float, without rounding, and a disabled
            // view goes to 0.
            if (view != null) view.setElevation(enabled ? view.getResources().getDimension(elevation.getDimensionResId()) : 0f);
        }
    }

    public static void setOnClickToViews(View.OnClickListener listener, View... views)
    {
        for (View view : views) {
            if (view != null) view.setOnClickListener(listener);
        }
    }

    public static void setOnCreateContextMenuToViews(View.OnCreateContextMenuListener listener, View... views)
    {
        for (View view : views) {
            if (view != null) view.setOnCreateContextMenuListener(listener);
        }
    }

    /**
     * Runs the action on the view's message queue, after the pending layout pass.
     */
    public static void viewPost(View view, Runnable action)
    {
        view.post(action);
    }

    public static void hideSystemUi(View view)
    {
        // The controller is null when the view is not attached to a window, and then nothing
        // changes.
        WindowInsetsController controller = view.getWindowInsetsController();
        if (controller != null) {
            controller.hide(WindowInsets.Type.systemBars());
            // With this behaviour a swipe shows the bars for a while, and they then hide again by
            // themselves.
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    public static void showSystemUi(View view)
    {
        WindowInsetsController controller = view.getWindowInsetsController();
        if (controller != null) controller.show(WindowInsets.Type.systemBars());
    }
    //endregion

    //region Debug text
    /**
     * The resource name of an id, or the id in hex when it has none.
     */
    @NonNull
    public static String viewIdToString(@IdRes int id)
    {
        // View.NO_ID is -1 and is named directly instead of being looked up.
        if (id == View.NO_ID) return "NO_ID";
        try {
            // Resources.getSystem only holds platform resources, so an app id throws
            // NotFoundException and comes back as hex.
            return Resources.getSystem().getResourceEntryName(id);
        } catch (Resources.NotFoundException notFound) {
            return "0x" + Integer.toHexString(id);
        }
    }

    /**
     * The view's class and id, for log lines.
     */
    @NonNull
    public static String getViewMessage(@Nullable View view)
    {
        if (view == null) return "null view";
        // The hex form is built first as the fallback. The lookup below uses the view's own
        // resources, which include app ids, unlike viewIdToString.
        String name = "0x" + Integer.toHexString(view.getId());
        if (view.getId() != View.NO_ID) {
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
                // keeps the hex id
            }
        }
        // Example: a TextView whose id is named title gives "TextView (id title)".
        return view.getClass().getSimpleName() + " (id " + name + ")";
    }
    //endregion
}
