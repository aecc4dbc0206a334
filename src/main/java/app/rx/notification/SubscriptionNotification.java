/*
 * Holds a Reactive Streams Subscription in a final field and prints it as
 * NotificationLite.Subscription[...]. Equality is object identity, because equals is not
 * overridden.
 */
package app.rx.notification;

import java.io.Serializable;

import org.reactivestreams.Subscription;

public final class SubscriptionNotification implements Serializable
{
	private static final long serialVersionUID = -1322257508628817540L;

	public final Subscription subscription;

	public SubscriptionNotification(
			Subscription subscription0)
	{
		subscription = subscription0;
	}

	@Override
	public final String toString()
	{
		return "NotificationLite.Subscription[" + subscription + "]";
	}
}
