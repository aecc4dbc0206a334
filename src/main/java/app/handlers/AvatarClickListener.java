/*
 * Forwards an avatar tap to the target component's model, but only when click navigation is off.
 */
package app.handlers;

import android.view.View;

import com.syrino.android.data.models.shared.Avatar;

public final class AvatarClickListener implements View.OnClickListener {
    public final boolean clickNavigation;
    public final ClickTarget target;
    public final Avatar avatar;

    public AvatarClickListener(boolean clickNavigation, ClickTarget target, Avatar avatar) {
        this.clickNavigation = clickNavigation;
        this.target = target;
        this.avatar = avatar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // With clickNavigation true the click is dropped here and the model gets no signal.
        if (!clickNavigation) {
            target.component.getModel().signalAvatarClick(avatar);
        }
    }
}
