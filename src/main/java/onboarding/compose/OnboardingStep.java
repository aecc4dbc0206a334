/*
 * Lists the onboarding steps in order, Splash then Chooser. $ENTRIES builds its entries list once,
 * when the class is initialized.
 */
package onboarding.compose;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OnboardingStep {
    Splash,
    Chooser;

    private static final EnumEntries $ENTRIES;

    static {
        EnumEntries enumEntries;
        enumEntries = EnumEntriesKt.enumEntries(values());
        $ENTRIES = enumEntries;
    }
}
