/*
 * Restart callback for the email update fragment's settings sections, handing the captured
 * SettingsScope back in. Variant 0 re-runs Content and any other value re-runs Header. Both get
 * the captured changed flags ORed with 1 and passed through updateChangedFlags.
 */
package app.emailverification.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.emailverification.screens.EmailUpdateFragment;
import com.syrino.android.features.settings.screens.SettingsScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EmailUpdateSettingsLambda implements Function2 {
    public final int variant;
    public final EmailUpdateFragment fragment;
    /**
     * The scope the section was first composed in. The same instance is handed back on every
     * restart, so Content and Header see an unchanged scope.
     */
    public final SettingsScope scope;
    /**
     * Flags from the original call. ORing with 1 on restart sets only bit 0 and leaves the other
     * bits as captured.
     */
    public final int changedFlags;

    public EmailUpdateSettingsLambda(EmailUpdateFragment emailUpdateFragment, SettingsScope settingsScope, int changedFlags, int variant) {
        this.variant = variant;
        this.fragment = emailUpdateFragment;
        this.scope = settingsScope;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        int changedFlags = this.changedFlags;
        SettingsScope settingsScope = this.scope;
        EmailUpdateFragment emailUpdateFragment = this.fragment;
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        int stable = EmailUpdateFragment.$stable;
        switch (variant) {
            case 0:
                emailUpdateFragment.Content(settingsScope, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            default:
                emailUpdateFragment.Header(settingsScope, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
