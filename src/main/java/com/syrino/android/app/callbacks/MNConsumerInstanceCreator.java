package com.syrino.android.app.callbacks;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Lets Gson build a {@link MNConsumer} field when it reads saved JSON: code can't be restored from JSON,
 * so the field comes back as one that does nothing.
 */
public final class MNConsumerInstanceCreator implements InstanceCreator<MNConsumer<Object>>
{
    @Override
    public MNConsumer<Object> createInstance(Type type)
    {
        return value -> { };
    }
}
