/*
 * Reads the theme's surface colour inside Compose and returns it as an object, through the single
 * INSTANCE.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class SurfaceColorProvider implements Function2 {
    public static final SurfaceColorProvider INSTANCE = new SurfaceColorProvider();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // There is no skip check here, so every call opens its replace group, reads the theme
        // again and returns the colour in effect in the current composition.
        composer.startReplaceGroup(-1056427014);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1056427014, changed, -1, "com.syrino.android.features.profile.screens.ProfileScreen.<anonymous>.<anonymous>.<anonymous> (ProfileScreen.kt:357)");
        }
        long surfaceColor = MNTheme.INSTANCE.getColors(composer, 6).getSurface_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        // invoke must return an Object, so the surface colour, a packed long value of a Compose
        // Color, is passed through boxColor.
        return app.compose.buttons.ComposeValueBoxes.boxColor(surfaceColor);
    }
}
