/*
 * A Throwable whose fillInStackTrace just returns this, so constructing one captures no stack
 * trace.
 */
package app.rx.notification;

public final class StacklessThrowable extends Throwable
{
	private static final long serialVersionUID = -4649703670690200604L;

	@Override
	public final Throwable fillInStackTrace()
	{
		return this;
	}

	public StacklessThrowable(
			String str)
	{
		super(str);
	}
}
