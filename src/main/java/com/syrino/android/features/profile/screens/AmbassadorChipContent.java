/*
 * Renders a person's ambassador level as a large chip inside a composition. The chip shows the
 * level's medal image and name, and it becomes clickable only when the user of the captured
 * MNUserScope can send network invites. The composer and change flags arrive as untyped arguments
 * and are cast before use, and the body either emits the chip or skips the whole group.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.models.images.UrlImage;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.scope.MNUserScope;
import com.syrino.android.data.constants.AspectRatio;
import com.syrino.android.data.constants.ImageScale;
import com.syrino.android.data.models.Person;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.ui.compose.components.chip.ChipComponentKt;
import com.syrino.android.ui.compose.components.chip.ChipModel;
import com.syrino.android.ui.compose.components.chip.ChipSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import com.syrino.android.ui.compose.components.chip.ChipStyle;

public final class AmbassadorChipContent implements Function2 {
    public final Person person;
    public final MNUserScope scope;

    public AmbassadorChipContent(Person person, MNUserScope mNUserScope) {
        this.person = person;
        this.scope = mNUserScope;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Function0 onClick;
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when the low two bits of the flags equal 2 and the composer
        // allows skipping. For example, flags 6 give 6 & 3 = 2 and skip while skipping is on,
        // whereas flags 0 give 0 and run the body whatever getSkipping returns.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1129607362, changed, -1, "com.syrino.android.features.profile.screens.SupplementalData.<anonymous>.<anonymous>.<anonymous> (ProfileScreen.kt:1100)");
            }
            Person person = this.person;
            // The medal URL comes from the person's ambassador level and is scaled to fit a square
            // aspect ratio.
            UrlImage medalImage = new UrlImage(person.getAmbassadorLevel().getMedalImageUrl(), ImageScale.FIT, AspectRatio.SQUARE, null, null, null, MNString.EMPTY);
            ChipModel chipModel = new ChipModel(ChipSize.Large, ChipStyle.Default, medalImage, false, StringKt.toMNString(person.getAmbassadorLevel().getName()), null, null, true);
            // This replace group wraps the branch below, so switching between the clickable and
            // the non-clickable chip replaces the old branch's slots instead of misaligning them.
            composer.startReplaceGroup(525895124);
            MNUserScope mNUserScope = this.scope;
            if (mNUserScope.getUser().canNetworkInvite()) {
                composer.startReplaceGroup(525897309);
                // The click callback is rebuilt only when the scope instance differs from the
                // remembered one or nothing is stored yet; otherwise the same
                // ProfileCallbackAction is reused across recompositions.
                boolean changedInstance = composer.changedInstance(mNUserScope);
                Object rememberedValue = composer.rememberedValue();
                if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = new ProfileCallbackAction(mNUserScope, 8);
                    composer.updateRememberedValue(rememberedValue);
                }
                onClick = (Function0) rememberedValue;
                composer.endReplaceGroup();
            } else {
                // A null handler leaves the chip with no click action for users who cannot
                // network-invite.
                onClick = null;
            }
            composer.endReplaceGroup();
            ChipComponentKt.ChipComponent(chipModel, null, onClick, composer, 0, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
