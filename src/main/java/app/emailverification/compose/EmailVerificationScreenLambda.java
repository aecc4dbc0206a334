/*
 * Restart callback for the email verification screen composables, holding the model and the
 * changed flags from the original call. Variant 0 re-runs emptyEmailVerificationScreen and any
 * other value re-runs EmailVerificationScreen. Each gets the same model, with the flags ORed with
 * 1 before updateChangedFlags.
 */
package app.emailverification.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.emailverification.models.EmailVerificationModel;
import com.syrino.android.features.emailverification.screens.EmailVerificationScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EmailVerificationScreenLambda implements Function2 {
    public final int variant;
    public final EmailVerificationModel model;
    /**
     * Set once at construction. Every restart derives its flags from this value, so repeated
     * restarts do not build on one another's result.
     */
    public final int changedFlags;

    public EmailVerificationScreenLambda(EmailVerificationModel emailVerificationModel, int changedFlags, int variant) {
        this.variant = variant;
        this.model = emailVerificationModel;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        EmailVerificationModel emailVerificationModel = this.model;
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        switch (variant) {
            case 0:
                // For captured flags of 4, the OR gives 5 before updateChangedFlags adjusts it.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                EmailVerificationScreenKt.emptyEmailVerificationScreen(emailVerificationModel, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int screenChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                EmailVerificationScreenKt.EmailVerificationScreen(emailVerificationModel, composer, screenChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
