/*
 * Re-enters the ScrollToTarget composable with the values it captured: the scroll state, scroll
 * target, target state, coroutine scope and the changed flags of the call it stands for. invoke
 * ignores the changed value it receives. It passes the captured flags instead, with bit 0 set and
 * converted by updateChangedFlags.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.profile.constants.ProfileEditScrollTarget;
import com.syrino.android.features.profile.models.ScrollTargetState;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ScrollToTargetLambda implements Function2 {
    /**
     * Chooses the branch in invoke; 0 and any other value make the same ScrollToTarget call.
     */
    public final int type;
    public final CoroutineScope scope;
    /**
     * The changed flags from the original ScrollToTarget call, kept so that a later invoke can
     * pass them on.
     */
    public final int changed;
    public final ScrollState scrollState;
    public final ProfileEditScrollTarget scrollTarget;
    public final ScrollTargetState scrollTargetState;

    public ScrollToTargetLambda(ScrollState scrollState, ProfileEditScrollTarget profileEditScrollTarget, ScrollTargetState scrollTargetState, CoroutineScope coroutineScope, int changed, int type) {
        this.type = type;
        this.scrollState = scrollState;
        this.scrollTarget = profileEditScrollTarget;
        this.scrollTargetState = scrollTargetState;
        this.scope = coroutineScope;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int type = this.type;
        CoroutineScope coroutineScope = this.scope;
        int changed = this.changed;
        ProfileEditScrollTarget profileEditScrollTarget = this.scrollTarget;
        ScrollState scrollState = this.scrollState;
        switch (type) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                // changed | 1 sets the lowest bit before updateChangedFlags adjusts the flags for
                // the new call. For example, 4 becomes 5 and 5 stays 5. The composer used is the
                // one passed to invoke.
                ProfileEditScreenKt.ScrollToTarget(scrollState, profileEditScrollTarget, this.scrollTargetState, coroutineScope, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                AvatarSize avatarSize2 = ProfileScreenKt.avatarSize;
                ProfileEditScreenKt.ScrollToTarget(scrollState, profileEditScrollTarget, this.scrollTargetState, coroutineScope, composer2, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
