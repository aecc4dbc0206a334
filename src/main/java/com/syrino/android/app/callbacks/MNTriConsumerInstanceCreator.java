package com.syrino.android.app.callbacks;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Lets Gson build a {@link MNTriConsumer} field when it reads saved JSON: code can't be restored from JSON,
 * so the field comes back as one that does nothing.
 */
public final class MNTriConsumerInstanceCreator implements InstanceCreator<MNTriConsumer<Object, Object, Object>>
{
    @Override
    public MNTriConsumer<Object, Object, Object> createInstance(Type type)
    {
        return (first, second, third) -> { };
    }
}
