package com.syrino.android.ui.dialogs;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.R;
import com.syrino.android.ui.fragments.MBFragment;

import butterknife.ButterKnife;

/**
 * The full-screen popup that shows popup screens (fragments with popup navigation) in a rounded
 * sheet over a dimmed background. Only one shows at a time: the static helpers answer whether it
 * shows, what it shows and whether it can go back, and close it. The sheet can be swiped or flung
 * away.
 */
public class FullScreenContainerDialog extends BaseContainerDialog
{
    /**
     * The dialog showing now, or null.
     */
    @Nullable public static FullScreenContainerDialog instance;
    /**
     * The screen the next dialog starts with.
     */
    @Nullable public static MBFragment initialFragment;
    private static boolean sMarkedForDismiss = false;

    /** Fling speed, in pixels a second, past which the sheet is flung away. */
    private static final float FLING_VELOCITY = 1500f;
    private static final long SLIDE_DURATION = 200L;

    public View mRoundedPopup;
    public View mBackground;
    public GestureDetector gestureDetector;
    public float lastRawY;
    public float initialY;

    //region Static helpers
    public static boolean isShowing()
    {
        return instance != null && !sMarkedForDismiss;
    }

    @Nullable
    public static FullScreenContainerDialog getInstance()
    {
        return instance;
    }

    /**
     * The dialog is on its way out: it no longer counts as showing.
     */
    public static void markForDismiss()
    {
        sMarkedForDismiss = true;
    }

    /**
     * Undoes markForDismiss when the closing was called off.
     */
    public static void cancelDismissIfShowing()
    {
        if (instance != null) sMarkedForDismiss = false;
    }

    /**
     * Closes the dialog through its screen's back handling.
     */
    public static void dismissIfShowing()
    {
        if (isShowing()) instance.dismiss();
    }

    /**
     * Closes the dialog at once, past any back handling.
     */
    public static void forceDismissIfShowing()
    {
        forceDismissIfShowing(false);
    }

    /**
     * With overrideDisabled, a dialog whose dismissal is turned off closes too.
     */
    public static void forceDismissIfShowing(boolean overrideDisabled)
    {
        if (!isShowing()) return;
        if (overrideDisabled) instance.enableDismiss(true);
        instance.dismiss(true);
    }

    /**
     * Whether the dialog holds more than one screen, so back returns to an earlier one.
     */
    public static boolean hasBackstack()
    {
        return isShowing() && instance.isAdded() && instance.getChildFragmentManager().getBackStackEntryCount() > 1;
    }

    public static boolean isCurrentFragment(MBFragment fragment)
    {
        return isShowing() && instance.getCurrentFragment() == fragment;
    }

    /**
     * Whether back from the fragment stays in the dialog: true when it is pushed over another
     * screen, false when it is (or will be) the dialog's first screen.
     */
    public static boolean canNavigateBack(MBFragment fragment)
    {
        if (!isShowing() || fragment == initialFragment) return false;
        return !isCurrentFragment(fragment) || hasBackstack();
    }
    //endregion

    @Override
    public MBFragment onCreateInitialContainer()
    {
        MBFragment fragment = initialFragment;
        initialFragment = null;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        sMarkedForDismiss = false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_container_fragment_full, container, false);
        mRoundedPopup = view.findViewById(R.id.dialog_rounded_popup);
        mBackground = view.findViewById(R.id.dialog_background);
        mUnbinder = ButterKnife.bind(this, view);

        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onFling(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY)
            {
                if (Math.abs(velocityY) < FLING_VELOCITY || Math.abs(velocityY) < Math.abs(velocityX)) return false;
                if (getCurrentFragment() == null || !getCurrentFragment().canNavigate()) return false;
                slideOut(velocityY < 0 ? 1 : -1, true);
                return true;
            }
        });
        mRoundedPopup.setOnTouchListener(new PopupSwipeListener(this));
        mRoundedPopup.post(() -> initialY = mRoundedPopup.getY());

        setupDialog();
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (instance == this)
        {
            instance = null;
            sMarkedForDismiss = false;
        }
    }

    /**
     * Slides the sheet off the screen, up for direction 1 and down for -1, then closes the dialog.
     */
    public void slideOut(int direction, boolean animate)
    {
        // A screen that refuses swiping away keeps the sheet; a dirty one with a dirty listener
        // decides itself (it asks about its changes) while the sheet goes back in place.
        MBFragment current = getCurrentFragment();
        if (current != null && !current.getCanSwipeToDismiss())
        {
            resetPosition();
            return;
        }
        if (current != null && current.isDirty() && current.getDirtyListener() != null)
        {
            resetPosition();
            current.getDirtyListener().run();
            return;
        }
        float target = direction > 0 ? -mRoundedPopup.getHeight() : ((View) mRoundedPopup.getParent()).getHeight();
        mBackground.animate().alpha(0f).setDuration(SLIDE_DURATION).start();
        mRoundedPopup.animate()
                     .y(target)
                     .setDuration(SLIDE_DURATION)
                     .withEndAction(() -> new DismissPopupAction(this, animate).run())
                     .start();
    }

    /**
     * Puts a dragged sheet back in place.
     */
    public void resetPosition()
    {
        mRoundedPopup.animate().y(initialY).setDuration(SLIDE_DURATION).start();
        mBackground.animate().alpha(1f).setDuration(SLIDE_DURATION).start();
    }

    /**
     * With over, the screen fills the sheet from its top and the title view is drawn over it
     * (for screens whose content starts with a picture); otherwise the title sits above the
     * screen.
     */
    public void setTopBarOverContainer(boolean over)
    {
        View view = getView();
        if (view == null) return;
        View title = view.findViewById(R.id.dialog_title_container);
        View container = view.findViewById(R.id.i_dialog_container);
        title.setTranslationZ(over ? 1f : 0f);
        title.post(() -> {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
            params.topMargin = over ? -title.getHeight() : 0;
            container.setLayoutParams(params);
        });
    }

    /**
     * Takes away the title view that the dialog shows above its screens, for a screen that draws
     * its own header.
     */
    public void removeTitleComponent()
    {
        View view = getView();
        if (view == null) return;
        ViewGroup title = view.findViewById(R.id.dialog_title_container);
        title.removeAllViews();
        title.setVisibility(View.GONE);
    }
}
