/*
 * Restart callback for the email verification fragment's settings sections. It keeps the fragment,
 * the SettingsScope and the original changed flags. On each call it re-runs Content for variant 0
 * or Header for any other value, passing the same scope and the flags ORed with 1 through
 * updateChangedFlags.
 */
package app.emailverification.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.emailverification.screens.EmailVerificationFragment;
import com.syrino.android.features.settings.screens.SettingsScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EmailVerificationSettingsLambda implements Function2 {
    public final int variant;
    public final EmailVerificationFragment fragment;
    /**
     * The scope the section was first used in. Passing it back keeps the restarted Content or
     * Header inside the same settings scope.
     */
    public final SettingsScope scope;
    public final int changedFlags;

    public EmailVerificationSettingsLambda(EmailVerificationFragment emailVerificationFragment, SettingsScope settingsScope, int changedFlags, int variant) {
        this.variant = variant;
        this.fragment = emailVerificationFragment;
        this.scope = settingsScope;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        int changedFlags = this.changedFlags;
        SettingsScope settingsScope = this.scope;
        EmailVerificationFragment emailVerificationFragment = this.fragment;
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        EmailVerificationFragment.Companion companion = EmailVerificationFragment.Companion;
        switch (variant) {
            case 0:
                // With captured flags of 0 the OR gives 1, so bit 0 is always set before
                // updateChangedFlags.
                emailVerificationFragment.Content(settingsScope, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            default:
                emailVerificationFragment.Header(settingsScope, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
