/*
 * Holds the plain state of an avatar header, set and read one field at a time. The text setters
 * store an empty string in place of null, so the getters never return null text, and the two "has"
 * checks work on that text, counting blank values as absent.
 */
package com.syrino.android.ui.components.headers;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.syrino.android.data.json.PersonThinData;
import com.syrino.android.data.models.shared.Avatar;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * A header showing an avatar (a member's, or one from a URL) with a title, an optional small icon
 * (such as muted) and a coachmark pulse.
 */
public class AvatarHeaderModel extends BaseComponentModel<AvatarHeaderModel>
{
    @Nullable private PersonThinData person;
    private Avatar.UpdateTrackingMode updateTrackingMode = Avatar.UpdateTrackingMode.NONE;
    /**
     * Never null: setAvatarUrl turns null into "", so getHasAvatarUrl can trim it without a null
     * check.
     */
    private String avatarUrl = "";
    private String title = "";
    /**
     * Null means no icon; otherwise it holds a drawable resource id.
     */
    @DrawableRes @Nullable private Integer iconImage;
    private boolean showCoachmark = false;

    @Nullable
    public PersonThinData getPerson() { return person; }

    public void setPerson(@Nullable PersonThinData person) { this.person = person; }

    public Avatar.UpdateTrackingMode getUpdateTrackingMode() { return updateTrackingMode; }

    public void setUpdateTrackingMode(Avatar.UpdateTrackingMode mode) { this.updateTrackingMode = mode; }

    public String getAvatarUrl() { return avatarUrl; }

    public void setAvatarUrl(@Nullable String avatarUrl) { this.avatarUrl = avatarUrl == null ? "" : avatarUrl; }

    /**
     * Whitespace-only counts as no URL: "  " trims to "", which gives false.
     */
    public boolean getHasAvatarUrl() { return !avatarUrl.trim().isEmpty(); }

    public String getTitle() { return title; }

    public void setTitle(@Nullable String title) { this.title = title == null ? "" : title; }

    /**
     * Follows the same rule as getHasAvatarUrl, so a null or blank title gives false.
     */
    public boolean getHasTitle() { return !title.trim().isEmpty(); }

    @DrawableRes @Nullable
    public Integer getIconImage() { return iconImage; }

    public void setIconImage(@DrawableRes @Nullable Integer iconImage) { this.iconImage = iconImage; }

    public boolean getShowCoachmark() { return showCoachmark; }

    public void setShowCoachmark(boolean showCoachmark) { this.showCoachmark = showCoachmark; }
}
