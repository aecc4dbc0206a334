package com.syrino.android.features.live.components;

import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What the screen shows while a live room gets ready: messages shown in turn, each for
 * messageFrequencyMillis, then an end message for endMessageMillis and a short countdown. The
 * handlers run once every message was shown (a round) and once the countdown is over.
 */
public class LiveBroadcastLoadingModel extends BaseComponentModel<LiveBroadcastLoadingModel>
{
    private List<String> messagesList = new ArrayList<>();
    private String endMessage = "";
    private long endMessageMillis = 0L;
    private long messageFrequencyMillis = 3000L;
    private int countdown = 3;
    @Nullable private MNAction onLoadingFinishes;
    @Nullable private MNAction onMessagesRoundComplete;

    public List<String> getMessagesList() { return messagesList; }

    public void setMessagesList(List<String> messagesList) { this.messagesList = new ArrayList<>(messagesList); }

    public String getEndMessage() { return endMessage; }

    public void setEndMessage(String endMessage) { this.endMessage = endMessage; }

    public long getEndMessageMillis() { return endMessageMillis; }

    public void setEndMessageMillis(long endMessageMillis) { this.endMessageMillis = endMessageMillis; }

    public long getMessageFrequencyMillis() { return messageFrequencyMillis; }

    public int getCountdown() { return countdown; }

    @Nullable
    public MNAction getOnLoadingFinishes() { return onLoadingFinishes; }

    public void setOnLoadingFinishes(@Nullable MNAction onLoadingFinishes) { this.onLoadingFinishes = onLoadingFinishes; }

    @Nullable
    public MNAction getOnMessagesRoundComplete() { return onMessagesRoundComplete; }

    public void setOnMessagesRoundComplete(@Nullable MNAction onMessagesRoundComplete) { this.onMessagesRoundComplete = onMessagesRoundComplete; }
}
