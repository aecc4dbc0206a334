/*
 * Composes one of two pieces of a person's supplemental data, chosen by the content id fixed at
 * construction. Id 0 renders the person's introduction as body text, and any other id renders the
 * person's badge as a large button-style chip. Both branches apply the same skip test to the
 * change flags and composer before emitting anything.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.data.models.Person;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.ui.compose.components.chip.ChipComponentKt;
import com.syrino.android.ui.compose.components.chip.ChipModel;
import com.syrino.android.ui.compose.components.chip.ChipSize;
import com.syrino.android.ui.compose.components.chip.ChipStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SupplementalDataContent implements Function2 {
    public final int contentId;
    public final Person person;

    public SupplementalDataContent(Person person, int contentId) {
        this.contentId = contentId;
        this.person = person;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Each branch casts the composer and flags itself, so only the selected branch reads them;
        // for example, an id of 3 takes the badge path.
        switch (this.contentId) {
            case 0:
                Composer composer = (Composer) composerArg;
                int introChanged = ((Number) changedArg).intValue();
                if ((introChanged & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(758857, introChanged, -1, "com.syrino.android.features.profile.screens.SupplementalData.<anonymous>.<anonymous>.<anonymous> (ProfileScreen.kt:911)");
                    }
                    // The introduction is converted to an MNString each time this branch runs, so
                    // a changed introduction appears on the next recomposition of this group.
                    SharedProfileComposablesKt.BodyText(StringKt.toMNString(this.person.getIntroduction()), false, null, null, composer, 0, 14);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            default:
                Composer composer2 = (Composer) composerArg;
                int badgeChanged = ((Number) changedArg).intValue();
                if ((badgeChanged & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1611902528, badgeChanged, -1, "com.syrino.android.features.profile.screens.SupplementalData.<anonymous>.<anonymous>.<anonymous> (ProfileScreen.kt:934)");
                    }
                    // The badge chip gets no image and a null click handler, so it is shown as a
                    // button-style chip with no action attached here.
                    ChipComponentKt.ChipComponent(new ChipModel(ChipSize.Large, ChipStyle.Button, null, false, StringKt.toMNString(this.person.getBadge()), null, null, true), null, null, composer2, 0, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
