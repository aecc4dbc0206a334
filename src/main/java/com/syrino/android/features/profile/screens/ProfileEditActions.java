/*
 * Bundles three profile edits into one Function0, chosen by type. Each works on the same User and
 * a Boolean MutableState. Clearing the location sets the state to false and clearing the links
 * sets it to true. The cover photo case instead hands both objects to the cover photo dialog's
 * selection callback. A static helper opens the personal links editor on its own.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.MutableState;

import com.syrino.android.data.models.User;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class ProfileEditActions implements Function0 {
    // 0: clear location, 1: edit cover photo, otherwise: clear personal links
    public final int type;
    public final User user;
    public final MutableState state;

    public ProfileEditActions(User user, MutableState mutableState, int type) {
        this.type = type;
        this.user = user;
        this.state = mutableState;
    }

    /**
     * Opens the editor of the member's personal links; once it closes, the state is set to true
     * so that the profile shows the links as they now are.
     */
    public static void openPersonalLinksScreen(User user, MutableState redrawState) {
        PersonalLinksEditFragment editor = PersonalLinksEditFragment.create();
        // The observer is attached before show, so the destroy event cannot be missed. Every other
        // lifecycle event is ignored, and the observer is never removed here.
        editor.getLifecycle().addObserver((androidx.lifecycle.LifecycleEventObserver) (source, event) -> {
            if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) redrawState.setValue(Boolean.TRUE);
        });
        editor.show();
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        MutableState mutableState = this.state;
        User user = this.user;
        switch (type) {
            case 0:
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                // The user is changed before the state is written, so anything reacting to the
                // state already sees the cleared location.
                user.clearLocationData();
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                AvatarSize avatarSize2 = ProfileScreenKt.avatarSize;
                Timber.Forest.d("Launching Cover Photo Editor...");
                // The dialog receives a type 1 callback that holds the same user and state, so
                // this case leaves the state untouched itself.
                CoverPhotoDialogKt.showCoverPhotoDialog(new CoverPhotoSelectionCallback(user, mutableState, 1));
                return Unit.INSTANCE;
            default:
                user.clearPersonalLinks();
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
