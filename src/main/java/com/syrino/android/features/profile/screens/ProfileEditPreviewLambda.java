/*
 * Composes the profile edit screen content around a fixed sample user,
 * ProfileEditScreenKt.previewUser. It assembles every input that UserState.Success needs:
 * custom-field edit and clear callbacks, a location-edit callback, a scroll-target state with no
 * target, a default generated-about-me state and four text field states. Each callback and text
 * field state is stored in the composition on the first run and read back afterwards, so
 * recompositions reuse the same objects. One shared INSTANCE is enough because the lambda captures
 * no fields.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.actions4.SwitchFunction;
import ui.MessageFormatter;

import com.syrino.android.data.models.User;
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget;
import com.syrino.android.features.profile.models.GeneratedAboutMeState;
import com.syrino.android.features.profile.models.TextFieldValues;
import com.syrino.android.features.profile.models.ScrollTargetState;
import com.syrino.android.features.profile.models.UserState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProfileEditPreviewLambda implements Function2 {
    public static final ProfileEditPreviewLambda INSTANCE = new ProfileEditPreviewLambda();

    public ProfileEditPreviewLambda() {
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-571017046, changed, -1, "com.syrino.android.features.profile.screens.ComposableSingletons$ProfileEditScreenKt.lambda-3.<anonymous> (ProfileEditScreen.kt:1159)");
            }
            User user = ProfileEditScreenKt.previewUser;
            composer.startReplaceGroup(-650399711);
            Object rememberedValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // No keys are compared here, so the callback is created only while the slot is still
            // empty, that is on the first composition of this group.
            if (rememberedValue == companion.getEmpty()) {
                rememberedValue = new SwitchFunction(18);
                composer.updateRememberedValue(rememberedValue);
            }
            Function1 onCustomFieldEditClick = (Function1) rememberedValue;
            // The next values are read through MessageFormatter.rememberedValueInGroup, each with
            // its own key, and they follow the same empty-slot check.
            Object rememberedValue2 = MessageFormatter.rememberedValueInGroup(composer, -650398239);
            if (rememberedValue2 == companion.getEmpty()) {
                rememberedValue2 = new SwitchFunction(19);
                composer.updateRememberedValue(rememberedValue2);
            }
            Function1 onCustomFieldClearClick = (Function1) rememberedValue2;
            Object rememberedValue3 = MessageFormatter.rememberedValueInGroup(composer, -650396895);
            if (rememberedValue3 == companion.getEmpty()) {
                rememberedValue3 = new com.syrino.android.features.onboarding.external.OnboardingLambdaDispatcher(4);
                composer.updateRememberedValue(rememberedValue3);
            }
            Function0 onLocationEdit = (Function0) rememberedValue3;
            composer.endReplaceGroup();
            // The scroll target is None, so the screen starts with nothing to scroll to. A
            // remembered onScrolledToTarget is still supplied because the ScrollTargetState
            // constructor takes one.
            ProfileEditScrollTarget.None none = ProfileEditScrollTarget.None.INSTANCE;
            composer.startReplaceGroup(-650391871);
            Object rememberedValue4 = composer.rememberedValue();
            if (rememberedValue4 == companion.getEmpty()) {
                rememberedValue4 = new CallbackAction(1, null);
                composer.updateRememberedValue(rememberedValue4);
            }
            Function1 onScrolledToTarget = (Function1) rememberedValue4;
            composer.endReplaceGroup();
            ScrollTargetState scrollTargetState = new ScrollTargetState(none, onScrolledToTarget);
            composer.startReplaceGroup(-650388575);
            Object rememberedValue5 = composer.rememberedValue();
            if (rememberedValue5 == companion.getEmpty()) {
                rememberedValue5 = new CourseworkRetryCallback(1, null);
                composer.updateRememberedValue(rememberedValue5);
            }
            Function1 getSuggestions = (Function1) rememberedValue5;
            composer.endReplaceGroup();
            // The about-me state starts as Default and carries only the remembered suggestions
            // callback.
            GeneratedAboutMeState.Default defaultState = new GeneratedAboutMeState.Default(getSuggestions);
            composer.startReplaceGroup(-650385027);
            Object rememberedValue6 = composer.rememberedValue();
            // Each text field state is seeded once from the sample user's value. Since no key is
            // checked, text typed into the field survives recomposition, and a later change to
            // previewUser does not reseed it.
            if (rememberedValue6 == companion.getEmpty()) {
                TextFieldState firstNameState = ProfileEditScreenKt.textFieldStateOf(ProfileEditScreenKt.previewUser.getFirstName());
                composer.updateRememberedValue(firstNameState);
                rememberedValue6 = firstNameState;
            }
            TextFieldState firstNameField = (TextFieldState) rememberedValue6;
            Object rememberedValue7 = MessageFormatter.rememberedValueInGroup(composer, -650380516);
            if (rememberedValue7 == companion.getEmpty()) {
                TextFieldState lastNameState = ProfileEditScreenKt.textFieldStateOf(ProfileEditScreenKt.previewUser.getLastName());
                composer.updateRememberedValue(lastNameState);
                rememberedValue7 = lastNameState;
            }
            TextFieldState lastNameField = (TextFieldState) rememberedValue7;
            Object rememberedValue8 = MessageFormatter.rememberedValueInGroup(composer, -650376069);
            if (rememberedValue8 == companion.getEmpty()) {
                TextFieldState miniBioState = ProfileEditScreenKt.textFieldStateOf(ProfileEditScreenKt.previewUser.getMiniBio());
                composer.updateRememberedValue(miniBioState);
                rememberedValue8 = miniBioState;
            }
            TextFieldState miniBioField = (TextFieldState) rememberedValue8;
            Object rememberedValue9 = MessageFormatter.rememberedValueInGroup(composer, -650371644);
            if (rememberedValue9 == companion.getEmpty()) {
                TextFieldState introductionState = ProfileEditScreenKt.textFieldStateOf(ProfileEditScreenKt.previewUser.getIntroductionText());
                composer.updateRememberedValue(introductionState);
                rememberedValue9 = introductionState;
            }
            TextFieldState introductionField = (TextFieldState) rememberedValue9;
            composer.endReplaceGroup();
            // The four states are passed in the order first name, last name, mini bio,
            // introduction.
            TextFieldValues profileEditTextFields = new TextFieldValues(firstNameField, lastNameField, miniBioField, introductionField);
            // The scroll state starts at offset 0 and is remembered by rememberScrollState, so the
            // scroll position persists across recompositions; null is passed as the third
            // argument.
            ProfileEditScreenKt.ProfileEditScreenContent(new UserState.Success(user, onCustomFieldEditClick, onCustomFieldClearClick, onLocationEdit, scrollTargetState, defaultState, profileEditTextFields), ScrollKt.rememberScrollState(0, composer, 0, 1), null, composer, 0, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
