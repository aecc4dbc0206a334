/*
 * Re-invokes one of the email update fragment's message composables with a fresh composer. On
 * every call the flags captured at construction are ORed with 1 and passed through
 * updateChangedFlags, so each re-run gets the adjusted flags rather than the raw ones.
 */
package app.emailverification.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.emailverification.screens.EmailUpdateFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart callback for the fragment's two email messages. Variant 0 re-runs
 * EmailNotVerifiedMessage, and any other value re-runs EmailVerifiedMessage.
 */
public final class EmailUpdateFragmentLambda implements Function2 {
    public final int variant;
    public final EmailUpdateFragment fragment;
    /**
     * Flags captured from the call being restarted. They are read on each invoke and never
     * changed.
     */
    public final int changedFlags;

    public EmailUpdateFragmentLambda(EmailUpdateFragment emailUpdateFragment, int changedFlags, int variant) {
        this.variant = variant;
        this.fragment = emailUpdateFragment;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        int changedFlags = this.changedFlags;
        EmailUpdateFragment emailUpdateFragment = this.fragment;
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        int stable = EmailUpdateFragment.$stable;
        switch (variant) {
            case 0:
                // Both branches set bit 0 before updateChangedFlags, so the two messages restart
                // under the same flag handling.
                emailUpdateFragment.EmailNotVerifiedMessage(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            default:
                emailUpdateFragment.EmailVerifiedMessage(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
