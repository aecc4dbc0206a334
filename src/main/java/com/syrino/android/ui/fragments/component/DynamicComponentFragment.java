package com.syrino.android.ui.fragments.component;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.ui.components.todo.base.BaseComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * A component screen whose content is built as data arrives, such as info screens of stacked
 * cards. Besides the header, body and footer it can show a special header at the top of the
 * scrolling body, so that the header scrolls away with the content.
 */
public abstract class DynamicComponentFragment extends BaseComponentFragment
{
    private final List<BaseComponent<?, ?>> mSpecialHeader = new ArrayList<>();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        mSpecialHeader.clear();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows the component above the body components, replacing the special header shown before.
     */
    public void setSpecialHeaderComponent(BaseComponent<?, ?> component)
    {
        for (BaseComponent<?, ?> previous : new ArrayList<>(mSpecialHeader)) remove(mSpecialHeader, previous);
        add(mSpecialHeader, component, mBinding == null ? null : mBinding.componentFragmentBody, 0);
    }
}
