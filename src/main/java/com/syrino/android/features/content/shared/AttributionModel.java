/*
 * Builder-style model: every setter returns this so calls chain, and the view reads the has*
 * checks to decide what to show. setMember fills the avatar, name and milestone emoji from the
 * member and clears the second and third avatars, so setImageUrls must come after any member
 * update to keep several avatars. Text fields never hold null, since their setters turn null into
 * an empty string. The milestone emoji comes from the current Network's gamification milestones at
 * the moment the member is set.
 */
package com.syrino.android.features.content.shared;

import androidx.annotation.Nullable;

import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.data.json.PersonThinData;
import com.syrino.android.features.content.shared.data.Comment;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.gamification.data.GamificationMilestoneData;
import com.syrino.android.models.view.BadgeModel;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import static com.syrino.android.extensions.PersonThinDataKt.getAttributionTitleWithFallback;

/**
 * Who a post, comment or page is attributed to: up to three avatars, the name, a subtitle (date
 * or role), a tag line, the member's streak milestone emoji and a badge, drawn in one of the
 * feed, detail, comment or member-list styles. Taps on avatar or name report the member.
 */
public class AttributionModel extends BaseComponentModel<AttributionModel>
{
    /**
     * Feed, detail and comment each come in default, on-image and theme variants; detail adds a
     * light one without margins, and member lists have a single style.
     */
    public enum Style
    {
        FEED_DEFAULT, FEED_ON_IMAGE, FEED_THEME,
        DETAIL_DEFAULT, DETAIL_LIGHT_NO_MARGINS, DETAIL_ON_IMAGE, DETAIL_THEME,
        COMMENT_DEFAULT, COMMENT_ON_IMAGE, COMMENT_THEME,
        MEMBER_LIST
    }

    private Style style = Style.FEED_DEFAULT;
    /**
     * An empty url means no avatar in that slot; hasSecondImage and hasThirdImage test exactly
     * this.
     */
    private String imageUrl = "";
    private String secondImageUrl = "";
    private String thirdImageUrl = "";
    private CharSequence titleText = "";
    private CharSequence subTitleText = "";
    private boolean subtitleAllCaps = false;
    private CharSequence tagText = "";
    /**
     * Stays empty until setMember finds a milestone for the member's day.
     */
    private String milestoneEmoji = "";
    @Nullable private BadgeModel badge;
    private boolean shouldShowMoreMenuButton = false;
    /**
     * Replaced by setMember; hasImage and getMemberObject read it.
     */
    private PersonThinData memberObject = new PersonThinData();

    @Nullable private Function1<? super PersonThinData, Unit> onAvatarAndTitleClick;
    @Nullable private Function0<Unit> onMoreMenuButtonClick;

    /** The member's avatar, name and role in [space]. */
    public static AttributionModel createFromMember(MemberData member, OwnableSpace space)
    {
        // MemberData goes into setMember as a PersonThinData, and the subtitle is computed from
        // the member and space by the fallback extension.
        return new AttributionModel()
                .setMember(member)
                .setSubTitleText(getAttributionTitleWithFallback(member, space));
    }

    /** Attributes to the card's attributed member. */
    public AttributionModel updateFromCard(PostCard card)
    {
        // Only the member part changes; subtitle, style, badge and tag keep whatever was set
        // before.
        return setMember(card.getAttributedUser());
    }

    /** Attributes to the comment's author, with the author's role in the post's space. */
    public AttributionModel updateFromComment(Comment comment)
    {
        return setMember(comment.getCreator()).setSubTitleText(comment.getCreatorSegmentText());
    }

    /**
     * Resets the second and third avatars and the emoji, so a reused model never keeps another
     * member's leftovers.
     */
    private AttributionModel setMember(PersonThinData member)
    {
        memberObject = member;
        imageUrl = member.avatarUrl;
        secondImageUrl = "";
        thirdImageUrl = "";
        titleText = member.getFullName();
        milestoneEmoji = "";
        // The first milestone whose day matches wins. Example: milestones on days 7 and 30 and a
        // member at day 30 give the day-30 emoji, while a member at day 10 leaves it empty.
        for (GamificationMilestoneData milestone : Network.Companion.current().getGamificationMilestones()) {
            if (milestone.getDay() == member.gamificationMilestoneDay) {
                milestoneEmoji = milestone.getEmoji();
                break;
            }
        }
        return this;
    }

    //region Style
    public Style getStyle() { return style; }

    public AttributionModel setStyle(Style style) { this.style = style; return this; }
    //endregion

    //region Images
    public String getImageUrl() { return imageUrl; }

    /**
     * Sets only the first avatar; the second and third keep their urls.
     */
    public AttributionModel setImageUrl(String url) { imageUrl = url; return this; }

    public String getSecondImageUrl() { return secondImageUrl; }

    public String getThirdImageUrl() { return thirdImageUrl; }

    /** The first three urls become the stacked avatars. */
    public AttributionModel setImageUrls(List<String> urls)
    {
        // Example: two urls fill the first and second slots and empty the third, an empty list
        // empties all three, and urls past the third are ignored.
        imageUrl = urls.size() > 0 ? urls.get(0) : "";
        secondImageUrl = urls.size() > 1 ? urls.get(1) : "";
        thirdImageUrl = urls.size() > 2 ? urls.get(2) : "";
        return this;
    }

    /** A member without a picture still gets the avatar, drawn as its plain placeholder shape. */
    public boolean hasImage() { return !imageUrl.isEmpty() || memberObject.isNotEmpty(); }

    public boolean hasSecondImage() { return !secondImageUrl.isEmpty(); }

    public boolean hasThirdImage() { return !thirdImageUrl.isEmpty(); }
    //endregion

    //region Texts
    public CharSequence getTitleText() { return titleText; }

    /**
     * Null is stored as an empty string, so hasTitleText never calls length() on null.
     */
    public AttributionModel setTitleText(CharSequence text) { titleText = text == null ? "" : text; return this; }

    public boolean hasTitleText() { return titleText.length() > 0; }

    /** The subtitle, in capitals when setSubtitleAllCaps(true). */
    public CharSequence getSubTitleText() { return subtitleAllCaps ? subTitleText.toString().toUpperCase() : subTitleText; }

    public AttributionModel setSubTitleText(CharSequence text) { subTitleText = text == null ? "" : text; return this; }

    /**
     * The text is resolved once, with the application context, and stored as plain text.
     */
    public AttributionModel setSubTitleText(MNString text) { return setSubTitleText(text.get(MBApplication.getContext())); }

    /**
     * This only changes what getSubTitleText returns; the stored text stays as given.
     */
    public AttributionModel setSubtitleAllCaps(boolean allCaps) { subtitleAllCaps = allCaps; return this; }

    public boolean hasSubTitleText() { return subTitleText.length() > 0; }

    public CharSequence getTagText() { return tagText; }

    public AttributionModel setTagText(CharSequence text) { tagText = text == null ? "" : text; return this; }

    public boolean hasTagText() { return tagText.length() > 0; }

    public String getMilestoneEmoji() { return milestoneEmoji; }

    /**
     * True only when setMember matched a milestone for the member.
     */
    public boolean hasReachedMilestone() { return !milestoneEmoji.isEmpty(); }
    //endregion

    //region Badge and menu
    @Nullable public BadgeModel getBadge() { return badge; }

    public AttributionModel setBadge(@Nullable BadgeModel badge) { this.badge = badge; return this; }

    /**
     * Null clears a badge set earlier.
     */
    public boolean getHasBadge() { return badge != null; }

    public boolean getShouldShowMoreMenuButton() { return shouldShowMoreMenuButton; }

    public AttributionModel setShouldShowMoreMenuButton(boolean show) { shouldShowMoreMenuButton = show; return this; }

    @Nullable public Function0<Unit> getOnMoreMenuButtonClick() { return onMoreMenuButtonClick; }

    public AttributionModel setOnMoreMenuButtonClick(@Nullable Function0<Unit> handler) { onMoreMenuButtonClick = handler; return this; }
    //endregion

    //region Member
    public PersonThinData getMemberObject() { return memberObject; }

    @Nullable public Function1<? super PersonThinData, Unit> getOnAvatarAndTitleClick() { return onAvatarAndTitleClick; }

    /**
     * Null removes the listener, and hasAvatarAndTitleClickListener then answers false.
     */
    public AttributionModel setOnAvatarAndTitleClickListener(@Nullable Function1<? super PersonThinData, Unit> handler)
    {
        onAvatarAndTitleClick = handler;
        return this;
    }

    public boolean hasAvatarAndTitleClickListener() { return onAvatarAndTitleClick != null; }
    //endregion
}
