/*
 * Shows a tappable switch made of a colored track and a text label, whose text, text color, track
 * color and label margins follow an on/off state. initView inflates the layout, binds the two
 * views, lets optional XML attributes override the color defaults and routes clicks on the whole
 * view and on the label to one handler. A user tap asks the optional pre-toggle listener for
 * approval, flips the state and then tells the toggled listener. Programmatic changes through
 * setToggle, toggleOn or toggleOff only redraw, and every setter redraws at once.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNBiResponder;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.ui.utils.ViewHelper;

public class LabelSwitchView extends FrameLayout
{
    public static final int NONE = 0;

    @BindView(R.id.switch_track)    FrameLayout mTrack;
    @BindView(R.id.switch_label)    CustomTextView mLabelText;

    public boolean toggled = false;
    public String onText = "";
    public String offText = "";
    /**
     * Field initializers run after the FrameLayout constructor and before initView, so these
     * color-resource defaults are in place for the attributes to override.
     */
    @ColorInt public int onTextColor = ViewKt.resolveColor(this, R.color.white_27);
    @ColorInt public int onTrackColor = ViewKt.resolveColor(this, R.color.bai);
    @ColorInt public int offTextColor = ViewKt.resolveColor(this, R.color.black_27);
    @ColorInt public int offTrackColor = ViewKt.resolveColor(this, R.color.kuro);

    public Unbinder binding;

    public MNBiConsumer<Boolean, LabelSwitchView> toggledListener;
    public MNBiResponder<Boolean, Boolean, LabelSwitchView> preToggleListener;

    public LabelSwitchView(Context context)
    {
        this(context, null);
    }

    public LabelSwitchView(Context context, AttributeSet attrs)
    {
        this(context, attrs, NONE);
    }

    public LabelSwitchView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, NONE);
    }

    public LabelSwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        // The layout is inflated into this view, and ButterKnife then fills mTrack and mLabelText,
        // which updateAppearance needs.
        View container = inflate(context, R.layout.widget_label_switch, this);
        binding = ButterKnife.bind(this, container);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelSwitchView, defStyleAttr, defStyleRes);
        // getString returns null when the attribute is missing, so the empty default is kept then.
        if (a.hasValue(R.styleable.LabelSwitchView_onText))
        {
            onText = a.getString(R.styleable.LabelSwitchView_onText);
        }
        if (a.hasValue(R.styleable.LabelSwitchView_offText))
        {
            offText = a.getString(R.styleable.LabelSwitchView_offText);
        }
        if (a.hasValue(R.styleable.LabelSwitchView_onTextColor))
        {
            onTextColor = a.getColor(R.styleable.LabelSwitchView_onTextColor, ViewKt.resolveColor(this, R.color.white_27));
        }
        if (a.hasValue(R.styleable.LabelSwitchView_offTextColor))
        {
            offTextColor = a.getColor(R.styleable.LabelSwitchView_offTextColor, ViewKt.resolveColor(this, R.color.black_27));
        }
        if (a.hasValue(R.styleable.LabelSwitchView_onTrackColor))
        {
            onTrackColor = a.getColor(R.styleable.LabelSwitchView_onTrackColor, ViewKt.resolveColor(this, R.color.bai));
        }
        if (a.hasValue(R.styleable.LabelSwitchView_offTrackColor))
        {
            offTrackColor = a.getColor(R.styleable.LabelSwitchView_offTrackColor, ViewKt.resolveColor(this, R.color.kuro));
        }

        // The whole view and the label each get a click handler, and both lead to the same toggle
        // path.
        ViewHelper.setOnClickToViews(view -> toggleClickHandler(), this);
        mLabelText.setOnClickListenerNoDebounce(view -> toggleClickHandler());
        // The TypedArray is only read above, so it is returned here. updateAppearance then shows
        // the off state with whatever the attributes set.
        a.recycle();

        updateAppearance();
    }

    private void toggleClickHandler()
    {
        // Without a pre-toggle listener every tap toggles. Otherwise the listener gets the state
        // the switch would move to and this view, and a false answer leaves the switch unchanged.
        if (preToggleListener == null) {
            toggle();
            return;
        }

        if (preToggleListener.accept(!toggled, this)) {
            toggle();
        }
    }

    // Flips the state on user interaction and notifies the toggled listener
    private void toggle()
    {
        // The listener receives the new state after the view has already been redrawn.
        setToggle(!toggled);

        if (toggledListener != null)
        {
            toggledListener.accept(toggled, this);
        }
    }

    public final void updateAppearance()
    {
        // The track background is reloaded from its resource on each update and then painted with
        // the color of the current state.
        mTrack.setBackgroundResource(R.drawable.csl_widget_switch);
        ColorPainter.paintColor(mTrack.getBackground(), toggled ? onTrackColor : offTrackColor);
        ColorPainter.paintBackground(mLabelText, R.color.kuro);
        mLabelText.setTextColor(toggled ? onTextColor : offTextColor);
        mLabelText.setText(toggled ? onText : offText);
        // The label's start and end margins swap with the state: on uses the active padding at the
        // start and the inactive one at the end, and off does the reverse.
        int startDrawable = toggled ? R.dimen.switch_active_drawable_padding : R.dimen.switch_inactive_drawable_padding;
        int endDrawable = !toggled ? R.dimen.switch_active_drawable_padding : R.dimen.switch_inactive_drawable_padding;
        ViewHelper.alterMarginsRes(mLabelText, startDrawable, endDrawable, null, null);
    }

    public void toggleOn()
    {
        setToggle(true);
    }

    public void toggleOff()
    {
        setToggle(false);
    }

    /**
     * Changes the state without asking or notifying any listener.
     */
    public void setToggle(boolean on)
    {
        toggled = on;
        updateAppearance();
    }

    public boolean isToggled()
    {
        return toggled;
    }

    public void setOnToggledListener(MNBiConsumer<Boolean, LabelSwitchView> toggledListener)
    {
        this.toggledListener = toggledListener;
    }

    public void setOnPreToggleListener(MNBiResponder<Boolean, Boolean, LabelSwitchView> preToggleListener)
    {
        this.preToggleListener = preToggleListener;
    }

    public String getOffText()
    {
        return offText;
    }

    public void setOffText(String offText)
    {
        this.offText = offText;
        updateAppearance();
    }

    public void setOffText(MNString mnOfftext)
    {
        // The text is resolved once with this view's context and kept as a plain string.
        this.offText = mnOfftext.get(getContext());
        updateAppearance();
    }

    @ColorInt
    public int getOffTextColor()
    {
        return offTextColor;
    }

    public void setOffTextColor(@ColorInt int offTextColor)
    {
        this.offTextColor = offTextColor;
        updateAppearance();
    }

    @ColorInt
    public int getOffTrackColor()
    {
        return offTrackColor;
    }

    public void setOffTrackColor(@ColorInt int offTrackColor)
    {
        this.offTrackColor = offTrackColor;
        updateAppearance();
    }

    public String getOnText()
    {
        return onText;
    }

    public void setOnText(String onText)
    {
        this.onText = onText;
        updateAppearance();
    }

    public void setOnText(MNString mnOnText)
    {
        this.onText = mnOnText.get(getContext());
        updateAppearance();
    }

    @ColorInt
    public int getOnTextColor()
    {
        return onTextColor;
    }

    public void setOnTextColor(@ColorInt int onTextColor)
    {
        this.onTextColor = onTextColor;
        updateAppearance();
    }

    @ColorInt
    public int getOnTrackColor()
    {
        return onTrackColor;
    }

    public void setOnTrackColor(@ColorInt int onTrackColor)
    {
        this.onTrackColor = onTrackColor;
        updateAppearance();
    }
}
