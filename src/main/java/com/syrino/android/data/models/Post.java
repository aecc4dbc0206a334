/*
 * Wraps a PostData record with views derived for display: tags converted to Tag objects, an Event,
 * normalized type strings, and checks on images and links. Constructing it with null gives an
 * empty placeholder backed by a blank PostData. The Event is built from the data only when the
 * data is an EventData, and from a blank EventData otherwise. The type and poll-type getters
 * lowercase the raw value and map it onto a fixed set of strings, and the isAnyOf checks compare
 * against those normalized values.
 */
package com.syrino.android.data.models;

import androidx.annotation.Nullable;

import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.data.constants.TagType;
import com.syrino.android.data.json.AssetData;
import com.syrino.android.data.json.EmbeddedLinkData;
import com.syrino.android.data.json.EventData;
import com.syrino.android.data.json.PostData;
import com.syrino.android.data.json.TagData;
import com.syrino.android.extensions.StringKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Post
implements Serializable
{
    /**************************
     * PUBLIC
     *************************/
    public PostData postData;

    /**************************
     * PRIVATE
     *************************/
    private Event        mEvent;

    private List<Tag> mTags = new ArrayList<>();

    /**
     * Set only by the constructor, from whether data was null. isEmpty reads this flag, while
     * getType checks postData.isEmpty() instead.
     */
    private boolean mIsEmpty;

    /**************************
     * CONSTRUCTOR
     *************************/

    public Post()
    {
        this(null);
    }

    public Post(@Nullable PostData data)
    {
        if (data == null)
        {
            mIsEmpty = true;
            postData = new PostData();
        }
        else
        {
            mIsEmpty = false;
            postData = data;

            // Tags are converted once here, so later changes to postData.tags are not reflected in
            // getTags.
            if (!postData.tags.isEmpty())
            {
                for (TagData tagData : postData.tags)
                {
                    mTags.add(Tag.create(tagData));
                }
            }
        }

        // The test is on data, so a null argument also takes the blank-Event branch and getEvent
        // never returns null.
        if (data instanceof EventData)
        {
            mEvent = new Event((EventData)postData);
        }
        else
        {
            mEvent = new Event(new EventData());
        }
    }

    /**************************
     * PUBLIC - GETTERS
     *************************/

    public String getCreatorAvatarUrl()
    {
        return postData.creator.avatarUrl;
    }

    public String getCreatorName()
    {
        return postData.creator.getFullName();
    }

    public EmbeddedLinkData getEmbeddedLink()
    {
        // Returns a new empty EmbeddedLinkData rather than null when there is no link.
        if (hasEmbeddedLink())
        {
            return postData.embeddedLink;
        }
        else
        {
            return new EmbeddedLinkData();
        }
    }

    public String getEmbeddedLinkImage()
    {
        // Unlike getEmbeddedLink, this does not check for a link first; hasEmbeddedLinkImage tests
        // both the link and the URL.
        return postData.embeddedLink.imageUrl;
    }

    public Event getEvent()
    {
        return mEvent;
    }

    public float getMainImageAspectRatio()
    {
        return postData.mainImageAspectRatio;
    }

    public AssetData getMainImageAsset()
    {
        return AssetData.createImageAssetFromPost(postData);
    }

    public String getMainImageUrl()
    {
        return postData.mainImageUrl;
    }

    @Nullable
    public Tag getOwningSpaceTag()
    {
        // First tag of type FLEX_SPACE, or null when there is none.
        return getTag(TagType.FLEX_SPACE);
    }

    public String getPollType()
    {
        // Matched case-insensitively; any other value, e.g. "Grid", maps to an empty string.
        String pollType = postData.pollType.toLowerCase();

        switch (pollType)
        {
            case "list":
                return "list";
            case "continuous":
                return "continuous";
            case "percentage":
                return "percentage";
            default:
                return "";
        }
    }

    @Nullable
    public Tag getTag(TagType...desiredTypes)
    {
        // Scans tags in list order and returns the first that matches any of the requested types,
        // or null when none matches.
        for (Tag tag : getTags())
        {
            if (tag.isAnyType(desiredTypes))
            {
                return tag;
            }
        }

        return null;
    }

    public List<Tag> getTags()
    {
        // Returns the internal list itself, so changes a caller makes to it alter this post's
        // tags.
        return mTags;
    }

    public String getText()
    {
        return postData.text;
    }

    public String getTitle()
    {
        return postData.title;
    }

    public String getType()
    {
        // A blank PostData reads as "prompt". Recognized values pass through in lowercase, and
        // unknown ones such as "Story" fall back to "article".
        if (postData.isEmpty())
        {
            return "prompt";
        }

        String type = postData.type.toLowerCase();
        switch (type)
        {
            case "prompt":
                return "prompt";
            case "event":
                return "event";
            case "article":
                return "article";
            case "tip":
                return "tip";
            case "poll":
                return "poll";
            case "introduction":
                return "introduction";
            case "event_page":
                return "event_page";
            case "space_page":
                return "space_page";
            default:
                return "article";
        }
    }

    public boolean hasEmbeddedLink()
    {
        return !postData.embeddedLink.isEmpty();
    }

    public boolean hasEmbeddedLinkImage()
    {
        return hasEmbeddedLink() && StringUtils.isNotBlank(postData.embeddedLink.imageUrl);
    }

    public boolean hasMainImageUrl()
    {
        return StringUtils.isNotBlank(postData.mainImageUrl);
    }

    public boolean hasQuestionTag()
    {
        return getTag(TagType.QUESTION) != null;
    }

    public boolean hasText()
    {
        return StringUtils.isNotBlank(postData.text);
    }

    public boolean isAnyOfPollTypes(String... types)
    {
        // Compares against the normalized poll type, so callers pass lowercase values; the same
        // holds for isAnyOfTypes.
        return StringKt.isEqualAny(getPollType(), types);
    }

    public boolean isAnyOfTypes(String... types)
    {
        return StringKt.isEqualAny(getType(), types);
    }

    public boolean isEmpty()
    {
        return mIsEmpty;
    }

    public boolean isMainImageCropped()
    {
        final float aspectRatio  = postData.mainImageAspectRatio;
        final float minAspectRatio = AppConfig.getMinimumImageCroppingAspectRatio();
        final float maxAspectRatio = AppConfig.getMaximumImageCroppingAspectRatio();

        // The range from AppConfig is inclusive. With a minimum of 0.5 and a maximum of 2.0, a
        // ratio of 1.5 gives true and 2.5 gives false.
        return aspectRatio >= minAspectRatio && aspectRatio <= maxAspectRatio;
    }

    public boolean isNotEmpty()
    {
        return !mIsEmpty;
    }

    public boolean isType(String type)
    {
        return getType().equals(type);
    }

    public boolean isUserFollowingCreator()
    {
        // Asks the current user whether this post's creator is followed.
        return User.current().hasFollowedMember(postData.creator);
    }
}
