/*
 * Links a model-driven view component to its Android root view and keeps the two in step.
 * createView or attachRootView supplies the root view and calls setupView. On its first run,
 * setupView binds views and wires click, long-click and window attach listeners; on every run it
 * registers handlers on the model. Those handlers turn model changes into renders:
 * renderAndPopulate applies margins, padding, scale and size, then content, alpha, visibility and
 * spinner state, and marks the model clean. A LifecycleRegistry follows window attach and detach,
 * and the fluent with* setters only store dimensions until the next render applies them.
 */
package com.syrino.android.ui.components.todo.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.FloatRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.component.HeightAdjustableModel;
import com.syrino.android.app.component.HorizontallyAdjustableModel;
import com.syrino.android.app.component.WidthAdjustableModel;
import com.syrino.android.app.managers.Config;
import com.syrino.android.app.models.dimensions.MNDimen;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.features.theme.data.ThemeData;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.adapters.holders.ComponentViewHolder;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * Base for a view component driven by a model of type M. C is meant to be the concrete subclass
 * itself, so the fluent setters can return it through an unchecked cast. The lifecycle starts at
 * INITIALIZED, moves to STARTED on attach and back to CREATED on detach and at the end of
 * setupView when the root view is not in a window.
 */
public abstract class BaseComponent<C extends BaseComponent, M extends BaseComponentModel> implements SubscriptionHandler {
    /**
     * Shared with whoever built the component; setupView registers this component's handlers on
     * it, and onDestroy resets them.
     */
    public final M model;
    public final LifecycleRegistry lifecycleRegistry;
    /**
     * Raw weak reference read by getSubscriptionContext; once its referent is collected, the
     * current fragment is used instead.
     */
    public WeakReference subscriptionContextRef;
    /**
     * Set by createView or attachRootView; it is null before either runs, which hasInflater
     * reports.
     */
    protected LayoutInflater mInflater;
    /**
     * Only createView sets this, to an empty Bundle when none is passed; attachRootView leaves it
     * unchanged.
     */
    protected Bundle mSavedInstanceState;
    /**
     * Held from the first setupView until onDestroy unbinds and clears it.
     */
    protected Unbinder mUnbinder;
    /**
     * Read only in attachViewClickListener, which setupView calls on its first run, so it must be
     * set before createView or attachRootView to have an effect.
     */
    public boolean skipClickListeners = false;
    public boolean skipLongClickListeners = false;

    /**
     * Called through the root view's message queue after each renderAndPopulate, with this
     * component as the argument.
     */
    public MNConsumer renderCompleteListener;
    /**
     * Set true by the first setupView and never cleared in this class; renderLayout and
     * populateView skip their view work until it is set.
     */
    public boolean layoutReady;
    /**
     * Either inflated by createView or handed in through attachRootView.
     */
    public View rootView;
    /**
     * A null side reaches ViewHelper as null in applyMargins or applyPadding. The setters below
     * only store values, which take effect at the next applyMargins, applyPadding or renderLayout.
     */
    public MNDimen marginLeft = null;
    public MNDimen marginRight = null;
    public MNDimen marginTop = null;
    public MNDimen marginBottom = null;
    public MNDimen paddingLeft = null;
    public MNDimen paddingRight = null;
    public MNDimen paddingTop = null;
    public MNDimen paddingBottom = null;

    /**
     * Each listener is called with true on attach and false on detach; the ArrayList keeps
     * duplicates, and nothing here removes entries.
     */
    public final ArrayList<MNConsumer<Boolean>> viewAttachedListeners = new ArrayList<>();
    /**
     * Refilled by each attach call, and weak references let listed views still be collected.
     */
    public final ArrayList<WeakReference<View>> clickViews = new ArrayList<>();
    public final ArrayList<WeakReference<View>> longClickViews = new ArrayList<>();

    //region Abstract
    @LayoutRes public abstract int getLayoutResource();
    /**
     * Called once, from the first setupView, after ButterKnife binding and click wiring, with the
     * root view.
     */
    public abstract void onInitializeLayout(@NonNull View view);
    /**
     * Called by populateView only once layoutReady is set, before alpha, visibility and spinner
     * state are applied over it.
     */
    public abstract void onPopulateView();
    /**
     * The last step of renderLayout, after margins, padding, scale and sizing.
     */
    public abstract void onRenderLayout();
    //endregion

    //region Initialization
    public BaseComponent(@NonNull M model) {
        this.model = model;
        // Passes this as owner; getLifecycle returns this registry, so the component is its own
        // LifecycleOwner.
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.INITIALIZED);
    }
    //endregion

    //region Modes
    public final void setupView() {
        // Binding, click listeners and onInitializeLayout run only on the first call, against
        // whatever rootView is then. A later call, for example a second createView that reuses the
        // inflated view, only reports attach again.
        if(!layoutReady) {
            mUnbinder = ButterKnife.bind(this, rootView);
            attachViewClickListener(rootView);
            attachViewLongClickListener(rootView);
            // Runs before onInitializeLayout, so attach listeners have heard true and the registry
            // is STARTED while the subclass initialises.
            onComponentViewAttached();
            onInitializeLayout(rootView);
            layoutReady = true;

            // Registered once; after that, each window attach or detach of the root view moves the
            // registry between STARTED and CREATED.
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(@NonNull View view) {
                    onComponentViewAttached();
                }

                @Override
                public void onViewDetachedFromWindow(@NonNull View view) {
                    onComponentViewDetached();
                }
            });
        }
        else {
            onComponentViewAttached();
        }

        // Runs on every setupView, first or not, before the handlers below are registered;
        // onDestroy calls it too.
        model.resetAllHandlers();
        // A change back to clean does nothing; only a change to dirty re-renders.
        model.addOnDirtyHandler((Boolean isDirty) -> {
            if(isDirty) renderAndPopulate();
        });
        model.addOnBusyHandler(this::onShowSpinner);
        model.addOnEnabledHandler(this::onEnableChanged);
        model.addOnAlphaChangedHandler(this::onAlphaChanged);
        // Values other than the three View visibility constants are ignored.
        model.addOnVisibilityChangedHandler(visibility -> {
            switch (visibility) {
                case View.VISIBLE:
                    onVisibilityShown();
                    break;
                case View.INVISIBLE:
                    onVisibilityHidden();
                    break;
                case View.GONE:
                    onVisibilityGone();
                    break;
            }
        });
        model.addOnAnimationChangedHandler(this::onAnimationChanged);
        model.addOnPropertyChangedHandler(this::onPropertyChanged);
        model.addOnRequestFocusHandler(this::onFocusRequested);

        // This runs after onComponentViewAttached set STARTED, so setupView leaves the registry
        // at CREATED until the next attach event unless the root view is already in a window.
        lifecycleRegistry.setCurrentState(isViewAvailable() ? Lifecycle.State.STARTED : Lifecycle.State.CREATED);
    }
    //endregion

    //region Bindings
    /**
     * Provide a listener that is invoked every time the component's
     * root view is attached or detached to a parent.
     * @param listener : the listener that is invoked on attach or detach
     */
    public C addViewAttachedListener(MNConsumer<Boolean> listener) {
        // A listener added after setupView misses the true reported during it and hears only later
        // attach or detach events.
        viewAttachedListeners.add(listener);
        return (C) this;
    }

    /**
     * Allows component to know that root view is attached
     */
    @CallSuper
    public void onComponentViewAttached() {
        // Every attach, including the one setupView reports itself, moves the registry to STARTED,
        // which collectOnLifecycle uses as its active state.
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        for (MNConsumer<Boolean> listener : viewAttachedListeners) {
            listener.accept(true);
        }
    }

    /**
     * Allows component to know that root view is detached
     */
    @CallSuper
    public void onComponentViewDetached() {
        // onDestroy calls this first, so listeners hear false before the registry reaches
        // DESTROYED.
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        for (MNConsumer<Boolean> listener : viewAttachedListeners) {
            listener.accept(false);
        }
    }

    public void onPropertyChanged(@NotNull String propertyName) {
        // The property name is ignored; any change re-renders the whole component.
        renderAndPopulate();
    }

    //region OnRenderCompleteListener
    public C setOnRenderComplete(MNConsumer<C> renderCompleteListener) {
        // Only one listener is kept; a second call replaces the first.
        this.renderCompleteListener = renderCompleteListener;
        return (C) this;
    }

    @kotlin.Deprecated(message = "Use request focus method in component model instead")
    public C requestFocus() {
        // Before setupView has finished, the request is logged and dropped; onFocusRequested
        // routes the model's focus requests through here, so they are dropped the same way.
        if (isLayoutInitialized()) {
            rootView.requestFocus();
            return (C) this;
        }
        Timber.v("Trying to request focus on %s, but rootView is not initialized yet!", getClass().getSimpleName());
        return (C) this;
    }

    public void onFocusRequested() {
        requestFocus();
    }
    //endregion

    //region ClickListener
    public void onClick() {
    }

    public final void attachViewClickListener(View... views) {
        // Cleared before the skip check, so with skipping on, the list ends empty even if views
        // were recorded earlier.
        clickViews.clear();
        if(skipClickListeners) {
            return;
        }

        for(View view : views) {
            WeakReference<View> viewRef = new WeakReference<>(view);
            clickViews.add(viewRef);
            // Passes false, so the click is dropped while shouldInvokeOnClick returns false, which
            // by default means while the model is disabled.
            view.setOnClickListener(clickedView -> invokeClickListener(false));
        }
    }

    /**
     * Only matters before setupView's first run; views already wired keep their listeners.
     */
    public C setSkipAttachingClickListeners(boolean skip) {
        skipClickListeners = skip;

        return (C) this;
    }

    public final void detachRootViewClickListener() {
        // Only the root view's listener is removed; other views given to attachViewClickListener
        // keep theirs, and clickViews still lists them.
        if (hasRootView()) {
            rootView.setOnClickListener(null);
        }
    }

    public final void invokeClickListener(boolean userInitiated) {
        // Only a call with userInitiated true passes when the model is disabled; the listeners
        // attached above always pass false.
        if (!userInitiated && !shouldInvokeOnClick()) {
            return;
        }

        Timber.d("Invoking Default Click Listener");
        // The subclass hook runs before the model is signalled.
        onClick();

        model.signalClick();
    }

    public boolean shouldInvokeOnClick() {
        // invokeLongClickListener uses this as well, so overriding it gates both clicks and long
        // clicks.
        return model.isEnabled();
    }
    //endregion

    //region LongClickListener
    public void onLongClick() {
    }

    public final void attachViewLongClickListener(View... views) {
        longClickViews.clear();
        if(skipLongClickListeners) {
            return;
        }

        for(View view : views) {
            WeakReference<View> viewRef = new WeakReference<>(view);
            // Null entries are skipped here, so they neither get a listener nor enter
            // longClickViews.
            if (view != null) {
                view.setOnLongClickListener(clickedView -> {
                    invokeLongClickListener(false);
                    // Returning true consumes the long press, so the same gesture does not also
                    // deliver a click.
                    return true;
                });
                longClickViews.add(viewRef);
            }
        }
    }

    public C setSkipAttachingLongClickListeners(boolean skip) {
        skipLongClickListeners = skip;

        return (C) this;
    }

    public final void detachRootViewLongClickListener() {
        if (hasRootView()) {
            rootView.setOnLongClickListener(null);
        }
    }

    public final void invokeLongClickListener(boolean userInitiated) {
        if (!userInitiated && !shouldInvokeOnClick()) {
            return;
        }

        Timber.d("Invoking Default Long Click Listener");
        onLongClick();

        model.signalLongClick();
    }
    //endregion

    //endregion

    //region Accessors
    public final boolean hasRootView() {return rootView != null;}

    public final boolean hasInflater() {return mInflater != null;}

    @Override
    public boolean isViewAvailable() {
        // Unlike hasRootView, this needs the view to be in a window. An existing but unattached
        // view counts as unavailable, which is why setupView ends at CREATED.
        return rootView != null && rootView.isAttachedToWindow();
    }

    public final boolean isLayoutInitialized() {
        // False during onInitializeLayout itself, since layoutReady is set only after that hook
        // returns.
        return layoutReady && rootView != null;
    }

    public final View getRootView() {return rootView;}

    /** The component's own view, as created by createView or attached with attachRootView. */
    public final View getView() {return rootView;}

    /**
     * Tears the component down once its view is thrown away for good: its lifecycle ends (which
     * cancels work started in its lifecycle scope) and its view bindings are released.
     */
    @CallSuper
    public void onDestroy() {
        onComponentViewDetached();
        // Set after the detach report, so the registry passes through CREATED before DESTROYED.
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        model.resetAllHandlers();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    public M getModel() {
        return model;
    }

    public ThemeData getThemeContext() {
        return model.getThemeContext();
    }

    public final LayoutInflater getInflater() {
        return mInflater;
    }

    /**
     * Collects the flow into the collector while this component's lifecycle is at least started;
     * see LifecycleCollectors.
     */
    public <T> kotlinx.coroutines.Job collectOnLifecycle(kotlinx.coroutines.flow.Flow<T> flow, kotlinx.coroutines.flow.FlowCollector<T> collector) {
        return com.syrino.android.utils.LifecycleCollectors.collectOnLifecycle(getLifecycle(), flow, Lifecycle.State.STARTED, collector);
    }

    /**
     * True when the component has no work of its own running (an upload, a fetch); a plain
     * component always is.
     */
    public boolean isIdle() {
        return true;
    }

    /**
     * Runs onIdle once the component is idle; a plain component is, so it runs at once.
     */
    public void waitForIdle(kotlin.jvm.functions.Function0<kotlin.Unit> onIdle) {
        onIdle.invoke();
    }

    @NonNull
    @NotNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }


    @NotNull
    @Override
    public Context getViewContext() {
        // Only non-debug builds fall back: a debug build throws when there is no root view yet.
        // Otherwise the current fragment's context is used, then the application context.
        if (hasRootView()) {
            return rootView.getContext();
        } else {
            if (Config.isDebug()) {
                throw new NullPointerException("Trying to access " + getClass().getSimpleName() + "'s Context before it has a Root View!");
            }

            MBFragment currentFragment = FragmentNavigator.getCurrentFragment();
            if (currentFragment != null) {
                return currentFragment.getViewContext();
            } else {
                return MBApplication.getContext();
            }
        }
    }

    public C attachSubscriptionContext(SubscriptionHandler context) {
        subscriptionContextRef = new WeakReference<>(context);

        return (C) this;
    }

    public SubscriptionHandler getSubscriptionContext() {
        // Returns the attached handler while its referent is alive, and otherwise the current
        // fragment, which may be null.
        return hasSubscriptionContext()? (SubscriptionHandler) subscriptionContextRef.get() : FragmentNavigator.getCurrentFragment();
    }

    public boolean hasSubscriptionContext() {
        return subscriptionContextRef != null && subscriptionContextRef.get() != null;
    }
    //endregion

    //region Helpers
    public void onShowSpinner(@NonNull Boolean isShowing) {

    }

    public void onEnableChanged(@NonNull Boolean isEnabled) {
    }

    /**
     * Without a root view nothing is kept here; populateView reapplies model.getTransparency on
     * each render.
     */
    public void onAlphaChanged(@FloatRange(from = 0.0, to = 1.0) float transparency) {
        if (hasRootView()) {
            rootView.setAlpha(transparency);
        }
    }

    public void onApplyHeightAdjustment(HeightAdjustableModel heightAdjustableModel) {
        // An empty height falls back to WRAP_CONTENT and an empty minimum to 0, so clearing a
        // value on the model undoes an earlier one at the next render.
        if (heightAdjustableModel.getHeight().isNotEmpty()) {
            // getRootView is not null-checked here; renderLayout calls these adjusters only after
            // layoutReady is set.
            ViewKt.setLayoutParamsHeight(getRootView(), heightAdjustableModel.getHeight().get(this));
        } else {
            ViewKt.setLayoutParamsHeight(getRootView(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (heightAdjustableModel.getMinimumHeight().isNotEmpty()) {
            getRootView().setMinimumHeight(heightAdjustableModel.getMinimumHeight().get(this));
        } else {
            getRootView().setMinimumHeight(0);
        }
    }

    public void onApplyWidthAdjustment(WidthAdjustableModel widthAdjustableModel) {
        // An empty width falls back to MATCH_PARENT, unlike height, which falls back to
        // WRAP_CONTENT.
        if (widthAdjustableModel.getWidth().isNotEmpty()) {
            ViewKt.setLayoutParamsWidth(getRootView(), widthAdjustableModel.getWidth().get(this));
        } else {
            ViewKt.setLayoutParamsWidth(getRootView(), ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (widthAdjustableModel.getMinimumWidth().isNotEmpty()) {
            getRootView().setMinimumWidth(widthAdjustableModel.getMinimumWidth().get(this));
        } else {
            getRootView().setMinimumWidth(0);
        }
    }

    public void onApplyHorizontalAdjustment(HorizontallyAdjustableModel horizontallyAdjustableModel) {
        // renderLayout calls this only for models that are also width-adjustable.
        ViewKt.setLayoutParamsGravity(getRootView(), horizontallyAdjustableModel.getHorizontalAnchor().getGravity());
    }
    //endregion

    //region Visibility
    public void onAnimationChanged(int animation) {
        // Without a root view no code is acted on, and the model is marked neither playing nor
        // stopped.
        if (hasRootView()) {
            BaseComponentModel model = this.model;
            // Codes not listed here do nothing, and 11 and 15 take the same fade-out path. Each
            // playing branch marks the model playing before starting, then hands
            // markAnimationStopped to AnimationHelper as the completion callback.
            switch (animation) {
                case 0:
                    // Stop Animation
                    getRootView().clearAnimation();
                    model.markAnimationStopped();
                    break;
                case 20:
                    // Play Zoom Wobble Animation
                    model.markAnimationPlaying();
                    AnimationHelper.zoomWobbleView(model::markAnimationStopped, getRootView());
                    break;
                case 10:
                    model.markAnimationPlaying();
                    AnimationHelper.fadeIn(model::markAnimationStopped, getRootView());
                    break;
                case 11:
                    model.markAnimationPlaying();
                    AnimationHelper.fadeOut(model::markAnimationStopped, getRootView());
                    break;
                case 15:
                    // Fade Out then Stop Animation
                    model.markAnimationPlaying();
                    AnimationHelper.fadeOut(model::markAnimationStopped, getRootView());
                    break;
                case 16:
                    // Fade Out and set gone when done
                    model.markAnimationPlaying();
                    // onVisibilityGone runs before markAnimationStopped, so the view is already
                    // GONE when the model is marked stopped.
                    AnimationHelper.fadeOut(() -> {
                        onVisibilityGone();
                        model.markAnimationStopped();
                    }, getRootView());
            }
        }
    }

    /**
     * These three change only the view, not the model's visibility flag, so the next populateView
     * reapplies that flag.
     */
    public void onVisibilityShown() {
        if (hasRootView()) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void onVisibilityHidden() {
        if (hasRootView()) {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    public void onVisibilityGone() {
        if (hasRootView()) {
            rootView.setVisibility(View.GONE);
        }
    }
    //endregion

    //region Dirty Mode
    public void renderAndPopulateIfDirty() {
        // Renders only when the model reports dirty, for example after changes made before
        // setupView registered the dirty handler.
        if (getModel().isDirty()) {
            renderAndPopulate();
        }
    }

    public void renderAndPopulate() {
        // Layout comes before content, so onPopulateView runs with margins, size and scale already
        // applied.
        renderLayout();
        populateView();

        if (isLayoutInitialized()) {
            // The listener is posted rather than called, so it runs after the current message. It
            // reads renderCompleteListener at that point, so a listener cleared in between is
            // skipped. Nothing is posted before the layout is initialised.
            rootView.post(() -> {
                if (renderCompleteListener != null) {
                    renderCompleteListener.accept((C) this);
                }
            });
        }
    }

    public void renderLayout() {
        // Before setupView finishes, nothing is applied here, but populateView still runs and
        // marks the model clean.
        if(!layoutReady) {
            return;
        }

        applyMargins();
        applyPadding();

        //Scaling
        if (rootView.getScaleY() != model.getExpansionRatio()) {
            rootView.setScaleY(model.getExpansionRatio());
        }

        // Checked by type on each render, so a model that implements these interfaces gets sizing
        // without any subclass code.
        if (model instanceof HeightAdjustableModel) {
            onApplyHeightAdjustment((HeightAdjustableModel) model);
        }
        if (model instanceof WidthAdjustableModel) {
            onApplyWidthAdjustment((WidthAdjustableModel) model);
            if (model instanceof HorizontallyAdjustableModel) {
                onApplyHorizontalAdjustment((HorizontallyAdjustableModel) model);
            }
        }

        // The subclass hook runs last and can override anything applied above.
        onRenderLayout();
    }

    public void populateView() {
        if(layoutReady) {
            // Alpha, visibility and spinner state are applied after the subclass hook, so the
            // model's values replace whatever onPopulateView set for them.
            onPopulateView();

            //alpha settings
            onAlphaChanged(model.getTransparency());

            // visibility settings
            switch (getModel().getVisibilityFlag()) {
                case View.VISIBLE:
                    onVisibilityShown();
                    break;
                case View.INVISIBLE:
                    onVisibilityHidden();
                    break;
                case View.GONE:
                    onVisibilityGone();
                    break;
            }

            //Busy State
            onShowSpinner(model.isBusy());
        }

        // Runs even when layoutReady is false, so a render before setupView clears the dirty flag
        // although nothing was drawn.
        model.markClean();
    }
    //endregion

    //region Margins & Padding
    public C withMarginsRes(@DimenRes @Nullable Integer leftResId, @DimenRes @Nullable Integer rightResId, @DimenRes @Nullable Integer topResId, @DimenRes @Nullable Integer bottomResId) {
        // A null argument sets that side to null, unlike the single-value overloads below, which
        // set all four sides.
        marginLeft = leftResId == null ? null : MNDimen.fromDimensionRes(leftResId);
        marginRight = rightResId == null ? null : MNDimen.fromDimensionRes(rightResId);
        marginTop = topResId == null ? null : MNDimen.fromDimensionRes(topResId);
        marginBottom = bottomResId == null ? null : MNDimen.fromDimensionRes(bottomResId);

        return (C) this;
    }

    public C withMargins(@Dimension @Nullable Integer left, @Dimension @Nullable Integer right, @Dimension @Nullable Integer top, @Dimension @Nullable Integer bottom) {
        marginLeft = left == null ? null : MNDimen.fromDimension(left);
        marginRight = right == null ? null : MNDimen.fromDimension(right);
        marginTop = top == null ? null : MNDimen.fromDimension(top);
        marginBottom = bottom == null ? null : MNDimen.fromDimension(bottom);

        return (C) this;
    }

    /** Lets configure set up this component's model in place, and returns this component. */
    public C withModel(kotlin.jvm.functions.Function1<? super M, kotlin.Unit> configure) {
        // configure runs at once on the shared model; nothing is rendered here.
        configure.invoke(model);
        return (C) this;
    }

    public C withMarginsRes(@DimenRes int marginResId) {
        MNDimen margin = MNDimen.fromDimensionRes(marginResId);
        marginBottom = margin;
        marginTop = margin;
        marginRight = margin;
        marginLeft = margin;

        return (C) this;
    }

    public C withMargins(@Dimension int margin) {
        MNDimen marginField = MNDimen.fromDimension(margin);
        marginBottom = marginField;
        marginTop = marginField;
        marginRight = marginField;
        marginLeft = marginField;

        return (C) this;
    }

    public C applyMargins() {
        if (isLayoutInitialized()) {
            // Each stored MNDimen is resolved through get(this) now, at apply time, not when its
            // setter ran.
            ViewHelper.alterMargins(rootView,
                    marginLeft == null? null : marginLeft.get(this),
                    marginRight == null? null : marginRight.get(this),
                    marginTop == null? null : marginTop.get(this),
                    marginBottom== null? null : marginBottom.get(this));
        }

        return (C) this;
    }

    public C withPadding(@Dimension int pad) {
        MNDimen padField = MNDimen.fromDimension(pad);
        paddingBottom = padField;
        paddingTop = padField;
        paddingRight = padField;
        paddingLeft = padField;

        return (C) this;
    }

    public C withPaddingRes(@DimenRes @Nullable Integer leftResId, @DimenRes @Nullable Integer rightResId, @DimenRes @Nullable Integer topResId, @DimenRes @Nullable Integer bottomResId) {
        paddingLeft = leftResId == null ? null : MNDimen.fromDimensionRes(leftResId);
        paddingRight = rightResId == null ? null : MNDimen.fromDimensionRes(rightResId);
        paddingTop = topResId == null ? null : MNDimen.fromDimensionRes(topResId);
        paddingBottom = bottomResId == null ? null : MNDimen.fromDimensionRes(bottomResId);

        return (C) this;
    }

    public C withPadding(@Dimension @Nullable Integer left, @Dimension @Nullable Integer right, @Dimension @Nullable Integer top, @Dimension @Nullable Integer bottom) {
        paddingLeft = left == null ? null : MNDimen.fromDimension(left);
        paddingRight = right == null ? null : MNDimen.fromDimension(right);
        paddingTop = top == null ? null : MNDimen.fromDimension(top);
        paddingBottom = bottom == null ? null : MNDimen.fromDimension(bottom);

        return (C) this;
    }

    public C withPaddingRes(@DimenRes int padResId) {
        MNDimen marginField = MNDimen.fromDimensionRes(padResId);
        paddingBottom = marginField;
        paddingTop = marginField;
        paddingRight = marginField;
        paddingLeft = marginField;

        return (C) this;
    }

    public C applyPadding() {
        if (isLayoutInitialized()) {
            ViewHelper.alterPadding(rootView,
                    paddingLeft == null? null : paddingLeft.get(this),
                    paddingRight == null? null : paddingRight.get(this),
                    paddingTop == null? null : paddingTop.get(this),
                    paddingBottom== null? null : paddingBottom.get(this));
        }

        return (C) this;
    }
    //endregion

    //region Scroll detection
    public int getXCenterOnScreen() {
        if (isLayoutInitialized()) {
            // Integer.MIN_VALUE is returned before the layout is initialised; callers must test
            // for it before doing arithmetic, since subtracting from it overflows.
            return ViewHelper.getViewXCenterOnScreen(rootView);
        } else {
            return Integer.MIN_VALUE;
        }
    }

    public int getXOnScreen() {
        if (isLayoutInitialized()) {
            return ViewHelper.getViewXOnScreen(rootView);
        } else {
            return Integer.MIN_VALUE;
        }
    }
    //endregion

    //region Margin Shortcuts
    public C withTopMargin(@Dimension int margin) {
        marginTop = MNDimen.fromDimension(margin);

        return (C) this;
    }

    public C withTopMarginRes(@DimenRes int resId) {
        marginTop = MNDimen.fromDimensionRes(resId);

        return (C) this;
    }

    public C withBottomMargin(@Dimension int margin) {
        marginBottom = MNDimen.fromDimension(margin);

        return (C) this;
    }

    public C withBottomMarginRes(@DimenRes int resId) {
        marginBottom = MNDimen.fromDimensionRes(resId);

        return (C) this;
    }

    public C withLeftMargin(@Dimension int margin) {
        marginLeft = MNDimen.fromDimension(margin);

        return (C) this;
    }

    public C withLeftMarginRes(@DimenRes int resId) {
        marginLeft = MNDimen.fromDimensionRes(resId);

        return (C) this;
    }

    public C withRightMargin(@Dimension int margin) {
        marginRight = MNDimen.fromDimension(margin);

        return (C) this;
    }

    public C withRightMarginRes(@DimenRes int resId) {
        marginRight = MNDimen.fromDimensionRes(resId);

        return (C) this;
    }

    public C withVerticalMargin(@Dimension int margin) {
        marginTop = MNDimen.fromDimension(margin);
        marginBottom = MNDimen.fromDimension(margin);

        return (C) this;
    }

    public C withVerticalMarginRes(@DimenRes int resId) {
        marginTop = MNDimen.fromDimensionRes(resId);
        marginBottom = MNDimen.fromDimensionRes(resId);

        return (C) this;
    }

    public C withHorizontalMargins(@Dimension int margin) {
        marginLeft = MNDimen.fromDimension(margin);
        marginRight = MNDimen.fromDimension(margin);

        return (C) this;
    }

    public C withHorizontalMarginsRes(@DimenRes int resId) {
        marginLeft = MNDimen.fromDimensionRes(resId);
        marginRight = MNDimen.fromDimensionRes(resId);

        return (C) this;
    }

    public C withDefaultHorizontalMargins() {
        return withHorizontalMarginsRes(R.dimen.padding_default);
    }

    public C withZeroMargins() {
        MNDimen field = MNDimen.ZERO;
        marginBottom = field;
        marginTop = field;
        marginRight = field;
        marginLeft = field;

        return (C) this;
    }

    public C withZeroTopMargin() {
        marginTop = MNDimen.ZERO;

        return (C) this;
    }

    public C withZeroBottomMargin() {
        marginBottom = MNDimen.ZERO;

        return (C) this;
    }

    public C withZeroLeftMargin() {
        marginLeft = MNDimen.ZERO;

        return (C) this;
    }

    public C withZeroRightMargin() {
        marginRight = MNDimen.ZERO;

        return (C) this;
    }
    //endregion

    //region Padding Shortcuts
    public C withTopPadding(@Dimension int pad) {
        paddingTop = MNDimen.fromDimension(pad);

        return (C) this;
    }

    public C withTopPaddingRes(@DimenRes int resId) {
        paddingTop = MNDimen.fromDimensionRes(resId);

        return (C) this;
    }

    public C withBottomPadding(@Dimension int pad) {
        paddingBottom = MNDimen.fromDimension(pad);

        return (C) this;
    }

    public C withBottomPaddingRes(@DimenRes int resId) {
        paddingBottom = MNDimen.fromDimensionRes(resId);

        return (C) this;
    }

    public C withLeftPadding(@Dimension int pad) {
        paddingLeft = MNDimen.fromDimension(pad);

        return (C) this;
    }

    public C withLeftPaddingRes(@DimenRes int resId) {
        paddingLeft = MNDimen.fromDimensionRes(resId);

        return (C) this;
    }

    public C withRightPadding(@Dimension int pad) {
        paddingRight = MNDimen.fromDimension(pad);

        return (C) this;
    }

    public C withRightPaddingRes(@DimenRes int resId) {
        paddingRight = MNDimen.fromDimensionRes(resId);

        return (C) this;
    }

    public C withVerticalPadding(@Dimension int pad) {
        paddingTop = MNDimen.fromDimension(pad);
        paddingBottom = MNDimen.fromDimension(pad);

        return (C) this;
    }

    public C withVerticalPaddingRes(@DimenRes int resId) {
        paddingTop = MNDimen.fromDimensionRes(resId);
        paddingBottom = MNDimen.fromDimensionRes(resId);

        return (C) this;
    }

    public C withHorizontalPadding(@Dimension int pad) {
        paddingLeft = MNDimen.fromDimension(pad);
        paddingRight = MNDimen.fromDimension(pad);

        return (C) this;
    }

    public C withHorizontalPaddingRes(@DimenRes int resId) {
        paddingLeft = MNDimen.fromDimensionRes(resId);
        paddingRight = MNDimen.fromDimensionRes(resId);

        return (C) this;
    }

    public C withDefaultHorizontalPadding() {
        return withHorizontalPaddingRes(R.dimen.padding_default);
    }

    public C withZeroPadding() {
        MNDimen field = MNDimen.ZERO;
        paddingBottom = field;
        paddingTop = field;
        paddingRight = field;
        paddingLeft = field;

        return (C) this;
    }
    //endregion

    //region Casters
    public <VH> VH wrapInVH() {
        // The cast is unchecked: VH is inferred at the call site, and a type that
        // ComponentViewHolder is not fails there with a ClassCastException.
        return (VH) new ComponentViewHolder(this);
    }
    //endregion

    //region View Inflation
    public View createView(LayoutInflater inflater) {
        // A null container gives inflate no parent from which to build LayoutParams for the root
        // view.
        return createView(inflater, null);
    }

    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Passes an empty Bundle, so mSavedInstanceState is non-null after any createView call.
        return createView(inflater, container, new Bundle());
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        mInflater = inflater;
        mSavedInstanceState = state;

        // Inflates only once; a second createView reuses the existing root view, and setupView
        // then takes its repeat path.
        if (!hasRootView()) {
            // attachToRoot is false, so the caller must add the returned view to the container
            // itself.
            rootView = inflater.inflate(getLayoutResource(), container, false);
        }

        setupView();

        return rootView;
    }


    public final C attachRootView(View rootView) {
        // The inflater comes from the view's own context.
        attachRootView(rootView, LayoutInflater.from(rootView.getContext()));
        return (C) this;
    }

    public final void attachRootView(@NonNull View rootView, LayoutInflater inflater) {
        mInflater = inflater;
        // Replaces rootView in every case; if setupView already ran, its bindings and listeners
        // stay on the earlier view.
        this.rootView = rootView;
        setupView();
    }
    //endregion

    //region Delay Runner
    public void runAfterDelay(long delay, MNAction runnable) {
        if (hasRootView()) {
            // delay is in milliseconds, as View.postDelayed takes it.
            getRootView().postDelayed(() -> runnable.run(), delay);
        } else {
            // Without a root view the action is dropped rather than kept for later.
            Timber.d("Couldn't start runAfterDelay(), %s has no root view!", getClass().getSimpleName());
        }
    }
    //endregion
}
