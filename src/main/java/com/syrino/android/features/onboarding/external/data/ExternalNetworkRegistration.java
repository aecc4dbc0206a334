/*
 * Holds the draft of an external network registration: a name plus a list of SelectableCategory,
 * from which request values are derived. fetchCreatorCategories asks NetworkPresenter for
 * onboarding data for the current fragment and passes this object and onSuccess to a
 * SwitchConsumer. The getters then turn the list into the ids of the selected standard categories
 * and an optional custom value.
 */
package com.syrino.android.features.onboarding.external.data;

import app.callbacks4.SwitchConsumer;

import collections.CollectionUtil;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.models.SelectableCategory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ExternalNetworkRegistration {
    public String name;
    public final ArrayList<SelectableCategory> creatorCategories = new ArrayList<>();

    public ExternalNetworkRegistration setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    /**
     * Name becomes an empty string, not null, so isDirty is false after clearing.
     */
    public void clear(){
        name = StringUtils.EMPTY;
        creatorCategories.clear();
    }

    /**
     * Any category in the list counts, whether it is selected or not.
     */
    public boolean isDirty() {
        return StringUtils.isNotBlank(name) ||
                !creatorCategories.isEmpty();
    }

    /**
     * Counts selected categories but skips a selected custom one with a blank value: a selected
     * standard entry plus a selected custom entry holding only spaces gives 1.
     */
    public static int getSelectedCategoriesCount(List<SelectableCategory> categories) {
        int count = 0;
        for (SelectableCategory category : categories) {
            if (!category.isSelected()) continue;
            if (!category.isCustom() ||
                    !StringUtils.isBlank(category.getValue())) {
                count++;
            }
        }

        return count;
    }

    public void fetchCreatorCategories(MNAction onSuccess, MNConsumer<CommandError> onError) {
        NetworkPresenter.getOnboarding(
                FragmentNavigator.getCurrentFragment(),
                new SwitchConsumer(this, onSuccess, 1),
                onError
        );
    }

    public List<SelectableCategory> getCreatorCategories() {
        // Returns a copy, so changes made by the caller do not reach creatorCategories.
        return new ArrayList<>(creatorCategories);
    }

    public List<String> getCreatorCategoryIds() {
        List<String> creatorCategoryIds = new ArrayList<>();
        for (SelectableCategory category : creatorCategories) {
            if (!category.isSelected()) continue;
            if (!category.isCustom()) {
                creatorCategoryIds.add(category.getId());
            }
        }

        // Null rather than an empty list when no selected standard category exists.
        return creatorCategoryIds.isEmpty()
                ? null
                : creatorCategoryIds;
    }

    public String getCustomCreatorCategory() {
        // An empty list returns null before fromEnd is asked for an element.
        if (creatorCategories.isEmpty()) return null;

        // Only this entry is checked; its value is returned when it is selected, custom and not
        // blank, and null otherwise.
        SelectableCategory customCategory = (SelectableCategory) CollectionUtil.fromEnd(1, creatorCategories);
        return customCategory.isSelected() && customCategory.isCustom() && StringUtils.isNotBlank(customCategory.getValue())
                ? customCategory.getValue()
                : null;
    }
}
