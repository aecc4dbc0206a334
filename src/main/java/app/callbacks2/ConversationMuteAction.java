/*
 * Toggles mute for a chat. It goes through the Conversation object when one is held and through a
 * network request by space id otherwise, and both paths receive the same ChatMuteAction listener.
 */
package app.callbacks2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.features.chat.data.Conversation;

import java.io.Serializable;

public final class ConversationMuteAction implements MNAction, Serializable
{
  public final Conversation conversation;
  public final ChatMuteAction listener;
  public final long spaceId;
  public final boolean muted;

  public ConversationMuteAction(final Conversation conversation,
                                final ChatMuteAction listener,
                                final long spaceId,
                                final boolean muted)
  {
    this.conversation = conversation;
    this.listener = listener;
    this.spaceId = spaceId;
    this.muted = muted;
  }

  @Override
  public void runThrows()
  {
    final Conversation conversation = this.conversation;
    final ChatMuteAction listener = this.listener;
    if (conversation != null)
    {
      // The conversation takes precedence, so spaceId and muted are not used on this path.
      conversation.toggleMute(MBApplication.Companion.getMainActivity(), listener);
    }
    else
    {
      // The request sends the negation of muted, so a chat recorded as muted (true) is sent false,
      // which asks to unmute. MuteDeepLinkConsumer mode 0 receives the unnegated value.
      NetworkPresenter.INSTANCE.updateMuteForConversation(
        FragmentNavigator.INSTANCE.getSubscriptionHandler(),
        this.spaceId,
        !this.muted,
        this.listener,
        new MuteDeepLinkConsumer(this.muted, 0)
      );
    }
  }
}
