/*
 * Wraps a call to an ActionDispatcher as an MNAction. It passes false when type is 0 and true for
 * any other type; the dispatcher decides what the flag means.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNAction;

import java.io.Serializable;

import app.actions5.ActionDispatcher;

public final class ProfileEditBooleanAction implements MNAction, Serializable {
    // 0: dispatch false, otherwise: dispatch true
    public final int type;
    public final ActionDispatcher dispatcher;

    public ProfileEditBooleanAction(ActionDispatcher dispatcher, int type) {
        this.type = type;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void runThrows() {
        // Example: new ProfileEditBooleanAction(d, 0).runThrows() calls d.invoke(false), while
        // type 1 or 5 calls d.invoke(true).
        switch (this.type) {
            case 0:
                ActionDispatcher callback = this.dispatcher;
                ProfileEditFragment.Companion companion = ProfileEditFragment.Companion;
                callback.invoke(false);
                return;
            default:
                ActionDispatcher callback2 = this.dispatcher;
                ProfileEditFragment.Companion companion2 = ProfileEditFragment.Companion;
                callback2.invoke(true);
                return;
        }
    }
}
