/*
 * Receives the outcome of a member-events request for the adapter. Type 0 converts each returned
 * event instance into an Event, keeping their order, and passes the list to onFetchSuccess. Any
 * other type passes the argument, as a CommandError, to onFetchFail.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.EventData;
import com.syrino.android.data.json.EventInstanceData;
import com.syrino.android.data.json.ListData;
import com.syrino.android.data.models.Event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class MemberEventsFetchCallback implements MNConsumer, Serializable {
    // 0: fetch succeeded, otherwise: fetch failed
    public final int type;
    public final MemberEventsAdapter adapter;

    @Override
    public final void acceptThrows(Object object) {
        switch (this.type) {
            case 0:
                ListData response = (ListData) object;
                MemberEventsAdapter memberEventsAdapter = this.adapter;
                // getClass only fails fast with a NullPointerException when adapter is null.
                memberEventsAdapter.getClass();
                ArrayList arrayList = new ArrayList();
                // An empty items list still reaches onFetchSuccess as an empty list, which is how
                // the adapter's empty-list check gets to run.
                Iterator it = response.items.iterator();
                while (it.hasNext()) {
                    arrayList.add(new Event(EventData.createFromInstance((EventInstanceData) it.next())));
                }
                memberEventsAdapter.onFetchSuccess(arrayList);
                return;
            default:
                this.adapter.onFetchFail((CommandError) object);
                return;
        }
    }

    public MemberEventsFetchCallback(MemberEventsAdapter memberEventsAdapter, int type) {
        this.type = type;
        this.adapter = memberEventsAdapter;
    }
}
