package com.syrino.android.ui.components;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.syrino.android.app.callbacks.MNAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.constants.IconSize;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * A check box or radio button with its label (plain or HTML, with tappable links when allowed), an
 * optional description and tooltip icon, whether it is checked, and any data it stands for.
 */
public class CheckBoxModel extends BaseComponentModel<CheckBoxModel>
{
    public enum Style { CHECK, RADIO }

    /**
     * Which colour the box takes when checked: the theme context's button colour for SPACE and
     * NETWORK (set the theme context to the space or network), or a fixed colour.
     */
    public enum ColorStyle { NETWORK, SPACE, INTERMEDIATE, PRIMARY_BRAND_COLOR, QUIZ, SUCCESS }

    public enum TextColorStyle { PRIMARY_TEXT }

    private Style style = Style.CHECK;
    private ColorStyle colorStyle = ColorStyle.NETWORK;
    private TextColorStyle textColorStyle = TextColorStyle.PRIMARY_TEXT;
    private MNString text = MNString.EMPTY;
    @Nullable private CharSequence styledText;
    private boolean htmlText = false;
    private boolean supportHyperlinks = false;
    private MNString description = MNString.EMPTY;
    @StyleRes private int textStyle = 0;
    private boolean textStyleDisabled = false;
    private boolean checked = false;
    @Nullable private Function1<Boolean, Unit> onCheckChangedListener;
    @DrawableRes private int tooltip = 0;
    private MNColor tooltipColor = MNColor.iconMutedColor;
    private IconSize tooltipSize = IconSize.SIZE_16;
    @Nullable private MNAction tooltipClickListener;

    public Style getStyle() { return style; }

    public CheckBoxModel setStyle(Style style) { this.style = style; return this; }

    public ColorStyle getColorStyle() { return colorStyle; }

    public CheckBoxModel setColorStyle(ColorStyle colorStyle) { this.colorStyle = colorStyle; return this; }

    public TextColorStyle getTextColorStyle() { return textColorStyle; }

    public CheckBoxModel setTextColorStyle(TextColorStyle textColorStyle) { this.textColorStyle = textColorStyle; return this; }

    //region Label
    public MNString getText() { return text; }

    /**
     * Text with its own styling, shown as it is; null when the label is an MNString.
     */
    @Nullable
    public CharSequence getStyledText() { return styledText; }

    public CheckBoxModel setText(MNString text)
    {
        this.text = text;
        styledText = null;
        htmlText = false;
        return this;
    }

    public CheckBoxModel setText(String text) { return setText(MNString.fromString(text)); }

    public CheckBoxModel setText(@StringRes int textRes) { return setText(MNString.fromStringRes(textRes)); }

    public CheckBoxModel setText(CharSequence styledText)
    {
        this.styledText = styledText;
        text = MNString.EMPTY;
        htmlText = false;
        return this;
    }

    public CheckBoxModel setTextAsHtml(MNString html, boolean supportHyperlinks)
    {
        setText(html);
        htmlText = true;
        this.supportHyperlinks = supportHyperlinks;
        return this;
    }

    public CheckBoxModel setTextAsHtml(String html, boolean supportHyperlinks)
    {
        return setTextAsHtml(MNString.fromString(html), supportHyperlinks);
    }

    public boolean isHtmlText() { return htmlText; }

    public boolean getSupportHyperlinks() { return supportHyperlinks; }

    public CheckBoxModel setSupportHyperlinks(boolean support) { supportHyperlinks = support; return this; }

    @StyleRes
    public int getTextStyle() { return textStyle; }

    public CheckBoxModel setTextStyle(@StyleRes int textStyle) { this.textStyle = textStyle; return this; }

    /**
     * True draws the label dimmed, as a disabled one.
     */
    public boolean getTextStyleDisabled() { return textStyleDisabled; }

    public CheckBoxModel setTextStyleDisabled(boolean disabled) { textStyleDisabled = disabled; return this; }

    public MNString getDescription() { return description; }

    public CheckBoxModel setDescription(String description) { this.description = MNString.fromString(description); return this; }

    public CheckBoxModel setDescription(@StringRes int descriptionRes) { this.description = MNString.fromStringRes(descriptionRes); return this; }
    //endregion

    //region State
    public boolean isChecked() { return checked; }

    /**
     * Sets the checked state; a change is reported to the check-changed listener.
     */
    public CheckBoxModel toggleChecked(boolean checked)
    {
        boolean changed = this.checked != checked;
        this.checked = checked;
        if (changed && onCheckChangedListener != null) onCheckChangedListener.invoke(checked);
        return this;
    }

    /**
     * Receives the new state each time the checked state changes.
     */
    @Nullable
    public Function1<Boolean, Unit> getOnCheckChangedListener() { return onCheckChangedListener; }

    public void setOnCheckChangedListener(@Nullable Function1<Boolean, Unit> listener) { onCheckChangedListener = listener; }

    public CheckBoxModel toggleChecked() { return toggleChecked(!checked); }

    /** Starts the box checked. */
    public CheckBoxModel setChecked() { return toggleChecked(true); }

    //endregion

    //region Tooltip
    @DrawableRes
    public int getTooltip() { return tooltip; }

    public CheckBoxModel setTooltip(@DrawableRes int tooltip) { this.tooltip = tooltip; return this; }

    public MNColor getTooltipColor() { return tooltipColor; }

    public CheckBoxModel setTooltipColor(MNColor color) { tooltipColor = color; return this; }

    public IconSize getTooltipSize() { return tooltipSize; }

    public CheckBoxModel setTooltipSize(IconSize size) { tooltipSize = size; return this; }

    public CheckBoxModel setTooltipClickListener(@Nullable MNAction listener) { tooltipClickListener = listener; return this; }

    public void signalTooltipClick()
    {
        if (tooltipClickListener != null) tooltipClickListener.run();
    }
    //endregion
}
