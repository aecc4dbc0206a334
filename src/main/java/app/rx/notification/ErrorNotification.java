/*
 * Wraps a Throwable so two wrappers are equal when ObjectHelper.equals finds their errors equal.
 * toString prints the wrapper as NotificationLite.Error[...].
 */
package app.rx.notification;

import io.reactivex.internal.functions.ObjectHelper;

import java.io.Serializable;

public final class ErrorNotification implements Serializable
{
	private static final long serialVersionUID = -8759979445933046293L;

	public final Throwable error;

	public ErrorNotification(
			Throwable theerror)
	{
		error = theerror;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (obj instanceof ErrorNotification)
		{
			ErrorNotification th2 = (ErrorNotification) obj;
			return ObjectHelper.equals(error, th2.error);
		}

		return false;
	}

	@Override
	public final int hashCode()
	{
		// Uses the error's own hash, so equal errors give equal hashes as equals requires. error
		// must be non-null for this call.
		return error.hashCode();
	}

	@Override
	public final String toString()
	{
		return "NotificationLite.Error[" + error + "]";
	}
}
