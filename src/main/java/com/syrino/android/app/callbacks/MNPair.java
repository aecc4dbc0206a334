/*
 * Holds two serializable values with null-safe value equality, so a pair can be compared, hashed
 * and serialized.
 */
package com.syrino.android.app.callbacks;

import java.io.Serializable;
import java.util.Objects;

/**
 * A serializable pair of values.
 */
public class MNPair<F extends Serializable,S extends Serializable> implements Serializable
{
    public final F first;
    public final S second;

    public MNPair(F first, S second)
    {
        this.first = first;
        this.second = second;
    }

    public static <A extends Serializable,B extends Serializable> MNPair<A,B> create(A a, B b)
    {
        return new MNPair<>(a, b);
    }

    @Override
    public boolean equals(Object other)
    {
        if(!(other instanceof MNPair))
        {
            return false;
        }

        MNPair otherAsPair = (MNPair) other;

        // Compares both parts with Objects.equals, so null parts match only nulls.
        return Objects.equals(otherAsPair.first, first) && Objects.equals(otherAsPair.second, second);
    }

    @Override
    public int hashCode()
    {
        // XOR of the part hashes: (a, b) and (b, a) hash alike, and any pair of two equal parts
        // hashes to 0.
        return (first == null ? 0:first.hashCode())
            ^ (second == null ? 0:second.hashCode());
    }

    @Override
    public String toString()
    {
        // For example, parts 1 and 2 print as MNPair{1 2}.
        return "MNPair{" + first + " " + second + "}";
    }
}
