package com.syrino.android.app.callbacks;

/**
 * The event that {@link OnScrollChangedEventObservable} emits each time the view tree scrolls. It
 * carries no data.
 */
public final class OnScrollChangedEvent
{
    private OnScrollChangedEvent()
    {
    }

    public static OnScrollChangedEvent create()
    {
        return new OnScrollChangedEvent();
    }
}
