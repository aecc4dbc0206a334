/*
 * Acts on an id chosen by mode. Mode 0 shows an InviteFragment for the space with that id, mode 1
 * sends a navigation command to that space's management settings, and any other value only writes
 * a debug log line. The long id goes unchanged into each call.
 */
package app.callbacks2;

import app.text.LogFormatter;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings;
import com.syrino.android.features.invite.screens.InviteFragment;
import com.syrino.android.features.notifications.NotificationManager;
import com.syrino.android.utils.NavigationUtilsKt;

import java.io.Serializable;

import timber.log.Timber;

public final class InviteNotificationAction implements MNAction, Serializable
{
  public final int mode;
  public final long id;

  public InviteNotificationAction(final long id, final int mode)
  {
    this.mode = mode;
    this.id = id;
  }

  @Override
  public void runThrows()
  {
    final int mode = this.mode;
    final long id = this.id;
    switch(mode) {
      case 0:
        InviteFragment.Companion.createForSpace(id).show();
        break;
      case 1:
        NavigationUtilsKt.sendNavigationCommand(new NavigateToSpaceManagementSettings(this.id));
        break;
      default:
        final NotificationManager manager = NotificationManager.INSTANCE;
        // The message is built by LogFormatter.concat from the id and the two literal pieces
        // around it.
        Timber.d(LogFormatter.concat(id, "Notification ", " got marked as read"), new Object[0]);
    }
  }
}
