/*
 * Adds profile, membership and feature fields, filled from JSON by Gson, on top of PersonTinyData.
 * copy() builds a fresh instance by assigning each field in turn. Emptiness is a negative id. The
 * current-user checks compare id with User.current().id, which is read again on every call.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toFancyString

open class PersonThinData : PersonTinyData() {
    @JvmField @SerializedName("has_guessed_location") var hasGuessedLocation = false
    @JvmField @SerializedName("referred_by_user") var referredByUser: PersonThinData? = null
    @JvmField @SerializedName("created_at") var createdAt = ""
    @JvmField @SerializedName("updated_at") var updatedAt = ""
    @JvmField @SerializedName("location") var location = ""
    @JvmField @SerializedName("is_default_avatar") var isDefaultAvatar = true
    /**
     * Stays -1 when the JSON has no avatar_id.
     */
    @JvmField @SerializedName("avatar_id") var avatarId = -1L
    @JvmField @SerializedName("canned_background_image_id") var cannedBackgroundImageId = ""
    @JvmField @SerializedName("background_image_url") var backgroundImageUrl = ""
    @JvmField @SerializedName("short_bio") var miniBio = ""
    @JvmField @SerializedName("primary_segment") var segment: SegmentData = SegmentData()
    @JvmField @SerializedName("membership") var membership: MembershipData = MembershipData()
    @JvmField @SerializedName("enabled_features") var enabledFeatures: MemberEnabledFeaturesData = MemberEnabledFeaturesData()
    /**
     * Stays -1 when the JSON has no gamification_milestone_day.
     */
    @JvmField @SerializedName("gamification_milestone_day") var gamificationMilestoneDay: Int = -1
    @JvmField @SerializedName("is_limited_member") var isLimitedMember = false

    /**
     * Any field added to this class must also be assigned here, or the copy keeps the field's
     * default value.
     */
    override fun copy(): PersonThinData {
        return PersonThinData().apply {
            id = this@PersonThinData.id
            createdAt = this@PersonThinData.createdAt
            updatedAt = this@PersonThinData.updatedAt
            firstName = this@PersonThinData.firstName
            lastName = this@PersonThinData.lastName
            referredByUser = this@PersonThinData.referredByUser
            location = this@PersonThinData.location
            hasGuessedLocation = this@PersonThinData.hasGuessedLocation
            isDefaultAvatar = this@PersonThinData.isDefaultAvatar
            avatarUrl = this@PersonThinData.avatarUrl
            avatarId = this@PersonThinData.avatarId
            cannedBackgroundImageId = this@PersonThinData.cannedBackgroundImageId
            backgroundImageUrl = this@PersonThinData.backgroundImageUrl
            miniBio = this@PersonThinData.miniBio
            // Only segment is copied through its own copy(). referredByUser, membership and
            // enabledFeatures are assigned by reference, so the copy and the original share those
            // objects.
            segment = this@PersonThinData.segment.copy()
            membership = this@PersonThinData.membership
            enabledFeatures = this@PersonThinData.enabledFeatures
            gamificationMilestoneDay = this@PersonThinData.gamificationMilestoneDay
            isLimitedMember = this@PersonThinData.isLimitedMember
        }
    }

    //region JsonData
    override fun isEmpty(): Boolean = id < 0
    //endregion

    val isCurrentUser: Boolean
        get() = id == User.current().id

    /**
     * This is the negation of isCurrentUser and gives the same answer as !isCurrentUser.
     */
    fun isNotCurrentUser(): Boolean {
        return id != User.current().id
    }

    override fun toString(): String {
        // The linked map keeps the order ID, First, Last in the output.
        return this.toFancyString(linkedMapOf("ID" to id,
                                              "First" to firstName,
                                              "Last" to lastName))
    }
}
