/*
 * Adapts a MemberData record to the mention-autocomplete Mentionable interface, supplying display
 * text, ids and delete behaviour. The full name is read once at construction. The object writes
 * itself to a Parcel as a Serializable.
 */
package com.syrino.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.linkedin.android.spyglass.mentions.Mentionable;
import com.syrino.android.data.json.MemberData;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

import parcelables.ParcelableFactory;

public class MemberMention implements Serializable, Mentionable
{
    private MemberData    mData;
    private String        mFullName;

    public static final Parcelable.Creator<MemberMention> CREATOR = new ParcelableFactory(2);

    public MemberMention(MemberData data)
    {
        mData     = data;
        // data must be non-null. The name is cached here, so later changes to the MemberData name
        // are not reflected.
        mFullName = mData.getFullName();
    }

    public static MemberMention empty()
    {
        return new MemberMention(new MemberData());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the whole object through Java serialization, so the wrapped MemberData must be
        // serializable for this to succeed.
        dest.writeSerializable(this);
    }

    /**************************
    * GETTERS
    *************************/

    public String getAvatarUrl()
    {
        return mData.avatarUrl;
    }

    @NonNull
    @Override
    public MentionDeleteStyle getDeleteStyle()
    {
        // StringUtils.isBlank treats a null lastName as blank, so members without a last name get
        // FULL_DELETE.
        return StringUtils.isBlank(mData.lastName)
                ? MentionDeleteStyle.FULL_DELETE
                : MentionDeleteStyle.PARTIAL_NAME_DELETE;

    }

    public String getFullName()
    {
        return mFullName;
    }

    public long getMemberId()
    {
        return mData.id;
    }

    @Override
    public int getSuggestibleId()
    {
        // Derived from the full name, so two members with the same name produce the same id.
        return mFullName.hashCode();
    }

    @Override
    public String getSuggestiblePrimaryText()
    {
        return mFullName;
    }

    @NonNull
    @Override
    public String getTextForDisplayMode(MentionDisplayMode mode)
    {
        switch (mode)
        {
            case FULL:    return mFullName;
            // PARTIAL shows only firstName; any other mode gives an empty string.
            case PARTIAL: return mData.firstName;
            default:      return "";
        }
    }
}
