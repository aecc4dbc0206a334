/*
 * Runs an action against the personal links editor. Both variants end by calling applyToItems. Any
 * type other than 0 first hides the soft keyboard from the fragment's view.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;

import java.io.Serializable;

public final class PersonalLinksEditAction implements MNAction, Serializable {
    // 0: apply directly, otherwise: hide the keyboard first
    public final int type;
    public final PersonalLinksEditFragment fragment;

    public PersonalLinksEditAction(PersonalLinksEditFragment personalLinksEditFragment, int type) {
        this.type = type;
        this.fragment = personalLinksEditFragment;
    }

    @Override
    public final void runThrows() {
        int type = this.type;
        PersonalLinksEditFragment personalLinksEditFragment = this.fragment;
        switch (type) {
            case 0: {
                PersonalLinksEditFragment.Companion companion = PersonalLinksEditFragment.Companion;
                personalLinksEditFragment.applyToItems();
                return;
            }
            default: {
                PersonalLinksEditFragment.Companion companion = PersonalLinksEditFragment.Companion;
                // The keyboard is hidden before the items are applied, using the fragment's own
                // view, so the keyboard is already closing when the items are applied.
                AppUtil.hideKeyboard(personalLinksEditFragment.getView());
                personalLinksEditFragment.applyToItems();
                return;
            }
        }
    }
}
