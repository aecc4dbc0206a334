/*
 * Applies one space's notification on/off flag in three places when runThrows runs: the settings
 * object's value, the cached space when it is a SolmeBex, and the current user's list of
 * notification-disabled spaces. It then logs the space id and flag through Timber.
 */
package app.spaces.notifications;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.models.spaces.Spaces;
import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.app.models.spaces.api.Space;
import com.syrino.android.data.json.NotificationSettingsData;
import com.syrino.android.data.models.User;

import java.io.Serializable;

import timber.log.Timber;

public final class SpaceNotificationUpdateAction implements MNAction, Serializable
{
	@Override
	public final void runThrows()
	{
		// Written first and unconditionally, so settings changes even when the lookup finds no
		// SolmeBex.
		this.settings.value = enabled;

		Spaces spaces = Spaces.INSTANCE;
		long spaceId = this.spaceId;
		Space space = spaces.get(spaceId);
		SolmeBex solmeBex;
		// An absent or non-SolmeBex space is skipped. Only the settings and the user list change.
		if (space instanceof SolmeBex)
		{
			solmeBex = (SolmeBex) space;
		}
		else
		{
			solmeBex = null;
		}

		if (solmeBex != null)
		{
			solmeBex.setReceiveNotifications(enabled);
		}

		// true removes spaceId from the current user's disabled spaces and false adds it. For
		// example, spaceId 42 with enabled false marks 42 as disabled.
		if (enabled)
		{
			User.Companion.current()
					.removeNotificationDisabledSpace(spaceId);
		}
		else
		{
			User.Companion.current()
					.addNotificationDisabledSpace(spaceId);
		}

		Timber.Forest.d("Successfully updates space notification flag: " + spaceId + ": " + enabled);
	}

	public final boolean enabled;

	public final NotificationSettingsData settings;

	public final long spaceId;

	/**
	 * The parameters arrive as settings, flag, id, the same values runThrows later reads.
	 */
	public SpaceNotificationUpdateAction(
			NotificationSettingsData notificationSettingsData, boolean enabled, long spaceId)
	{
		this.settings = notificationSettingsData;
		this.enabled = enabled;
		this.spaceId = spaceId;
	}
}
