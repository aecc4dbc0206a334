/*
 * Lays out a person's personal links as a wrapping row in Compose. Items fill a line and wrap onto
 * the next, with gaps taken from the theme's spacing on both axes. The items themselves come from
 * a composable lambda built around the person.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.data.models.Person;

import composehelpers.ComposeNodeHelper;
import app.compose.lambdas.ComposeLambda2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PersonalLinksContent
    implements Function2
{
    public final Person person;

    public PersonalLinksContent(Person person)
    {
        this.person = person;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg)
    {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when the low two bits of changed are 2 and the composer allows
        // skipping.
        if ((changed & 3) != 2 || !composer.getSkipping())
        {
            if (ComposerKt.isTraceInProgress())
            {
                ComposerKt.traceEventStart(344032960, changed, -1, "com.syrino.android.features.profile.screens.PersonalLinks.<anonymous> (ProfileScreen.kt:1836)");
            }
            Arrangement arrangement = Arrangement.INSTANCE;
            // The same spacing call is made twice with the same arguments. One result is the
            // arrangement between items on a line and the other is the arrangement between lines,
            // so both gaps come from one theme value. The content lambda is remembered under a
            // fixed key, so the same object is kept across recompositions.
            FlowLayoutKt.FlowRow(null,
                    ComposeNodeHelper.spacedArrangement(MNTheme.INSTANCE, composer, 6, arrangement),
                    ComposeNodeHelper.spacedArrangement(MNTheme.INSTANCE, composer, 6, arrangement),
                    0, 0, null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-507664859, true, new ComposeLambda2(person, 19), composer, 54), composer, 1572864, 57);
            if (ComposerKt.isTraceInProgress())
            {
                ComposerKt.traceEventEnd();
            }
        }
        else
        {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
