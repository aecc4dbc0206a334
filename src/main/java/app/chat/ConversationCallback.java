/*
 * Sends one network result to a Conversation static handler chosen by kind. The stored
 * conversation and action are passed along with the result, which is cast to the type that handler
 * expects. One class covers four result types, and the number given at construction decides which
 * handler runs.
 */
package app.chat;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.json.ListData;
import com.syrino.android.data.json.chat.ChatMessageData;
import com.syrino.android.data.json.chat.ChatUnreadCountData;
import com.syrino.android.data.json.chat.ConversationData;
import com.syrino.android.features.chat.data.Conversation;

import java.io.Serializable;

public final class ConversationCallback implements MNConsumer, Serializable {
    public final int kind;
    public final Conversation conversation;
    public final MNAction action;

    public ConversationCallback(Conversation conversation, MNAction action, int kind) {
        super();
        this.kind = kind;
        this.conversation = conversation;
        this.action = action;
    }

    @Override
    public void acceptThrows(Object obj) {
        // Each kind fixes the result type: 0 expects ChatUnreadCountData, 1 ConversationData, 2
        // ChatMessageData, and any other value ListData. A result of another type fails its cast
        // with ClassCastException before the handler runs.
        switch (this.kind) {
            case 0:
                Conversation.onMarkedRead(this.conversation, this.action, (ChatUnreadCountData) obj);
                return;
            case 1:
                Conversation.onConversationFetched(this.conversation, this.action, (ConversationData) obj);
                return;
            case 2:
                Conversation.onMessageSent(this.conversation, this.action, (ChatMessageData) obj);
                return;
            default:
                Conversation.onMessagesLoaded(this.conversation, this.action, (ListData) obj);
        }
    }
}
