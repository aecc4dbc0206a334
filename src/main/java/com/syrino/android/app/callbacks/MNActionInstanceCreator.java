package com.syrino.android.app.callbacks;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Lets Gson build a {@link MNAction} field when it reads saved JSON: code can't be restored from JSON,
 * so the field comes back as one that does nothing.
 */
public final class MNActionInstanceCreator implements InstanceCreator<MNAction>
{
    @Override
    public MNAction createInstance(Type type)
    {
        return () -> { };
    }
}
