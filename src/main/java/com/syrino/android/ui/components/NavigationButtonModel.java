/*
 * Holds the content and layout choices of a navigation row: a style, a title and subtitle with
 * line limits, avatars or a left icon, a count indicator, two badges, and divider and chevron
 * flags. Some setters return the model for chaining and others return void, so a void setter ends
 * any chain it appears in. Presence checks such as hasAvatars, getShowLeftIcon and getHasIndicator
 * come from the stored values, not from separate flags.
 */
package com.syrino.android.ui.components;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.constants.StackedAvatarBorderStyle;
import com.syrino.android.data.models.avatar.AvatarItem;
import com.syrino.android.data.models.avatar.AvatarUrlItem;
import com.syrino.android.models.view.BadgeModel;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A navigation row: title and subtitle, avatars or a left icon (with an optional count indicator),
 * badges, a divider and the chevron, laid out by style.
 */
public class NavigationButtonModel extends BaseComponentModel<NavigationButtonModel>
{
    public enum Style { PROFILE, PROFILE_NAME, CONTACTS, INVITE, STATUS, SETTINGS, AMBASSADOR_LEVEL }

    /**
     * SETTINGS is the style used when none is set.
     */
    private Style style = Style.SETTINGS;
    private MNString title = MNString.EMPTY;
    /**
     * Titles default to one line and subtitles to two.
     */
    private int titleMaxLines = 1;
    private MNString subtitle = MNString.EMPTY;
    private int subtitleMaxLines = 2;
    private List<AvatarItem> avatars = new ArrayList<>();
    @DrawableRes private int leftIcon = 0;
    private int indicatorCount = 0;
    @Nullable private BadgeModel badge;
    @Nullable private BadgeModel titleBadge;
    /**
     * The divider and the chevron both show unless turned off.
     */
    private boolean showDivider = true;
    private boolean showChevron = true;

    /**
     * A model whose avatars, given as URLs, draw with white borders.
     */
    public static NavigationButtonModel usingAvatarsWithWhiteBorders(List<String> avatarUrls)
    {
        // Each URL becomes an avatar item with a white border. An empty list gives a model with no
        // avatars, and the style stays at its default.
        List<AvatarItem> items = new ArrayList<>();
        for (String url : avatarUrls) items.add(new AvatarUrlItem(url, StackedAvatarBorderStyle.WHITE));
        return new NavigationButtonModel().setAvatars(items);
    }

    public Style getStyle() { return style; }

    public NavigationButtonModel setStyle(Style style)
    {
        this.style = style;
        return this;
    }

    public MNString getTitle() { return title; }

    public NavigationButtonModel setTitle(String title)
    {
        this.title = MNString.fromString(title);
        return this;
    }

    public NavigationButtonModel setTitle(@StringRes int titleResId)
    {
        this.title = MNString.fromStringRes(titleResId);
        return this;
    }

    public boolean hasTitle() { return title.isNotEmpty(); }

    public int getTitleMaxLines() { return titleMaxLines; }

    public void setTitleMaxLines(int titleMaxLines) { this.titleMaxLines = titleMaxLines; }

    public MNString getSubtitle() { return subtitle; }

    public NavigationButtonModel setSubtitle(String subtitle)
    {
        this.subtitle = MNString.fromString(subtitle);
        return this;
    }

    public NavigationButtonModel setSubtitle(MNString subtitle)
    {
        this.subtitle = subtitle;
        return this;
    }

    public NavigationButtonModel setSubtitle(@StringRes int subtitleResId)
    {
        this.subtitle = MNString.fromStringRes(subtitleResId);
        return this;
    }

    public boolean hasSubtitle() { return subtitle.isNotEmpty(); }

    public int getSubtitleMaxLines() { return subtitleMaxLines; }

    public void setSubtitleMaxLines(int subtitleMaxLines) { this.subtitleMaxLines = subtitleMaxLines; }

    /**
     * Returns the model's own list, so changes made to it through this reference change the model.
     */
    public List<AvatarItem> getAvatars() { return avatars; }

    public NavigationButtonModel setAvatars(List<? extends AvatarItem> avatars)
    {
        // Copies the given list, so later changes to the caller's list do not reach the model; the
        // items themselves are shared.
        this.avatars = new ArrayList<>(avatars);
        return this;
    }

    public boolean hasAvatars() { return !avatars.isEmpty(); }

    @DrawableRes
    public int getLeftIcon() { return leftIcon; }

    public NavigationButtonModel setLeftIcon(@DrawableRes int leftIcon)
    {
        this.leftIcon = leftIcon;
        return this;
    }

    /**
     * A leftIcon of 0 means no icon.
     */
    public boolean getShowLeftIcon() { return leftIcon != 0; }

    public int getIndicatorCount() { return indicatorCount; }

    public void setIndicatorCount(int indicatorCount) { this.indicatorCount = indicatorCount; }

    /**
     * Only a count above 0 shows the indicator; 0 or a negative count counts as none.
     */
    public boolean getHasIndicator() { return indicatorCount > 0; }

    @Nullable
    public BadgeModel getBadge() { return badge; }

    /**
     * Passing null removes the badge, and hasBadge then returns false.
     */
    public void setBadge(@Nullable BadgeModel badge) { this.badge = badge; }

    public boolean hasBadge() { return badge != null; }

    @Nullable
    public BadgeModel getTitleBadge() { return titleBadge; }

    /**
     * The same rule applies to the badge beside the title: null removes it and hasTitleBadge turns
     * false.
     */
    public void setTitleBadge(@Nullable BadgeModel titleBadge) { this.titleBadge = titleBadge; }

    public boolean hasTitleBadge() { return titleBadge != null; }

    public boolean getShowDivider() { return showDivider; }

    public void setShowDivider(boolean showDivider) { this.showDivider = showDivider; }

    public boolean getShowChevron() { return showChevron; }

    public void setShowChevron(boolean showChevron) { this.showChevron = showChevron; }
}
