/*
 * Holds an RxJava Disposable in a final field and prints it inside
 * NotificationLite.Disposable[...]. A null disposable prints as null.
 */
package app.rx.notification;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;

public final class DisposableNotification implements Serializable
{
	private static final long serialVersionUID = -7482590109178395495L;

	public final Disposable disposable;

	public DisposableNotification(
			Disposable disposable0)
	{
		disposable = disposable0;
	}

	@Override
	public final String toString()
	{
		return "NotificationLite.Disposable[" + disposable + "]";
	}
}
