package com.syrino.android.app.callbacks;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Lets Gson build a {@link MNQuadConsumer} field when it reads saved JSON: code can't be restored from JSON,
 * so the field comes back as one that does nothing.
 */
public final class MNQuadConsumerInstanceCreator implements InstanceCreator<MNQuadConsumer<Object, Object, Object, Object>>
{
    @Override
    public MNQuadConsumer<Object, Object, Object, Object> createInstance(Type type)
    {
        return (first, second, third, fourth) -> { };
    }
}
