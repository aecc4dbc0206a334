package com.syrino.android.ui.components.todo.base;

import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.app.analytics.ClickAnalyticsEventModel;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.api.Space;
import com.syrino.android.features.theme.data.ThemeData;

import java.util.ArrayList;

/**
 * State shared by every component model: the dirty, busy and enabled flags, visibility,
 * transparency, theme and click handlers. Each change is pushed to the handlers that the bound
 * BaseComponent registers in setupView, so marking a model dirty redraws its component. T is the
 * concrete model itself, which the chainable setters return.
 */
@SuppressWarnings("unchecked")
public class BaseComponentModel<T>
{
    /*
     * Handler types that name their value type without generics. Components hold their model as a
     * raw BaseComponentModel, where MNConsumer<Boolean> erases to MNConsumer of Object; these keep
     * a typed lambda or method reference such as this::onShowSpinner applicable there.
     */
    public interface BooleanHandler extends MNConsumer<Boolean> {}
    public interface IntHandler extends MNConsumer<Integer> {}
    public interface FloatHandler extends MNConsumer<Float> {}
    public interface StringHandler extends MNConsumer<String> {}

    private boolean dirty = true;
    private boolean busy = false;
    private boolean enabled = true;
    private boolean animationPlaying = false;
    private boolean eventsSuspended = false;
    private int visibilityFlag = View.VISIBLE;
    private float transparency = 1f;
    private float expansionRatio = 1f;
    @Nullable private ThemeData themeContext;

    @Nullable private MNConsumer<? super T> onClickHandler;
    @Nullable private MNConsumer<? super T> onLongClickHandler;
    @Nullable private ClickAnalyticsEventModel clickAnalyticsEventModel;
    /** Any object a screen keeps with the model (the space a row stands for, a question id...). */
    @Nullable private Object dataTag;

    private final ArrayList<MNConsumer<Boolean>> dirtyHandlers = new ArrayList<>();
    private final ArrayList<MNConsumer<Boolean>> busyHandlers = new ArrayList<>();
    private final ArrayList<MNConsumer<Boolean>> enabledHandlers = new ArrayList<>();
    private final ArrayList<MNConsumer<Float>> alphaChangedHandlers = new ArrayList<>();
    private final ArrayList<MNConsumer<Integer>> visibilityChangedHandlers = new ArrayList<>();
    private final ArrayList<MNConsumer<Integer>> animationChangedHandlers = new ArrayList<>();
    private final ArrayList<MNConsumer<String>> propertyChangedHandlers = new ArrayList<>();
    private final ArrayList<MNAction> requestFocusHandlers = new ArrayList<>();

    @Nullable
    public Object getDataTag() { return dataTag; }

    public T setDataTag(@Nullable Object tag)
    {
        dataTag = tag;
        return (T) this;
    }

    //region Dirty
    public boolean isDirty() { return dirty; }

    public T markDirty() { return markDirty(true); }

    /**
     * Sets the flag and tells the dirty handlers; a bound component renders on true.
     */
    public T markDirty(boolean isDirty)
    {
        dirty = isDirty;
        notifyAll(dirtyHandlers, isDirty);
        return (T) this;
    }

    public T markClean()
    {
        return markDirty(false);
    }

    public T addOnDirtyHandler(BooleanHandler handler)
    {
        return addOnDirtyHandler((MNConsumer<Boolean>) handler);
    }

    public T addOnDirtyHandler(MNConsumer<Boolean> handler)
    {
        dirtyHandlers.add(handler);
        return (T) this;
    }

    public T removeOnDirtyHandler(MNConsumer<Boolean> handler)
    {
        dirtyHandlers.remove(handler);
        return (T) this;
    }

    public T markPropertyChanged(@NonNull String propertyName)
    {
        notifyAll(propertyChangedHandlers, propertyName);
        return (T) this;
    }

    public T addOnPropertyChangedHandler(StringHandler handler)
    {
        return addOnPropertyChangedHandler((MNConsumer<String>) handler);
    }

    public T addOnPropertyChangedHandler(MNConsumer<String> handler)
    {
        propertyChangedHandlers.add(handler);
        return (T) this;
    }
    //endregion

    //region Busy
    public boolean isBusy() { return busy; }

    public T markBusy() { return markBusy(true); }

    public T markBusy(boolean isBusy)
    {
        busy = isBusy;
        notifyAll(busyHandlers, isBusy);
        return (T) this;
    }

    public T markIdle() { return markBusy(false); }

    public T addOnBusyHandler(BooleanHandler handler)
    {
        return addOnBusyHandler((MNConsumer<Boolean>) handler);
    }

    public T addOnBusyHandler(MNConsumer<Boolean> handler)
    {
        busyHandlers.add(handler);
        return (T) this;
    }

    public T removeOnBusyHandler(MNConsumer<Boolean> handler)
    {
        busyHandlers.remove(handler);
        return (T) this;
    }
    //endregion

    //region Enabled
    public boolean isEnabled() { return enabled; }

    public T markEnabled() { return markEnabled(true); }

    public T markEnabled(boolean isEnabled)
    {
        enabled = isEnabled;
        notifyAll(enabledHandlers, isEnabled);
        return (T) this;
    }

    public T markDisabled() { return markEnabled(false); }

    public T addOnEnabledHandler(BooleanHandler handler)
    {
        return addOnEnabledHandler((MNConsumer<Boolean>) handler);
    }

    public T addOnEnabledHandler(MNConsumer<Boolean> handler)
    {
        enabledHandlers.add(handler);
        return (T) this;
    }
    //endregion

    //region Visibility and alpha
    public int getVisibilityFlag() { return visibilityFlag; }

    /**
     * With notify false the flag is only stored, and the next populateView applies it.
     */
    public T setVisibilityFlag(int visibility, boolean notify)
    {
        visibilityFlag = visibility;
        if (notify) notifyAll(visibilityChangedHandlers, visibility);
        return (T) this;
    }

    public T setIsVisible(boolean visible)
    {
        return setVisibilityFlag(visible ? View.VISIBLE : View.GONE, true);
    }

    public boolean isGone() { return visibilityFlag == View.GONE; }

    public T show() { return setVisibilityFlag(View.VISIBLE, true); }

    public T gone() { return setVisibilityFlag(View.GONE, true); }

    /** Hides the view but keeps its space in the layout. */
    public T invisible() { return setVisibilityFlag(View.INVISIBLE, true); }

    public T toggleGone(boolean gone) { return setVisibilityFlag(gone ? View.GONE : View.VISIBLE, true); }

    public T toggleHidden(boolean hidden) { return setVisibilityFlag(hidden ? View.INVISIBLE : View.VISIBLE, true); }

    public T toggleVisible(boolean visible) { return setIsVisible(visible); }

    /** Makes the view visible. */
    public T toggleVisible() { return toggleVisible(true); }

    /** Removes the view from the layout (gone). */
    public T toggleGone() { return toggleGone(true); }

    public T addOnVisibilityChangedHandler(IntHandler handler)
    {
        return addOnVisibilityChangedHandler((MNConsumer<Integer>) handler);
    }

    public T addOnVisibilityChangedHandler(MNConsumer<Integer> handler)
    {
        visibilityChangedHandlers.add(handler);
        return (T) this;
    }

    public float getTransparency() { return transparency; }

    public T setTransparency(@FloatRange(from = 0.0, to = 1.0) float alpha)
    {
        transparency = alpha;
        notifyAll(alphaChangedHandlers, alpha);
        return (T) this;
    }

    public T addOnAlphaChangedHandler(FloatHandler handler)
    {
        return addOnAlphaChangedHandler((MNConsumer<Float>) handler);
    }

    public T addOnAlphaChangedHandler(MNConsumer<Float> handler)
    {
        alphaChangedHandlers.add(handler);
        return (T) this;
    }

    /**
     * Vertical scale of the root view, 1 for full size.
     */
    public float getExpansionRatio() { return expansionRatio; }
    //endregion

    //region Animation
    public T addOnAnimationChangedHandler(IntHandler handler)
    {
        return addOnAnimationChangedHandler((MNConsumer<Integer>) handler);
    }

    public T addOnAnimationChangedHandler(MNConsumer<Integer> handler)
    {
        animationChangedHandlers.add(handler);
        return (T) this;
    }

    public void markAnimationPlaying() { animationPlaying = true; }

    public void markAnimationStopped() { animationPlaying = false; }
    //endregion

    //region Events
    /**
     * While suspended, a component's change and editor events are not passed on (the component
     * suspends them while it writes the model's own values into its views).
     */
    public boolean areEventsSuspended() { return eventsSuspended; }

    public T suspendEvents()
    {
        eventsSuspended = true;
        return (T) this;
    }

    public T resumeEvents()
    {
        eventsSuspended = false;
        return (T) this;
    }
    //endregion

    //region Focus
    public T requestFocus()
    {
        for (MNAction handler : new ArrayList<>(requestFocusHandlers)) handler.run();
        return (T) this;
    }

    public T addOnRequestFocusHandler(MNAction handler)
    {
        requestFocusHandlers.add(handler);
        return (T) this;
    }
    //endregion

    //region Clicks
    @Nullable
    public MNConsumer<? super T> getOnClickHandler() { return onClickHandler; }

    public T setOnClickHandler(@Nullable MNConsumer<? super T> handler)
    {
        onClickHandler = handler;
        return (T) this;
    }

    @Nullable
    public MNConsumer<? super T> getOnLongClickHandler() { return onLongClickHandler; }

    public boolean hasLongClickHandler() { return onLongClickHandler != null; }

    public T setOnLongClickHandler(@Nullable MNConsumer<? super T> handler)
    {
        onLongClickHandler = handler;
        return (T) this;
    }

    public boolean hasClickHandler() { return onClickHandler != null; }

    @Nullable
    public ClickAnalyticsEventModel getClickAnalyticsEventModel() { return clickAnalyticsEventModel; }

    /**
     * The analytics event logged on each click.
     */
    public T setClickAnalyticsEventModel(@Nullable ClickAnalyticsEventModel eventModel)
    {
        clickAnalyticsEventModel = eventModel;
        return (T) this;
    }

    public void signalClick()
    {
        if (clickAnalyticsEventModel != null) clickAnalyticsEventModel.logEvent();
        if (onClickHandler != null) onClickHandler.accept((T) this);
    }

    public void signalLongClick()
    {
        if (onLongClickHandler != null) onLongClickHandler.accept((T) this);
    }
    //endregion

    //region Theme
    /**
     * The theme set on this model, else the default theme.
     */
    @NonNull
    public ThemeData getThemeContext()
    {
        if (themeContext == null) themeContext = new ThemeData();
        return themeContext;
    }

    public T setThemeContext(@Nullable ThemeData theme)
    {
        return setThemeContext(theme, true);
    }

    public T setThemeContext(@Nullable ThemeData theme, boolean markDirty)
    {
        themeContext = theme;
        if (markDirty) markDirty();
        return (T) this;
    }

    public T setThemeContext(@NonNull Space space)
    {
        return setThemeContext(space.getTheme());
    }
    //endregion

    /**
     * Drops every registered handler, so a component that binds again does not stack duplicates.
     */
    public void resetAllHandlers()
    {
        dirtyHandlers.clear();
        busyHandlers.clear();
        enabledHandlers.clear();
        alphaChangedHandlers.clear();
        visibilityChangedHandlers.clear();
        animationChangedHandlers.clear();
        propertyChangedHandlers.clear();
        requestFocusHandlers.clear();
    }

    /**
     * Takes over the source model's state (busy, enabled, visibility, transparency, expansion);
     * its handlers stay with the source. This model is then marked dirty so that its view is
     * drawn again. Subclasses copy their own fields after calling this.
     */
    public void copy(T source)
    {
        BaseComponentModel<?> other = (BaseComponentModel<?>) source;
        busy = other.busy;
        enabled = other.enabled;
        animationPlaying = other.animationPlaying;
        visibilityFlag = other.visibilityFlag;
        transparency = other.transparency;
        expansionRatio = other.expansionRatio;
        dirty = true;
    }

    /**
     * Takes over the source model's state as {@link #copy} does and returns this model; models
     * with fields of their own override it to copy those too.
     */
    @SuppressWarnings("unchecked")
    public T copyModel(T newModel)
    {
        copy(newModel);
        return (T) this;
    }

    private static <V> void notifyAll(ArrayList<MNConsumer<V>> handlers, V value)
    {
        // A copy, so a handler may add or remove handlers while it runs.
        for (MNConsumer<V> handler : new ArrayList<>(handlers)) handler.accept(value);
    }
}
