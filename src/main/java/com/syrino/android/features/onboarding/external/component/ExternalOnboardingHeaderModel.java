package com.syrino.android.features.onboarding.external.component;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * The top of an external onboarding screen: the network's avatar (a URL, or a drawable when there
 * is no network yet), a super title (the network or bundle name), a title and a subtitle. A tap
 * on it runs onClickHandler.
 */
public class ExternalOnboardingHeaderModel extends BaseComponentModel<ExternalOnboardingHeaderModel> {

    private MNString superTitle = MNString.EMPTY;
    private MNString title = MNString.EMPTY;
    private MNString subTitle = MNString.EMPTY;
    @Nullable private String avatar = null;
    @DrawableRes private int avatarResId = 0;

    public MNString getSuperTitle() { return superTitle; }

    public void setSuperTitle(MNString superTitle) { this.superTitle = superTitle == null ? MNString.EMPTY : superTitle; }

    public MNString getTitle() { return title; }

    public void setTitle(MNString title) { this.title = title == null ? MNString.EMPTY : title; }

    /** Shows the position in a sequence ("1/4") as the title. */
    public void formatSecondaryTitleAsFraction(int numerator, int denominator) {
        setTitle(MNString.Companion.fromString(numerator + "/" + denominator));
    }

    public MNString getSubTitle() { return subTitle; }

    public void setSubTitle(MNString subTitle) { this.subTitle = subTitle == null ? MNString.EMPTY : subTitle; }

    @Nullable public String getAvatar() { return avatar; }

    /** An avatar URL replaces the drawable. */
    public void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
        if (avatar != null && !avatar.isEmpty()) avatarResId = 0;
    }

    public int getAvatarResId() { return avatarResId; }

    /** A drawable replaces the avatar URL. */
    public void setAvatarResId(@DrawableRes int avatarResId) {
        this.avatarResId = avatarResId;
        if (avatarResId != 0) avatar = null;
    }

    public boolean hasAvatar() { return avatarResId != 0 || (avatar != null && !avatar.isEmpty()); }
}
