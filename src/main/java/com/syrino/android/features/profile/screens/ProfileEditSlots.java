/*
 * Supplies two composable slots for the profile edit fragment from one Function2. Type 0 draws the
 * edit screen from the fragment's view model, and any other type draws the fragment's title bar.
 * Each slot follows the same skip rule, jumping past its group when allowed. Each wraps its work
 * in trace events only while a trace is recording.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.ui.compose.components.title.ColorStyle;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;
import com.syrino.android.ui.compose.components.title.TitleModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProfileEditSlots implements Function2 {
    // 0: screen content, otherwise: title slot
    public final int type;
    public final ProfileEditFragment fragment;

    public ProfileEditSlots(ProfileEditFragment profileEditFragment, int type) {
        this.type = type;
        this.fragment = profileEditFragment;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.type) {
            case 0:
                Composer composer = (Composer) composerArg;
                int contentChanged = ((Number) changedArg).intValue();
                // Example: contentChanged 2 with skipping allowed skips the screen, while 0, 1 or
                // 3 runs it.
                if ((contentChanged & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(217794869, contentChanged, -1, "com.syrino.android.features.profile.screens.ProfileEditFragment.Screen.<anonymous> (ProfileEditFragment.kt:217)");
                    }
                    ProfileEditFragment profileEditFragment = this.fragment;
                    // The user state and scroll state are fetched from the fragment's view model
                    // each time this body runs, not captured when the slot object is built. The
                    // third argument is passed as null.
                    ProfileEditScreenKt.ProfileEditScreen(profileEditFragment.getViewModel().getUserState(), profileEditFragment.getViewModel().getScrollState(), null, composer, 0, 4);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                int titleChanged = ((Number) changedArg).intValue();
                // The title slot checks its own changed flags in the same way, independently of
                // the content slot.
                if ((titleChanged & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1193353421, titleChanged, -1, "com.syrino.android.features.profile.screens.ProfileEditFragment.TitleComponentSlot.<anonymous> (ProfileEditFragment.kt:150)");
                    }
                    // The title bar: back button, heading and the save button, as the fragment's
                    // Kotlin title slot draws it.
                    ProfileEditScreenKt.ProfileEditTitleComponent(this.fragment, composer2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
