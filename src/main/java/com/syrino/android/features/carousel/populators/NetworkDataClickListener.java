package com.syrino.android.features.carousel.populators;

import android.view.View;

import com.syrino.android.app.navigation.commands.NavigateToSpace;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.json.space.NetworkData;

/**
 * A click on a discovery card of a network: opens that network. network must be set before the
 * first click.
 */
final public class NetworkDataClickListener
        implements View.OnClickListener
{
    public NetworkData network;

    @Override
    final public void onClick(View v)
    {
        MBApplication.getNavigationBus()
                .send(new NavigateToSpace(network.id), MBApplication.getScope());
    }
}
