/*
 * Gson-mapped page of items plus counts reported by the server. Its helpers read the list and
 * return a default when the list is empty or an index is out of range.
 */
package com.syrino.android.data.json;

import com.google.gson.annotations.SerializedName;

import collections.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ListData<E> extends JsonData
{
    /**************************
    * VARIABLES
    *************************/

    @SerializedName("items")
    public List<E> items = new ArrayList<>();

    /**
     * Each count stays at -1 while nothing sets the field.
     */
    @SerializedName("total_count_after")
    public int totalCountAfter = -1;

    @SerializedName("total_count_before")
    public int totalCountBefore = -1;

    @SerializedName("total_count")
    public int totalCount = -1;

    /**************************
     * PUBLIC
     *************************/

    public E first()
    {
        // Throws IndexOutOfBoundsException on an empty list; firstOrDefault checks for that case
        // first.
        return items.get(0);
    }

    public E firstOrDefault(E defaultValue)
    {
        return isEmpty() ? defaultValue
                         : first();
    }

    public boolean hasMoreItems()
    {
        // e.g. 20 items loaded with totalCount 45 gives true; totalCount left at -1 always gives
        // false.
        return totalCount > items.size();
    }

    @Override
    public boolean isEmpty()
    {
        return items.isEmpty();
    }

    public E last()
    {
        // Returns the element that CollectionUtil.fromEnd gives for offset 1; lastOrDefault guards
        // the empty case.
        return CollectionUtil.fromEnd(1, items);
    }
    
    public E lastOrDefault(E defaultValue)
    {
        return isEmpty() ? defaultValue
                         : last();
    }

    public E safeGet(int index, E defaultValue)
    {
        // Negative or too-large indexes return defaultValue instead of throwing.
        return (index < 0 || index >= items.size())
               ? defaultValue
               : items.get(index);
    }

    public int size()
    {
        return items.size();
    }
}
