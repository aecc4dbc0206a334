/*
 * Runs the wrapped component action when the view is clicked.
 */
package app.handlers;

import android.view.View;

import app.dispatch2.ComponentAction;

public final class ActionClickListener implements View.OnClickListener {

    public final int mode;
    public final ComponentAction action;

    public ActionClickListener(ComponentAction componentAction, int mode) {
        this.mode = mode;
        this.action = componentAction;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 and every other mode do the same thing, so the mode only tells instances apart.
        switch (mode) {
            case 0:
                this.action.run();
                return;
            default:
                this.action.run();
                return;
        }
    }
}
