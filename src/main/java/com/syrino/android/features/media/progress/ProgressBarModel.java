package com.syrino.android.features.media.progress;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Model of {@link ProgressBarComponent}: the progress in percent (0 to 100), the bar's colours, and
 * an optional ticker (an interval in milliseconds and an action) that the component runs while
 * it is shown, for bars that advance on their own such as video processing estimates.
 */
public class ProgressBarModel extends BaseComponentModel<ProgressBarModel>
{
    public static final String PROPERTY_CURRENT_PROGRESS = "current_progress";
    public static final String PROPERTY_TICK_HANDLER = "tick_handler";

    private static final double MIN = 0.0;
    private static final double MAX = 100.0;

    private double progress = MIN;
    @NonNull private MNColor progressColor = MNColor.iconSuccessColor;
    @Nullable private MNColor backgroundColor = null;
    @Nullable private Pair<Long, Function0<Unit>> tickHandler = null;

    /**
     * The progress in percent, with any fraction that ticks have added.
     */
    public double getProgress() { return progress; }

    /**
     * Sets the progress, kept within 0 to 100, and redraws only the bar.
     */
    public ProgressBarModel changeProgress(double value)
    {
        progress = Math.max(MIN, Math.min(MAX, value));
        return markPropertyChanged(PROPERTY_CURRENT_PROGRESS);
    }

    /**
     * The progress in whole percent, as the bar shows it.
     */
    public int getCurrentProgress() { return (int) progress; }

    public ProgressBarModel setCurrentProgress(int value)
    {
        return changeProgress(value);
    }

    @NonNull public MNColor getProgressColor() { return progressColor; }

    public ProgressBarModel setProgressColor(@NonNull MNColor color)
    {
        progressColor = color;
        return this;
    }

    /**
     * Colour of the unfilled track; without one the bar uses its white track drawable.
     */
    @NonNull public MNColor getBackgroundColor()
    {
        return backgroundColor != null ? backgroundColor : MNColor.fillSecondaryColor;
    }

    public ProgressBarModel setBackgroundColor(@Nullable MNColor color)
    {
        backgroundColor = color;
        return this;
    }

    public boolean getHasBackgroundColor() { return backgroundColor != null; }

    /**
     * The interval in milliseconds and the action run at each tick; null for none.
     */
    @Nullable public Pair<Long, Function0<Unit>> getTickHandler() { return tickHandler; }

    public ProgressBarModel setTickHandler(@Nullable Pair<Long, Function0<Unit>> handler)
    {
        tickHandler = handler;
        return markPropertyChanged(PROPERTY_TICK_HANDLER);
    }
}
