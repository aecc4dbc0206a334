/*
 * Sends in-process broadcasts through LocalBroadcastManager and records, for each fragment, which
 * receiver listens for which message. registerLocalReceiver registers a receiver and adds it to a
 * shared static map. toggleBroadcasts unregisters or re-registers every tracked receiver of a
 * fragment and keeps them tracked. unregisterLocalReceiver stops one receiver and drops its entry.
 * Every call reaches LocalBroadcastManager through MBApplication.getContext().
 */
package com.syrino.android.legacy;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.ui.fragments.MBFragment;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

import support.BundleReceiver;

@kotlin.Deprecated(message = "Please use Event Bus. Beep Beep")
public class BroadcastUtil
{
    /**
     * Maps each fragment to a bidirectional map from message name to receiver. The BiMap keeps
     * both sides unique, so a receiver is tracked under one message only, and
     * unregisterLocalReceiver can look it up by receiver through inverse().
     */
    public static final HashMap<MBFragment, BiMap<String, BroadcastReceiver>> receiversByFragment = new HashMap<>();

    public static void sendLocalBroadcast(String inMessage)
    {
        sendLocalBroadcast(inMessage, new Bundle());
    }

    public static void sendLocalBroadcast(String inMessage, Bundle extras)
    {
        Timber.d("Sending Broadcast: %s", inMessage);

        Intent intent = new Intent(inMessage);
        // The payload key is set even when extras is null, using an empty Bundle, so receivers
        // always find a Bundle under "message_payload".
        if (extras != null)
        {
            intent.putExtra("message_payload", extras);
        }
        else
        {
            intent.putExtra("message_payload", new Bundle());
        }
        LocalBroadcastManager.getInstance(MBApplication.getContext()).sendBroadcast(intent);
    }

    public static BroadcastReceiver registerLocalReceiver(MBFragment fragment, String inMessage, MNConsumer<Bundle> worker)
    {
        Timber.d("Registering Broadcast Receiver for %s: %s", fragment.getFragmentTag(), inMessage);

        BroadcastReceiver receiver = new BundleReceiver(worker, inMessage);
        IntentFilter filter = new IntentFilter(inMessage);
        LocalBroadcastManager.getInstance(MBApplication.getContext()).registerReceiver(receiver, filter);

        // The first registration for a fragment creates its map, and later registrations reuse it.
        if (!receiversByFragment.containsKey(fragment))
        {
            receiversByFragment.put(fragment, HashBiMap.create());
        }
        BiMap<String, BroadcastReceiver> receivers = receiversByFragment.get(fragment);
        // A second registration of the same message on the same fragment replaces the tracked
        // receiver for that message and unregisters the earlier one.
        BroadcastReceiver previous = receivers.put(inMessage, receiver);
        if (previous != null) LocalBroadcastManager.getInstance(MBApplication.getContext()).unregisterReceiver(previous);

        return receiver;
    }

    /**
     * With toggle false, each receiver is unregistered but stays in the map, so a later call with
     * true registers the same receivers again, each with a new filter for its message. A fragment
     * with nothing tracked returns before anything is logged.
     */
    public static void toggleBroadcasts(MBFragment fragment, boolean toggle)
    {
        if (!receiversByFragment.containsKey(fragment))
        {
            return;
        }

        StringBuilder toggled = new StringBuilder();

        toggled.append(toggle ? "Resuming " : "Suspending ");
        toggled.append("Broadcast Receivers for ").append(fragment.getFragmentTag()).append(":");

        for (Map.Entry<String, BroadcastReceiver> entry : receiversByFragment.get(fragment).entrySet())
        {
            toggled.append(" ").append(entry.getKey());

            if (toggle)
            {
                LocalBroadcastManager.getInstance(MBApplication.getContext()).registerReceiver(entry.getValue(), new IntentFilter(entry.getKey()));
            }
            else
            {
                LocalBroadcastManager.getInstance(MBApplication.getContext()).unregisterReceiver(entry.getValue());
            }
        }
        Timber.d(toggled.toString());
    }

    public static void unregisterLocalReceiver(MBFragment fragment, BroadcastReceiver receiver)
    {
        if (receiversByFragment.containsKey(fragment))
        {
            LocalBroadcastManager.getInstance(MBApplication.getContext()).unregisterReceiver(receiver);
            // The inverse view writes through to the fragment's BiMap, so removing the receiver
            // here also drops its message. Once the map is empty, the fragment is removed, and
            // later toggleBroadcasts calls for it return early.
            Map<BroadcastReceiver, String> inversed = receiversByFragment.get(fragment).inverse();
            Timber.d("Unregistered Broadcast Receiver for %s: %s", fragment.getFragmentTag(), inversed.get(receiver));

            inversed.remove(receiver);
            if (inversed.isEmpty()) receiversByFragment.remove(fragment);
        }
    }
}
