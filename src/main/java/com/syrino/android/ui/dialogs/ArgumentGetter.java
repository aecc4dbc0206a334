package com.syrino.android.ui.dialogs;

import com.syrino.android.app.component.HorizontalAlignment;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.constants.TitleStyle;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * Index selects one argument of the fragment, each with its own default when absent.
 */
public final class ArgumentGetter implements Function0
{
    public final int                  index;
    public final SmallDialogFragment fragment;

    public ArgumentGetter(SmallDialogFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke()
    {
        final int index = this.index;
        final SmallDialogFragment fragment = this.fragment;

        // Index 4 and 5 defaults are fresh lists on every call, so callers never share a default
        // instance.
        switch (index) {
        case 0: {
            Object object = fragment.getArgumentSafe("title", MNString.EMPTY);

            return object;
        }
        case 1: {
            Object object1 = fragment.getArgumentSafe("title_style", TitleStyle.DEFAULT);

            return object1;
        }
        case 2: {
            Object object2 = fragment.getArgumentSafe("subtitle", MNString.EMPTY);

            return object2;
        }
        case 3: {
            Object object3 = fragment.getArgumentSafe("subtitle_alignment", HorizontalAlignment.CENTER);

            return object3;
        }
        case 4: {
            Object object4 = fragment.getArgumentSafe("actions", new ArrayList<>());

            return object4;
        }
        case 5: {
            Object object5 = fragment.getArgumentSafe("gutter_actions", new ArrayList<>());

            return object5;
        }
        }

        // Every index outside 0 to 5 falls through to this key, with a default of TRUE.
        final Object object6 = fragment.getArgumentSafe("cancel_if_gutter_empty", Boolean.TRUE);

        return object6;
    }
}
