/*
 * Embeds a people graph view for one person inside Compose through AndroidView. The graph
 * component is built once and kept in the composition. Two callbacks built from it, also kept,
 * serve as AndroidView's factory and update functions. Each remembered value sits in its own
 * replace group with a distinct key, so their slots stay apart.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import com.syrino.android.data.models.Person;
import com.syrino.android.features.peopleexplorer.components.PeopleGraphComponent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PeopleGraphContent
    implements Function2
{
    public final Person person;

    public PeopleGraphContent(Person person)
    {
        this.person = person;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg)
    {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When the low two bits are 2 and the composer allows skipping, the whole body is skipped.
        // Any other value, such as 0 or 3, runs it.
        if ((changed & 3) != 2 || !composer.getSkipping())
        {
            if (ComposerKt.isTraceInProgress())
            {
                ComposerKt.traceEventStart(-1658382585, changed, -1, "com.syrino.android.features.profile.screens.Profile.<anonymous>.<anonymous> (ProfileScreen.kt:592)");
            }
            composer.startReplaceGroup(1849148489);
            Object rememberedValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // Creation is guarded only by the Empty check. So the component is built from the
            // person seen on the first composition, and later passes keep the stored component
            // even if person differs.
            if (rememberedValue == companion.getEmpty())
            {
                rememberedValue = PeopleGraphComponent.Companion.create(this.person);
                composer.updateRememberedValue(rememberedValue);
            }
            PeopleGraphComponent peopleGraphComponent = (PeopleGraphComponent) rememberedValue;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1849154157);
            // changedInstance compares the component with the one recorded on the last pass. If it
            // differs, or nothing is stored yet, a new factory callback wrapping it is made, so
            // the callback refers to the current component.
            boolean changedInstance = composer.changedInstance(peopleGraphComponent);
            Object rememberedValue2 = composer.rememberedValue();
            if (changedInstance || rememberedValue2 == companion.getEmpty())
            {
                rememberedValue2 = new PeopleGraphCallback(peopleGraphComponent, 0);
                composer.updateRememberedValue(rememberedValue2);
            }
            Function1 factory = (Function1) rememberedValue2;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1849159730);
            // The update callback follows the same rule in its own slot, so a new component
            // replaces both callbacks together.
            boolean changedInstance2 = composer.changedInstance(peopleGraphComponent);
            Object rememberedValue3 = composer.rememberedValue();
            if (changedInstance2 || rememberedValue3 == companion.getEmpty())
            {
                rememberedValue3 = new PeopleGraphCallback(peopleGraphComponent, 1);
                composer.updateRememberedValue(rememberedValue3);
            }
            Function1 update = (Function1) rememberedValue3;
            composer.endReplaceGroup();
            // The null modifier falls back to its default.
            AndroidView_androidKt.AndroidView(factory, null, update, composer, 0, 2);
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
