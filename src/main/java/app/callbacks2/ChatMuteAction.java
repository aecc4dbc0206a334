/*
 * Updates the current user's muted or notification-disabled space lists after a toggle. The two
 * constructors differ only in parameter order, and that order selects the mode: (spaceId, enabled)
 * gives mode 1 and (enabled, spaceId) gives mode 0. Mode 0 edits the muted space-chat list. Mode 1
 * sets a SolmeBex's receive-notifications flag when the space is one, then edits the
 * disabled-notifications list and logs. In both modes, enabled true removes the space from the
 * list and false adds it.
 */
package app.callbacks2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.models.spaces.Spaces;
import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.app.models.spaces.api.Space;
import com.syrino.android.data.models.User;
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment;

import java.io.Serializable;

import timber.log.Timber;

public final class ChatMuteAction implements MNAction, Serializable
{
  public final int mode;
  public final boolean enabled;
  public final long spaceId;

  public ChatMuteAction(final long spaceId, final boolean enabled)
  {
    this.mode = 1;
    this.spaceId = spaceId;
    this.enabled = enabled;
  }

  public ChatMuteAction(final boolean enabled, final long spaceId)
  {
    this.mode = 0;
    this.enabled = enabled;
    this.spaceId = spaceId;
  }

  @Override
  public void runThrows()
  {
    final int mode = this.mode;
    final boolean enabled = this.enabled;
    final long spaceId = this.spaceId;
    switch (mode)
    {
      case 0:
        // Here enabled means the chat is on, so true unmutes: space 42 with enabled true is
        // removed from the muted list, and with false it is added.
        if(enabled)
        {
          User.Companion.current().removeMutedSpaceChatConversation(spaceId);
        }
        else
        {
          User.Companion.current().addMutedSpaceChatConversation(spaceId);
        }
        break;
      default:
        final SettingsNotificationsFragment.Companion companion = SettingsNotificationsFragment.Companion;
        final Space space = Spaces.INSTANCE.get(spaceId);
        SolmeBex solmeBex = null;
        // Only a SolmeBex gets the receive-notifications flag. A missing or other kind of space
        // skips that step but still updates the user's disabled list.
        if (space instanceof SolmeBex)
        {
          solmeBex = (SolmeBex)space;
        }
        if (solmeBex != null)
        {
          solmeBex.setReceiveNotifications(enabled);
        }
        if (enabled)
        {
          User.Companion.current().removeNotificationDisabledSpace(spaceId);
        }
        else
        {
          User.Companion.current().addNotificationDisabledSpace(spaceId);
        }
        Timber.d("Successfully updates space notification flag: " + spaceId + ": " + enabled, new Object[0]);
    }
  }
}
