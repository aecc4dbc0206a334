/*
 * Holds the full JSON form of a flex space for Gson to fill: each field maps one server key, and a
 * key missing from the payload leaves that field's starting value in place. It extends
 * OwnableSpaceData with fields and no methods, and because it is open it can itself be extended.
 */
package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.PostThinData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.space.OwnableSpaceData
import com.syrino.android.features.course.constants.TableOfContentsDisplayType
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior

/**
 * A flex space as the server sends it in full: what every owned space has, plus the signed-in
 * user's membership and notification state, its pending invites, and the settings of the course
 * and page tabs that it can hold.
 */
open class SolmeBexData : OwnableSpaceData() {
    /**
     * The membership and role flags start false, so a payload without them reads as a user who is
     * none of these.
     */
    @JvmField @SerializedName("is_member") var isMember = false
    @JvmField @SerializedName("is_host") var isHost = false
    @JvmField @SerializedName("is_moderator") var isModerator = false
    @JvmField @SerializedName("receive_notification") var receiveNotification = false
    /**
     * -1 means no position was sent.
     */
    @JvmField @SerializedName("position") var position = -1
    @JvmField @SerializedName("has_pending_invite_request") var hasPendingInviteRequest = false
    @JvmField @SerializedName("has_pending_invite") var hasPendingInvite = false
    @JvmField @SerializedName("brand_banner_on_color_url") var brandBannerOnColorUrl = ""
    @JvmField @SerializedName("overview_id") var overviewId = DEFAULT_LONG
    @JvmField @SerializedName("show_course_progress") var showCourseProgress = false
    /**
     * Both course display settings stay null when the server sends none, so readers need a
     * fallback.
     */
    @JvmField @SerializedName("table_of_contents_display_style") var tableOfContentsDisplayStyle: TableOfContentsDisplayType? = null
    @JvmField @SerializedName("table_of_contents_expand_behavior") var tableOfContentsExpandBehavior: TableOfContentsExpandBehavior? = null
    /**
     * Each silo and page starts as its own new object, so an omitted key still leaves an object
     * rather than null.
     */
    @JvmField @SerializedName("course_content_silo") var courseContentSilo = SiloData()
    @JvmField @SerializedName("lesson_silo") var lessonSilo = SiloData()
    @JvmField @SerializedName("quiz_silo") var quizSilo = SiloData()
    @JvmField @SerializedName("section_silo") var sectionSilo = SiloData()
    @JvmField @SerializedName("space_page") var spacePage = PostThinData()
    @JvmField @SerializedName("event_page") var eventPage = PostThinData()
}
