/*
 * Wraps a PostNavigationBuilder as a no-argument callback that reports success to it.
 */
package app.nav.actions;

import com.syrino.android.features.feed.navigation.PostNavigationBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OnSuccessAction implements Function0 {
    public final int variant;
    public final PostNavigationBuilder builder;

    public OnSuccessAction(PostNavigationBuilder postNavigationBuilder, int i) {
        this.variant = i;
        this.builder = postNavigationBuilder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variant 0 and every other value take the same path: onSuccess is called on the builder,
        // and Unit is returned.
        switch (this.variant) {
            case 0:
                this.builder.onSuccess();
                return Unit.INSTANCE;
            default:
                this.builder.onSuccess();
                return Unit.INSTANCE;
        }
    }
}
