package com.syrino.android.app.callbacks;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Lets Gson build a {@link MNBiConsumer} field when it reads saved JSON: code can't be restored from JSON,
 * so the field comes back as one that does nothing.
 */
public final class MNBiConsumerInstanceCreator implements InstanceCreator<MNBiConsumer<Object, Object>>
{
    @Override
    public MNBiConsumer<Object, Object> createInstance(Type type)
    {
        return (first, second) -> { };
    }
}
