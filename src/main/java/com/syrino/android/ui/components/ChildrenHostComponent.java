/*
 * Holds child components in a ComponentGroup and mirrors them as views inside an attached
 * LinearLayout. The group is updated first, and views are created either in populateView or right
 * away in addChild once the layout, container and inflater exist. childPolicy controls whether
 * children are accepted and whether loadChildren hands this component to dynamicChildLoader before
 * running its trigger action. attachChildContainer must be called before any views can be added,
 * and removal depends on the container and an initialized layout.
 */
package com.syrino.android.ui.components;

import app.dispatch2.CallbackDispatcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.constants.ChildComponentPolicy;
import com.syrino.android.ui.components.todo.base.BaseComponent;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;
import com.syrino.android.ui.components.todo.base.ComponentGroup;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public abstract class ChildrenHostComponent<C extends BaseComponent, M extends BaseComponentModel>
        extends BaseComponent<C, M>
{
    public static final int AT_START = 0;
    /**
     * AT_END is -1, which LinearLayout.addView treats as append.
     */
    public static final int AT_END = -1;

    /**
     * Null until attachChildContainer is called; the view operations check isContainerAttached
     * before using it.
     */
    public LinearLayout childContainer;

    public final ComponentGroup children = new ComponentGroup();
    public        MNBiConsumer   dynamicChildLoader;
    /**
     * With the default MANUAL policy, children come only from addChild, and loadChildren never
     * calls the loader.
     */
    public        ChildComponentPolicy   childPolicy    = ChildComponentPolicy.MANUAL;

    public ChildrenHostComponent(M model)
    {
        super(model);
    }

    public void attachChildContainer(LinearLayout container)
    {
        childContainer = container;
    }

    public C addChild(BaseComponent component)
    {
        return addChild(component, AT_END);
    }

    public C addChild(BaseComponent component, int index)
    {
        // Under NO_CHILDREN the component is dropped without notice and this is still returned.
        if (childPolicy == ChildComponentPolicy.NO_CHILDREN)
        {
            return (C) this;
        }

        children.addComponent(component, index);

        // If we've already rendered our layout, requiring children now will create their views
        // directly and return them. However, these views won't be attached to the view tree on
        // creation, so we must add them to the tree manually.
        if (isContainerAttached() && isLayoutInitialized() && hasInflater())
        {
            View childView;

            // An existing root view is reused instead of inflating a new one.
            if (component.hasRootView())
            {
                childView = component.getRootView();
            }
            else
            {
                childView = component.createView(mInflater, childContainer, mSavedInstanceState);
            }

            // addView fails for a view that already has a parent, so the view is detached from any
            // old parent first.
            if (childView.getParent() != null)
            {
                ViewGroup viewParent = (ViewGroup) childView.getParent();
                viewParent.removeView(childView);
            }

            // The same index is used for the group and the container, which keeps the view order
            // matching the children.
            childContainer.addView(childView, index);
            component.renderAndPopulate();
        }

        return (C) this;
    }

    public void clearChildren()
    {
        // Views are removed before the group is emptied.
        clearChildrenViews();
        children.clear();
    }

    public void clearChildrenViews()
    {
        if (isContainerAttached() && isLayoutInitialized())
        {
            childContainer.removeAllViews();
        }
    }

    @Nullable
    public BaseComponent getChildAt(int index)
    {
        // An out-of-range index returns null instead of throwing.
        return index >= 0 && index < children.size()
               ? children.get(index)
               : null;
    }

    public LinearLayout getChildContainer()
    {
        return childContainer;
    }

    public int getChildCount()
    {
        return children.size();
    }

    public ChildComponentPolicy getChildPolicy()
    {
        return childPolicy;
    }

    public boolean hasChild(BaseComponent component)
    {
        return children.containsComponent(component);
    }

    public boolean hasChildren()
    {
        return !children.isEmpty();
    }

    public boolean isContainerAttached()
    {
        return childContainer != null;
    }

    public boolean isDynamic()
    {
        return childPolicy == ChildComponentPolicy.LOAD_EMPTY || childPolicy == ChildComponentPolicy.LOAD_ALWAYS;
    }

    /**
     * Trigger a dynamic child load if this component corresponds to a dynamic child policy. If this
     * component does not correspond to a dynamic child policy or a dynamic child load handler has not
     * been provided, then immediately invoke the given MNAction.
     *
     * @param triggerAction The MNAction that will be consumed after the children have been loaded.
     * @see #setDynamicChildLoader(MNBiConsumer)
     */
    public void loadChildren(MNAction triggerAction)
    {
        // Each early exit invokes the trigger at once, so callers such as openAccordion always go
        // on. LOAD_EMPTY skips the reload when children already exist, and LOAD_ALWAYS reloads
        // every time.
        if (dynamicChildLoader == null)
        {
            MNCallback.safeInvoke(triggerAction);
            return;
        }

        if (childPolicy == ChildComponentPolicy.NO_CHILDREN || childPolicy == ChildComponentPolicy.MANUAL)
        {
            MNCallback.safeInvoke(triggerAction);
            return;
        }

        if (childPolicy == ChildComponentPolicy.LOAD_EMPTY && hasChildren())
        {
            MNCallback.safeInvoke(triggerAction);
            return;
        }

        // Old children and their views are cleared before the loader runs. The loader receives
        // this component and a CallbackDispatcher that wraps the trigger action.
        clearChildren();
        CallbackDispatcher dispatchToRender = new CallbackDispatcher(this, triggerAction, 11);
        dynamicChildLoader.accept(this, dispatchToRender);
    }

    @Override
    public void populateView()
    {
        super.populateView();

        // Nothing is built until the layout, the container and the inflater all exist.
        if (!isLayoutInitialized() || !isContainerAttached() || !hasInflater())
        {
            return;
        }

        if (!hasChildren())
        {
            clearChildrenViews();
            return;
        }

        for (BaseComponent child : children)
        {
            // createView is called for every child on each populate, and each resulting view is
            // then detached from its old parent and re-added.
            View childView = child.createView(mInflater, childContainer, mSavedInstanceState);

            // Detach the child view from its old parent, if it exists
            if (childView.getParent() != null)
            {
                ViewGroup viewParent = (ViewGroup) childView.getParent();
                viewParent.removeView(childView);
            }

            childContainer.addView(childView);
            child.renderAndPopulate();
        }

        // Margins are applied only after all child views have been added.
        children.applyMargins(childContainer);
    }

    public void replaceChild(BaseComponent existingChild, BaseComponent... newChildren)
    {
        if (isLayoutInitialized() && hasInflater())
        {
            // removeChild returns the view's position. Because each new child is inserted at that
            // same position, the array is reversed first to keep the given order. Example:
            // replacing X at 2 with A and B inserts B at 2, then A at 2, leaving A at 2 and B at
            // 3.
            int childIndex = removeChild(existingChild);

            if (childIndex != -1)
            {
                // This reverses the caller's array in place.
                ArrayUtils.reverse(newChildren);
                for (BaseComponent newChild : newChildren)
                {
                    addChild(newChild, childIndex);
                }
            }
        }
    }

    public void replaceChild(BaseComponent existingChild, List<BaseComponent> newChildren)
    {
        replaceChild(existingChild, newChildren.toArray(new BaseComponent[0]));
    }

    public int removeChild(BaseComponent child)
    {
        if (!isContainerAttached() || !isLayoutInitialized())
        {
            return -1;
        }

        // The position comes from the container's views, and the group entry is removed only when
        // the view was found there; otherwise -1 is returned and nothing changes.
        int   childIndex = childContainer.indexOfChild(child.getRootView());
        if (childIndex != -1)
        {
            childContainer.removeViewAt(childIndex);
            children.removeComponent(child);
        }

        return childIndex;
    }

    public void removeChildAt(int itemIndex)
    {
        // A position in the group is mapped to its child, which is then removed by its view's
        // position.
        if (itemIndex >= 0 && itemIndex < children.size())
        {
            removeChild(children.get(itemIndex));
        }
    }

    public C setChildPolicy(ChildComponentPolicy childPolicy)
    {
        this.childPolicy = childPolicy;

        // Switching to NO_CHILDREN also drops the existing children before the re-render.
        if (childPolicy == ChildComponentPolicy.NO_CHILDREN)
        {
            children.clear();
        }

        renderAndPopulate();
        return (C) this;
    }

    public C setDynamicChildLoader(MNBiConsumer<C, MNConsumer<List<BaseComponent>>> loader)
    {
        dynamicChildLoader = loader;
        return (C) this;
    }
}
