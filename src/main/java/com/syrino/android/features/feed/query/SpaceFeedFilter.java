/*
 * Keeps a user's feed filter selection as a map from filter id to entry, plus an optional sort
 * entry, and turns them into query values: the filter ids as a string array and the sort id as a
 * string. A space seeds it through createDefaultForSpace and later prunes it through synchronize,
 * which drops filter ids the space no longer offers and falls back to the space's default sort.
 * The default sort id given to the constructor decides whether the current sort counts as default,
 * so both a null sort and that sort count as default.
 */
package com.syrino.android.features.feed.query;

import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.features.feed.data.FeedQueryEntryData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Used to store information about the filter set currently selected by a user
 */
public class SpaceFeedFilter implements Serializable
{
    private final HashMap<String, FeedQueryEntryData> mFilterSet = new HashMap<>();

    private FeedQueryEntryData mSort = null;
    private final String mDefaultSortId;

    public SpaceFeedFilter(String defaultSortId)
    {
        mDefaultSortId = defaultSortId;
    }

    public static SpaceFeedFilter createDefaultForSpace(OwnableSpace space)
    {
        SpaceFeedFilter feedFilter = new SpaceFeedFilter(space.getFeedFeature().getDefaultFeedSortId());
        feedFilter.setSort(space.getFeedFeature().getDefaultFeedSortEntry());
        return feedFilter;
    }

    public void addFilter(FeedQueryEntryData filter)
    {
        // Keyed by id, so adding an entry whose id is already present replaces the earlier one.
        mFilterSet.put(filter.id, filter);
    }

    public void addFilterFromContentType(OwnableSpace space, String content)
    {
        // Each space filter whose id matches the mapped id is added; if none matches, nothing
        // changes.
        String filterId = FeedQueryEntryData.getFilterIdFromContentType(content);

        for(FeedQueryEntryData f : space.getFeedFeature().getFeedFilters())
        {
            if(f.id.equals(filterId))
            {
                addFilter(f);
            }
        }
    }

    public void clearCustomSort()
    {
        mSort = null;
    }

    public void clearFilters()
    {
        mFilterSet.clear();
    }

    public SpaceFeedFilter copy()
    {
        SpaceFeedFilter copy = new SpaceFeedFilter(mDefaultSortId);

        for(FeedQueryEntryData f : mFilterSet.values())
        {
            // Entries are copied through their own copy method into a new map, so adding or
            // removing filters on the copy leaves this filter's map untouched.
            FeedQueryEntryData filterCopy = f.copy();
            copy.mFilterSet.put(filterCopy.id, filterCopy);
        }

        if (mSort != null)
        {
            copy.mSort = mSort.copy();
        }

        return copy;
    }

    public boolean equals(SpaceFeedFilter otherFilter)
    {
        if (otherFilter == null)
        {
            return false;
        }

        // Only filter ids are compared, not entry contents. A missing sort and a sort equal to the
        // default are unequal here, although isDefaultSort treats both as default.
        if (mFilterSet.size() != otherFilter.mFilterSet.size())
        {
            return false;
        }

        for(FeedQueryEntryData f : mFilterSet.values())
        {
            if(!otherFilter.hasFilter(f.id))
            {
                return false;
            }
        }

        if( (!hasSort()) && (!otherFilter.hasSort()))
        {
            return true;
        }

        return hasSort() && otherFilter.hasSort() && StringUtils.equals(getSort().id, otherFilter.getSort().id);
    }

    public List<FeedQueryEntryData> getFeedQueryEntries()
    {
        return new ArrayList<>(mFilterSet.values());
    }

    public int getFilterAndSortCount()
    {
        // For example, two filters and a sort other than the default give 3, and a null sort adds
        // nothing.
        return getFilterCount() + (isDefaultSort() ? 0 : 1);
    }

    public int getFilterCount()
    {
        return mFilterSet.size();
    }

    public String[] getFilterQueryValue()
    {
        if(!hasFilters())
        {
            // Returns null rather than an empty array when nothing is selected, and the id order
            // follows HashMap iteration, so it is unspecified.
            return null;
        }

        String[] result = new String[mFilterSet.keySet().size()];
        mFilterSet.keySet().toArray(result);

        return result;
    }

    public FeedQueryEntryData getSort()
    {
        return mSort;
    }

    public String getSortQueryValue()
    {
        if(!hasSort())
        {
            return null;
        }

        return mSort.id;
    }

    public boolean hasFilter(String id)
    {
        return mFilterSet.containsKey(id);
    }

    public boolean hasFilters()
    {
        return getFilterCount() > 0;
    }

    public boolean hasSort()
    {
        return mSort != null;
    }

    public boolean isDefault()
    {
        return mFilterSet.isEmpty() && isDefaultSort();
    }

    public boolean isDefaultSort()
    {
        return mSort == null || StringUtils.equals(mSort.id, mDefaultSortId);
    }

    public boolean isSort(String sortId)
    {
        return hasSort() && mSort.id.equals(sortId);
    }

    public void removeFilter(String id)
    {
        mFilterSet.remove(id);
    }

    public void setSort(FeedQueryEntryData sort)
    {
        mSort = sort;
    }

    public void synchronize(OwnableSpace space)
    {
        // Drop selected filters that the space no longer offers
        HashSet<String> filters = new HashSet<>();

        for(FeedQueryEntryData f : space.getFeedFeature().getFeedFilters())
        {
            filters.add(f.id);
        }

        // Removal goes through the iterator because removing from the key set while a for-each
        // loop walks it would throw ConcurrentModificationException.
        for (Iterator<String> fi = mFilterSet.keySet().iterator(); fi.hasNext();)
        {
            String id = fi.next();

            if (!filters.contains(id))
            {
                fi.remove();
            }
        }

        // Keep the current sort only if the space still offers it
        if (hasSort())
        {
            for(FeedQueryEntryData s : space.getFeedFeature().getFeedSorts())
            {
                if (isSort(s.id))
                {
                    return;
                }
            }
        }

        // Reached when there is no sort or the current sort is not among the space's sorts, so a
        // sort id the space has dropped is replaced by the space's default sort entry.
        setSort(space.getFeedFeature().getDefaultFeedSortEntry());
    }
}
