/*
 * Holds the arguments of one reaction change on a conversation so the call can run later through
 * Kotlin's Function0. Nothing runs until invoke is called, and each invoke repeats the call. The
 * eight constructor parameters match ConversationErrorCallback's in type and order.
 */
package app.chat;

import com.syrino.android.features.chat.data.Conversation;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind 0 runs updateReaction and any other kind runs deleteReaction. Both get the same stored
 * arguments in the same order; neither has a result, so Unit is returned.
 */
public final class DeferredConversationCall implements Function0 {
    public final int kind;
    public final Conversation conversation;
    public final Conversation otherConversation;
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final long cursor;
    public final List members;

    /**
     * Constructor order differs from the order invoke passes the values, where enabled, cursor and
     * members come last. Match arguments by name when changing either side.
     */
    public DeferredConversationCall(int kind, long cursor, Conversation conversation, Conversation otherConversation, String title, String subtitle, List members, boolean enabled) {
        super();
        this.kind = kind;
        this.conversation = conversation;
        this.otherConversation = otherConversation;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.cursor = cursor;
        this.members = members;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                Conversation.updateReaction(this.conversation, this.otherConversation, this.title, this.subtitle, this.enabled, this.cursor, this.members);
                return Unit.INSTANCE;
            default:
                Conversation.deleteReaction(this.conversation, this.otherConversation, this.title, this.subtitle, this.enabled, this.cursor, this.members);
                return Unit.INSTANCE;
        }
    }
}
