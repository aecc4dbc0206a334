/*
 * Supplies one argument of a SmallDialogFragment on each invoke, picking the key by the index
 * fixed at construction and passing a default for that key. Because the fragment is read on every
 * call, the value reflects the arguments at call time, not at construction.
 */
package com.syrino.android.ui.dialogs;

import com.syrino.android.app.component.HorizontalAlignment;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.constants.TitleStyle;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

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

        // Indexes 0 to 5 select title, title style, subtitle, subtitle alignment, actions and
        // gutter actions; any other index, such as 6 or -1, falls through to the cancel flag
        // below.
        switch (index) {
        case 0: {
            return fragment.getArgumentSafe("title", MNString.EMPTY);
        }
        case 1: {
            return fragment.getArgumentSafe("title_style", TitleStyle.DEFAULT);
        }
        case 2: {
            return fragment.getArgumentSafe("subtitle", MNString.EMPTY);
        }
        case 3: {
            return fragment.getArgumentSafe("subtitle_alignment", HorizontalAlignment.CENTER);
        }
        case 4: {
            // A new empty list is built on every call, so no two calls share one default list
            // instance.
            return fragment.getArgumentSafe("actions", new ArrayList<>());
        }
        case 5: {
            return fragment.getArgumentSafe("gutter_actions", new ArrayList<>());
        }
        }

        return fragment.getArgumentSafe("cancel_if_gutter_empty", Boolean.TRUE);
    }
}
