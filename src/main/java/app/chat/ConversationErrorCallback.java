/*
 * Handles a failed reaction command on a conversation. kind 0 sends the error to
 * onRemoveReactionError and any other kind to onAddReactionError. Both handlers get the same seven
 * stored values, followed by the CommandError cast from the callback argument.
 */
package app.chat;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.features.chat.data.Conversation;

import java.io.Serializable;
import java.util.List;

public final class ConversationErrorCallback implements MNConsumer, Serializable {

    public final int kind;
    public final Conversation conversation;
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final Conversation otherConversation;
    public final long cursor;
    public final List members;

    /**
     * The constructor order (kind, cursor, conversation, otherConversation, title, subtitle,
     * members, enabled) differs from the handler order, where title, subtitle and enabled come
     * before otherConversation, cursor and members. When editing, match arguments by name, not by
     * position.
     */
    public ConversationErrorCallback(int kind, long cursor, Conversation conversation, Conversation otherConversation, String title, String subtitle, List members, boolean enabled) {
        super();
        this.kind = kind;
        this.conversation = conversation;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.otherConversation = otherConversation;
        this.cursor = cursor;
        this.members = members;
    }

    @Override
    public void acceptThrows(Object obj) {
        switch (this.kind) {
            case 0:
                Conversation.onRemoveReactionError(this.conversation, this.title, this.subtitle, this.enabled, this.otherConversation, this.cursor, this.members, (CommandError) obj);
                return;
            default:
                Conversation.onAddReactionError(this.conversation, this.title, this.subtitle, this.enabled, this.otherConversation, this.cursor, this.members, (CommandError) obj);
        }
    }
}
