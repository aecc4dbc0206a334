/*
 * Drags a full-screen dialog's rounded popup vertically with the finger, fading the background as
 * the popup moves off its rest position, then on release either slides it out or snaps it back.
 * Touches are ignored while dismissal is disabled, go to the dialog's gesture detector first, and
 * are left unconsumed when the current screen can't navigate.
 */
package com.syrino.android.ui.dialogs;

import android.view.MotionEvent;
import android.view.View;

import util.CollectionUtil;

public final class PopupSwipeListener implements View.OnTouchListener {
    public final FullScreenContainerDialog dialog;

    public PopupSwipeListener(FullScreenContainerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final FullScreenContainerDialog dialog = this.dialog;

        if (!dialog.isDismissEnabled()) return false;
        if (dialog.gestureDetector.onTouchEvent(event)) return true;

        if (dialog.getCurrentFragment() == null || !dialog.getCurrentFragment().canNavigate())
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // offsetY is the finger movement since the raw Y stored in lastRawY, which is
                // updated at the end of each move.
                float offsetY = event.getRawY() - dialog.lastRawY;
                float newY = v.getY() + offsetY;

                // At the initial position, move only one pixel in the drag direction
                v.setY(v.getY() == dialog.initialY ? v.getY() + (offsetY > 0.0F ? 1 : -1) : newY);
                v.invalidate();

                // Fraction of its height the popup has moved from rest, measured on either side of
                // zero. For example, with height 1000, y -300 gives 1 - 700/1000 = 0.3, and y 400
                // gives 0.4.
                float percentage = (dialog.mRoundedPopup.getY() < 0)
                    ? 1 - (dialog.mRoundedPopup.getY() + dialog.mRoundedPopup.getHeight()) /
                    dialog.mRoundedPopup.getHeight()
                    : dialog.mRoundedPopup.getY() / dialog.mRoundedPopup.getHeight();

                dialog.mBackground.setAlpha(CollectionUtil.interpolate(1.0F, percentage, 1.0F, 0.0F));
                dialog.lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float scrollPercentage = (v.getY() < 0)
                    ? 1 - (v.getY() + dialog.mRoundedPopup.getHeight()) / dialog.mRoundedPopup.getHeight()
                    : v.getY() / dialog.mRoundedPopup.getHeight();

                int direction = v.getY() < 0 ? 1 : -1;

                // Past 60% the popup slides out, in direction 1 when above rest and -1 when below.
                // For example, y 700 of 1000 gives 0.7 and slides out, while y 500 snaps back.
                if (scrollPercentage > 0.6F)
                    dialog.slideOut(direction, false);
                else
                    dialog.resetPosition();
                break;
            case MotionEvent.ACTION_CANCEL:
                dialog.resetPosition();
                break;
        }

        // Consuming every remaining event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

}
