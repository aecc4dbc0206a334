/*
 * Produces identifiers. It gives process-wide sequential ids from one atomic counter, optionally
 * prefixed with a label or a class name and hash code, plus random request codes and random UUID
 * strings.
 */
package com.syrino.android.models.utils;

import util.MessageFormatter;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class IdFactory
{
    /**
     * Starts at 0 each time the class is loaded. getAndIncrement keeps ids distinct across
     * threads, but only within that process.
     */
    public static final AtomicLong idCounter = new AtomicLong();
    public static final Random random        = new Random();

    public static String generate()
    {
        return String.valueOf(idCounter.getAndIncrement());
    }

    public static String generate(String prefix)
    {
        Locale.getDefault();
        return MessageFormatter.join(prefix, ":", generate());
    }

    /**
     * For an object of class Foo whose hashCode is 42, the prefix passed on is "Foo@42", followed
     * by ":" and the next counter value.
     */
    public static String generate(Object object)
    {
        return generate(String.format(Locale.getDefault(), "%s@%d",
                                      object.getClass().getSimpleName(),
                                      object.hashCode()));
    }

    public static String generate(Class<?> type)
    {
        return generate(String.format(Locale.getDefault(), "%s@%d",
                                      type.getSimpleName(),
                                      type.hashCode()));
    }

    /**
     * The bound is exclusive, so this returns 0 to 65534.
     */
    public static int generateActivityResultRequestCode()
    {
        return random.nextInt(65535);
    }

    public static String generateUuid()
    {
        return UUID.randomUUID().toString();
    }
}
