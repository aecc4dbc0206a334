/*
 * Supplies a new link-editing component each time run is called. The component's editor action and
 * focus events are routed back to the personal links fragment.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNResult;
import com.syrino.android.features.profile.components.LinkEditComponent;
import com.syrino.android.features.profile.components.LinkEditModel;

public final class LinkEditComponentProvider
    implements MNResult
{
    public final PersonalLinksEditFragment fragment;

    public LinkEditComponentProvider(PersonalLinksEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final Object run()
    {
        PersonalLinksEditFragment.Companion companion = PersonalLinksEditFragment.Companion;
        LinkEditModel linkEditModel = new LinkEditModel();
        // Codes 2 and 3 choose which handling each listener applies. Each call builds its own
        // model, so two components never share one.
        linkEditModel.setOnEditorActionListener(new PersonalLinksEditListener(this.fragment, 2));
        linkEditModel.setOnEditorFocusListener(new PersonalLinksEditListener(this.fragment, 3));
        return new LinkEditComponent(linkEditModel);
    }
}
