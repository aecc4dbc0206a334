/*
 * Shows and hides a ChildrenHostComponent's child container as an accordion. Opening first passes
 * through loadChildren, so a dynamic loader can supply children before the open action runs;
 * closing collapses the container with an animation or hides it at once, depending on
 * animationPolicy. Unless ignoreCheck is set, the current open flag and the pre-open or pre-close
 * listener decide whether either request goes ahead.
 */
package com.syrino.android.ui.components;

import androidx.annotation.IntDef;

import app.dispatch.AboutMeSubmitCallback;

import app.handlers.AccordionToggleAction;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.MNResponder;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.ui.components.todo.base.BaseComponent;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;
import com.syrino.android.ui.utils.AnimationHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import timber.log.Timber;

public abstract class AccordionHostComponent<C extends BaseComponent,
                                             M extends BaseComponentModel>
        extends ChildrenHostComponent<C, M>
{
    /**
     * The policies are plain int constants checked only at source level; closeAccordion animates
     * only for OPEN_CLOSE and CLOSE_ONLY.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            AnimationPolicy.NONE,
            AnimationPolicy.OPEN_ONLY,
            AnimationPolicy.CLOSE_ONLY,
            AnimationPolicy.OPEN_CLOSE,
    })
    public @interface AnimationPolicy
    {
        int NONE       = 0;
        int OPEN_ONLY  = 1;
        int CLOSE_ONLY = 2;
        int OPEN_CLOSE = 3;
    }

    public int animationPolicy = AnimationPolicy.OPEN_CLOSE;

    /**
     * This class only reads this flag in its eligibility checks and never changes it, so it must
     * be kept current elsewhere.
     */
    public boolean open = false;

    public MNConsumer<C> openedListener;
    public MNConsumer<C> closedListener;
    /**
     * These listeners return false to veto an open or close; a null listener allows it.
     */
    public MNResponder<Boolean, C> preOpenListener;
    public MNResponder<Boolean, C> preCloseListener;

    public AccordionHostComponent(M model)
    {
        super(model);
    }

    /**
     * Closes the Group - this could be overriden to change the animation
     */
    public void closeAccordion(boolean ignoreCheck, MNAction callback)
    {
        // With ignoreCheck false and the accordion already closed, eligible stays false, so
        // closing a closed accordion does nothing.
        boolean eligible = ignoreCheck;

        if (!ignoreCheck && open)
        {
            eligible = preCloseListener == null || preCloseListener.accept((C) this);
        }

        if (!eligible)
        {
            Timber.v("Accordion is not eligible to close.");
            return;
        }

        AccordionToggleAction dispatcher = new AccordionToggleAction(this, callback, 1);

        // NONE and OPEN_ONLY skip the animation: the container is hidden and the action runs at
        // once on this thread.
        if (animationPolicy == AnimationPolicy.OPEN_CLOSE
            || animationPolicy == AnimationPolicy.CLOSE_ONLY
        )
        {
            // The action goes to collapseView instead of being invoked here.
            AnimationHelper.collapseView(this.getChildContainer(), dispatcher);
        }
        else
        {
            ViewKt.gone(this.getChildContainer());
            MNCallback.safeInvoke(dispatcher);
        }
    }

    public boolean isAccordionOpen()
    {
        return open;
    }

    /**
     * Opens the Group - this could be overriden to change the animation. If the children of the
     * accordion component have not yet been loaded, then they will be loaded automatically.
     *
     * @see #setDynamicChildLoader(MNBiConsumer)
     */
    public void openAccordion(boolean ignoreCheck, MNAction callback)
    {
        boolean eligible = ignoreCheck;

        if (!ignoreCheck && !open)
        {
            // An accordion with no children and a non-dynamic policy cannot open. Example: MANUAL
            // policy with an empty child group returns here with a log message.
            eligible = (hasChildren() || isDynamic())
                       && (preOpenListener == null || preOpenListener.accept((C) this));
        }

        if (!eligible)
        {
            Timber.v("Accordion is not eligible to open.");
            return;
        }

        AccordionToggleAction openAccordionAction = new AccordionToggleAction(this,
                callback, 0);

        // The open action runs through loadChildren, which invokes it at once unless the dynamic
        // loader is used.
        loadChildren(new AboutMeSubmitCallback(this, openAccordionAction, 4));
    }

    public C setAnimationPolicy(@AnimationPolicy int animationPolicy)
    {
        this.animationPolicy = animationPolicy;
        // Every setter returns this cast unchecked to C for chaining, which relies on the subclass
        // passing its own type as C.
        return (C) this;
    }

    public C setOnClosedListener(MNConsumer<C> listener)
    {
        closedListener = listener;
        return (C) this;
    }

    public C setOnOpenedListener(MNConsumer<C> listener)
    {
        openedListener = listener;
        return (C) this;
    }

    public C setOnPreOpenListener(MNResponder<Boolean, C> listener)
    {
        preOpenListener = listener;
        return (C) this;
    }

    public C setOnPreCloseListener(MNResponder<Boolean, C> listener)
    {
        preCloseListener = listener;
        return (C) this;
    }
}
