package com.syrino.android.ui.components.todo.base;

import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The ordered child components of a host component.
 */
public class ComponentGroup extends ArrayList<BaseComponent>
{
    /**
     * Adds at the index, or at the end for -1 or an index past the end.
     */
    public void addComponent(BaseComponent component, int index)
    {
        if (index < 0 || index > size()) add(component);
        else add(index, component);
    }

    public boolean containsComponent(BaseComponent component)
    {
        return contains(component);
    }

    public boolean removeComponent(BaseComponent component)
    {
        return remove(component);
    }

    /**
     * Applies each child's own margins, once the children's views are in the container.
     */
    public void applyMargins(ViewGroup container)
    {
        for (BaseComponent component : this) {
            if (component.hasRootView() && component.getRootView().getParent() == container) {
                component.applyMargins();
            }
        }
    }
}
