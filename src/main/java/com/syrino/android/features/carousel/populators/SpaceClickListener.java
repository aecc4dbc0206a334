/*
 * On click, sends a NavigateToSpace command for the stored space's id on the application's
 * navigation bus, within the application scope.
 */
package com.syrino.android.features.carousel.populators;

import android.view.View;

import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.app.navigation.commands.NavigateToSpace;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.presenters.utils.RxUtil;

import callbacks.IndexedCallback;

final public class SpaceClickListener
        implements View.OnClickListener
{
    /**
     * This must be set before a click, as setClickHandler(SolmeBex, ...) in the base populator
     * does. If it is null, the click throws NullPointerException.
     */
    public SolmeBex space;

    @Override
    final public void onClick(View v)
    {
        MBApplication.getNavigationBus()
                .send(new NavigateToSpace(space.getId(), null, null, null, null, null, true, new IndexedCallback(18), RxUtil.getEmptyConsumer()), MBApplication.getScope());
    }
}
