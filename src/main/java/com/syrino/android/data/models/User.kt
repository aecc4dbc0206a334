/*
 * Holds one server record of the user and layers local state over it: edit getters look in the
 * pending changes map first and fall back to the record, while many setters write the record
 * directly and also put a full copy of the affected collection into changes, so the next commit
 * carries it. Network calls go through NetworkPresenter and touch the record only in their success
 * callbacks, so a failed call leaves local state as it was. Replacing the record, by refresh or by
 * a realtime update, recomputes the privacy flow and runs the registered listeners; only refresh
 * also drops pending changes. Instances come from the companion, which hands out the session's
 * current user or wraps a given record.
 */
package com.syrino.android.data.models

import android.graphics.Bitmap
import app.routing.ResultDispatchConsumer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.dispatch2.DeferredTask
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.constants.UserField
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.AmbassadorCollectRewardData
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.OnboardingStatus
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserPollData
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The signed-in user. Reads come from the server's [UserData]; edits (profile fields, settings,
 * consents) are collected in [changes] until [commitChanges] sends them, and [cancel] drops
 * them. It also answers what the user may do: their roles in the network and its flex spaces,
 * their payments, and what they already did (comments, answers, RSVPs, follows, mutes).
 */
class User private constructor(data: UserData) : Serializable {

    /**
     * Replaced whole by refresh and updateFromRealtime. The getters read through it, so they
     * follow the new record, but values copied out at construction (the custom fields' id, the
     * coachmark state) do not.
     */
    var data: UserData = data
        internal set

    /**
     * Pending edits by the user field names of [UserField]. Values written here win over data
     * until the commit or cancel.
     */
    val changes: HashMap<String, Any?> = HashMap()

    /**
     * Marked transient, so listeners are left out when the user is serialized; notifyDataUpdated
     * runs them.
     */
    @Transient
    private var dataUpdatedListeners: MutableList<MNAction> = ArrayList()

    /**
     * Channels whose delivery setting was set since the last clearChanges;
     * setNotificationDeliverySetting fills it and hasDirtyNotificationDeliverySetting reads it.
     */
    private val dirtyNotificationDeliverySettings = HashSet<String>()

    //region Identity
    val id: Long get() = data.id

    /**
     * An id of 0 or below marks a record that is not a real user; refresh refuses to fetch for it
     * unless forced.
     */
    val isValid: Boolean get() = data.id > 0

    /**
     * A pending value wins only if it is a String; a missing key, a null or another type falls
     * back to the record. lastName, email, miniBio and introductionText follow the same pattern.
     */
    var firstName: String
        get() = changes[UserField.FIRST_NAME] as? String ?: data.firstName
        set(value) { changes[UserField.FIRST_NAME] = value }

    var lastName: String
        get() = changes[UserField.LAST_NAME] as? String ?: data.lastName
        set(value) { changes[UserField.LAST_NAME] = value }

    /**
     * Blank parts are dropped before joining, so "Ana" and "" give "Ana" with no trailing space,
     * and two blank names give "".
     */
    val fullName: String get() = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")

    var email: String
        get() = changes[UserField.EMAIL] as? String ?: data.email
        set(value) { changes[UserField.EMAIL] = value }

    /**
     * Exists only as a pending change, so it is blank until set and blank again after the changes
     * are cleared.
     */
    var emailVerificationCode: String
        get() = changes[UserField.EMAIL_VERIFICATION_CODE] as? String ?: ""
        set(value) { changes[UserField.EMAIL_VERIFICATION_CODE] = value }

    val isEmailVerified: Boolean get() = data.isEmailVerified

    val isMFARequired: Boolean get() = data.mfaRequired

    var miniBio: String
        get() = changes[UserField.MINI_BIO] as? String ?: data.miniBio
        set(value) { changes[UserField.MINI_BIO] = value }

    val avatarUrl: String get() = data.avatarUrl

    val greyscaleAvatarUrl: String get() = data.greyscaleAvatarUrl

    /**
     * A pending new bitmap counts as a custom avatar before it is uploaded.
     */
    val isDefaultAvatar: Boolean get() = data.isDefaultAvatar && !changes.containsKey(UserField.AVATAR_BITMAP)

    val channelName: String get() = data.channelName

    val intercomHash: String get() = data.intercomHash

    /**
     * The welcome page the network shows the user once; blank when there is none or it was seen.
     */
    val greetingPopupUrl: String get() = data.greetingPopupUrl

    fun markGreetingOpened() {
        // Changes only the local record and is not put in changes, so commit does not send it and
        // the next refresh brings back whatever the server holds.
        data.greetingPopupUrl = ""
    }

    val role: UserRole? get() = data.membership.role

    val referredBy: PersonThinData? get() = data.referredByUser

    val onboardingStatus: OnboardingStatus? get() = data.onboardingStatus

    val hasNetworkMembership: Boolean get() = data.hasNetworkMembership

    val needsToConfirmName: Boolean get() = data.needsToConfirmName

    val needsToPay: Boolean get() = data.needsToPay

    val isLimitedMember: Boolean get() = data.isLimitedMember

    val syncCalendarLink: String get() = data.syncCalendarLink

    val syncMyCalendarLink: String get() = data.syncMyCalendarLink

    val unreadChatCount: Int get() = data.unreadChatCount

    val unreadNotificationCount: Int get() = data.unreadNotificationCount

    val isBlacklisted: Boolean get() = data.isBlacklisted

    val isGloballyBlacklisted: Boolean get() = data.isGloballyBlacklisted

    val isNetworkBlacklisted: Boolean get() = data.isNetworkBlacklisted

    /**
     * Any stored id of 0 or below reads as no custom landing space.
     */
    fun getCustomLandingSpaceId(): Long? = data.customLandingSpaceId.takeIf { it > 0 }

    fun isSelf(person: PersonThinData): Boolean = person.id == id

    fun toPersonThin(): PersonThinData = data.copy()

    fun toPerson(): Person = Person.create(data)
    //endregion

    //region Introduction and location
    val introductionId: Long get() = data.introduction.id

    var introductionText: String
        get() = changes[UserField.INTRODUCTION] as? String ?: data.introduction.text
        set(value) { changes[UserField.INTRODUCTION] = value }

    /**
     * A pending Boolean wins over the record; the locationData setter and clearLocationData always
     * store false here.
     */
    val hasGuessedLocation: Boolean get() = changes[UserField.HAS_GUESSED_LOCATION] as? Boolean ?: data.hasGuessedLocation

    /**
     * A pending "" set by clearLocationData wins over the stored location, so hasLocation is then
     * false even though the record still holds a location.
     */
    fun getLocation(): String = changes[UserField.LOCATION] as? String ?: data.location

    fun hasLocation(): Boolean = getLocation().isNotBlank()

    /**
     * A location the user picked, not one guessed from the device.
     */
    fun hasRealLocation(): Boolean = hasLocation() && !hasGuessedLocation

    var latitude: Double
        get() = changes[UserField.LATITUDE] as? Double ?: data.latitude
        set(value) { changes[UserField.LATITUDE] = value }

    var longitude: Double
        get() = changes[UserField.LONGITUDE] as? Double ?: data.longitude
        set(value) { changes[UserField.LONGITUDE] = value }

    /**
     * The getter carries only the location text, not latitude or longitude; the setter marks the
     * location as picked rather than guessed.
     */
    var locationData: LocationData
        get() = LocationData().also { it.location = getLocation() }
        set(value) {
            changes[UserField.LOCATION] = value.location
            changes[UserField.HAS_GUESSED_LOCATION] = false
        }

    fun clearLocationData() {
        // Storing "" instead of removing the key keeps the cleared value pending, so the getters
        // show no location rather than falling back to the record.
        changes[UserField.LOCATION] = ""
        changes[UserField.HAS_GUESSED_LOCATION] = false
    }

    fun clearGuessedLocation() {
        // Checks only the record's flag. If the record's location was guessed, a location already
        // picked in pending changes is cleared as well.
        if (data.hasGuessedLocation) clearLocationData()
    }
    //endregion

    //region Avatar
    /**
     * The picture is sent with the next commit.
     */
    fun setNewAvatar(bitmap: Bitmap) {
        // Held as a Bitmap until commitChanges uploads it and replaces it with the uploaded
        // asset's id.
        changes[UserField.AVATAR_BITMAP] = bitmap
    }

    fun clearAvatar() {
        // Drops any unsent picture and stores a null avatar id as the pending value;
        // isDefaultAvatar then follows the record again, and isDirty is true because the key
        // exists.
        changes.remove(UserField.AVATAR_BITMAP)
        changes[UserField.AVATAR_ID] = null
    }

    /**
     * The cover photo, sent with the next commit: a picked photo's URI (content: or file:) or a
     * canned background's id.
     */
    fun setCoverPhoto(photo: String) {
        // Only these two URI schemes count as a picked photo; any other string, even a blank one,
        // is stored as a canned background id. Each branch removes the other key, so at most one
        // kind is pending.
        if (photo.startsWith("content:") || photo.startsWith("file:")) {
            changes.remove(UserField.CANNED_BACKGROUND_IMAGE_ID)
            changes[UserField.BACKGROUND_URI] = photo
        } else {
            changes.remove(UserField.BACKGROUND_URI)
            changes[UserField.CANNED_BACKGROUND_IMAGE_ID] = photo
        }
    }
    //endregion

    //region Custom fields and personal links
    var customFields: CustomFieldsPageableModel =
        CustomFieldsPageableModel(data.id, false, CustomFieldVisiblityType.PUBLIC, false)

    fun updateTextCustomField(field: CustomField, text: String) {
        customFields.updateTextField(field.id, text)
        // Records only a true flag; the edited values live in customFields, which was built with
        // the user id held at construction.
        changes[UserField.CUSTOM_FIELDS] = true
    }

    fun setSelectedSegments(customFieldId: Long, selectedItems: List<*>) {
        customFields.updateSelectedSegments(customFieldId, selectedItems)
        // Same flag as for text fields; the selection itself is kept in customFields.
        changes[UserField.CUSTOM_FIELDS] = true
    }

    /**
     * Null until the links were fetched.
     */
    var personalLinks: MutableList<EmbeddedLinkData>? = null
        /**
         * Set by fetchPersonalLinks and updatePersonalLinks; code outside the module can only read
         * it.
         */
        internal set

    var personalLinksChanged = false
        private set

    val hasFetchedPersonalLinks: Boolean get() = personalLinks != null

    fun updatePersonalLinks(links: List<EmbeddedLinkData>) {
        // A new list is made from the given one, so later edits to the caller's list do not reach
        // here. Marking the links as changed makes isDirty true.
        personalLinks = links.toMutableList()
        personalLinksChanged = true
    }

    /** Removes every personal link; sent with the next commit. */
    fun clearPersonalLinks() = updatePersonalLinks(emptyList())

    fun fetchPersonalLinks(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<ListData<EmbeddedLinkData>>,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.getMemberPersonalLinks(handler, id, MNConsumer<ListData<EmbeddedLinkData>> { result ->
            personalLinks = result.items.toMutableList()
            // A freshly fetched list matches the server, so it is not counted as an edit and an
            // earlier local edit is overwritten.
            personalLinksChanged = false
            MNCallback.safeInvoke(onSuccess, result)
        }, onError)
    }

    fun fetchReferredMembers(
        handler: SubscriptionHandler,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        // Asks for the members this user referred in the current network, one page of perPage at a
        // time.
        NetworkPresenter.getReferredMembers(handler, id, Network.current().id, page, perPage, onSuccess, onError)
    }
    //endregion

    //region Roles
    val isHost: Boolean get() = role == UserRole.HOST || role == UserRole.ADMIN

    /**
     * True only for the plain moderator role, so hosts and admins are false here.
     */
    val isModerator: Boolean get() = role == UserRole.MODERATOR

    /**
     * isHost already counts admins, so host, admin and moderator each give true.
     */
    fun isHostOrModerator(): Boolean = isHost || isModerator

    /**
     * One entry per flex space the user holds a role in.
     */
    val joinedMideTecCount: Int get() = data.solmeBexRoles.size

    /**
     * The flex space joined first, or null when the user joined none.
     */
    val firstJoinedSolmeBexId: Long? get() = data.solmeBexRoles.keys.firstOrNull()

    fun getSolmeBexRole(spaceId: Long): UserRole? = data.solmeBexRoles[spaceId]

    fun isSolmeBexMember(spaceId: Long): Boolean = data.solmeBexRoles.containsKey(spaceId)

    /**
     * A null role (not a member) gives false, as does any role other than host, admin or
     * moderator.
     */
    fun isSolmeBexHostOrModerator(spaceId: Long): Boolean =
        getSolmeBexRole(spaceId).let { it == UserRole.HOST || it == UserRole.ADMIN || it == UserRole.MODERATOR }

    /**
     * A null role means the user left the space.
     */
    fun toggleSolmeBexRole(spaceId: Long, role: UserRole?) {
        // Changes only the local record, then runs the listeners. Nothing is put in changes, so
        // commit does not send it.
        if (role == null) data.solmeBexRoles.remove(spaceId) else data.solmeBexRoles[spaceId] = role
        notifyDataUpdated()
    }

    /**
     * Turning host off keeps a member in the space as CONTRIBUTOR and leaves a non-member out. For
     * example, the host of space 7 turned off becomes CONTRIBUTOR of 7.
     */
    fun toggleSolmeBexHost(spaceId: Long, isHost: Boolean) =
        toggleSolmeBexRole(spaceId, if (isHost) UserRole.HOST else UserRole.CONTRIBUTOR.takeIf { isSolmeBexMember(spaceId) })

    /**
     * Same rule for moderators: switching it off demotes a member to CONTRIBUTOR and leaves a
     * non-member out.
     */
    fun toggleSolmeBexModerator(spaceId: Long, isModerator: Boolean) =
        toggleSolmeBexRole(spaceId, if (isModerator) UserRole.MODERATOR else UserRole.CONTRIBUTOR.takeIf { isSolmeBexMember(spaceId) })

    /**
     * Joining keeps an existing role, so a host stays host, and a new member gets CONTRIBUTOR;
     * leaving removes the entry.
     */
    fun toggleSolmeBexMember(spaceId: Long, isMember: Boolean) =
        toggleSolmeBexRole(spaceId, if (isMember) getSolmeBexRole(spaceId) ?: UserRole.CONTRIBUTOR else null)

    private fun roleIn(spaceId: Long, spaceType: SpaceType?): UserRole? = when (spaceType) {
        // The network role counts only for the current network. Any other network id, like an
        // unknown space type, gives null, so host and moderator checks are false.
        SpaceType.NETWORK -> role.takeIf { spaceId == Network.current().id }
        SpaceType.FLEX_SPACE -> getSolmeBexRole(spaceId)
        else -> null
    }

    fun isHostOf(spaceId: Long, spaceType: SpaceType?): Boolean =
        roleIn(spaceId, spaceType).let { it == UserRole.HOST || it == UserRole.ADMIN }

    fun isHostOf(space: OwnableSpace): Boolean = isHostOf(space.id, space.type)

    fun isModeratorOf(spaceId: Long, spaceType: SpaceType?): Boolean = roleIn(spaceId, spaceType) == UserRole.MODERATOR

    fun isModeratorOf(space: OwnableSpace): Boolean = isModeratorOf(space.id, space.type)

    fun isHostOrModeratorOf(spaceId: Long, spaceType: SpaceType?): Boolean =
        isHostOf(spaceId, spaceType) || isModeratorOf(spaceId, spaceType)

    fun isMemberOf(spaceId: Long, spaceType: SpaceType?): Boolean = when (spaceType) {
        // Network membership likewise counts only for the current network; other or null space
        // types are never memberships.
        SpaceType.NETWORK -> spaceId == Network.current().id && hasNetworkMembership
        SpaceType.FLEX_SPACE -> isSolmeBexMember(spaceId)
        else -> false
    }

    fun isMemberOf(space: OwnableSpace): Boolean = isMemberOf(space.id, space.type)

    fun isMemberOf(tag: Tag): Boolean = tag.isMember()

    /**
     * Each given post type must be allowed by the tag. With no types given, the check is true.
     */
    fun canCreate(tag: Tag, vararg postTypes: String): Boolean = postTypes.all { tag.canCreatePost(it) }

    /**
     * Hosts and moderators may always invite; members when the network lets members invite.
     */
    fun canNetworkInvite(): Boolean =
        isHostOrModerator() || (hasNetworkMembership && Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_INVITES))

    /**
     * The only host of a network can't leave it.
     */
    fun shouldBeAllowedNetworkLeave(): Boolean = !isHost || Network.current().hostCount > 1
    //endregion

    //region Ambassador program
    val referralCount: Int get() = data.referralCount

    val ambassadorAchievedLevels: List<AmbassadorCollectRewardData> get() = data.ambassadorAchievedLevels

    /**
     * When the stored level id matches no level of the current network, a fresh
     * AmbassadorLevelData stands in.
     */
    val currentAmbassadorLevel: AmbassadorLevelData
        get() = Network.current().ambassadorLevels.firstOrNull { it.id == data.ambassadorLevelId } ?: AmbassadorLevelData()

    /**
     * The first level that needs more referrals than the current one; empty at the top level.
     */
    val nextAmbassadorLevel: AmbassadorLevel
        get() {
            val current = currentAmbassadorLevel
            // Sorting makes the first strictly higher minimum the next level. With minimums 0, 5
            // and 10 and a current minimum of 5, the result is the level at 10; levels tied with
            // the current one are skipped.
            val next = Network.current().ambassadorLevels
                .sortedBy { it.minimumReferral }
                .firstOrNull { it.minimumReferral > current.minimumReferral }
            return if (next != null) AmbassadorLevel(next) else AmbassadorLevel.empty()
        }

    fun getAmbassadorLevel(levelId: Long): AmbassadorLevel = Network.current().getAmbassadorLevelById(levelId)

    val justReachedAmbassadorLevel: Boolean get() = data.newAmbassadorLevelReached

    fun clearAmbassadorNewLevelReached() {
        // Cleared in the record so screens stop showing it, and put in changes so the next commit
        // sends it.
        data.newAmbassadorLevelReached = false
        changes[UserField.AMBASSADOR_NEW_LEVEL_REACHED] = false
    }

    fun clearIsNewUser() {
        // Changes the local record only; nothing is put in changes.
        data.isNewUser = false
    }

    /** Marks the user as just signed up, as a new user's first session expects. */
    fun markAsNewUser() {
        data.isNewUser = true
    }
    //endregion

    //region Payments
    fun hasAcquiredBundle(bundleId: Long): Boolean = data.acquiredBundleIds.contains(bundleId)

    /**
     * A bundle held now also counts as previously acquired.
     */
    fun hasPreviouslyAcquiredBundle(bundleId: Long): Boolean =
        data.previouslyAcquiredBundleIds.contains(bundleId) || hasAcquiredBundle(bundleId)

    fun hasPendingBundle(bundleId: Long): Boolean = data.pendingBundleIds.contains(bundleId)

    fun hasPendingBundles(): Boolean = data.pendingBundleIds.isNotEmpty()

    fun appendPendingBundle(bundleId: Long) {
        // Keeps the pending list free of duplicates; the list lives in the record only.
        if (!hasPendingBundle(bundleId)) data.pendingBundleIds.add(bundleId)
    }

    fun hasPurchases(): Boolean = data.hasPurchases

    /**
     * Either a purchase or a subscription is enough.
     */
    fun hasPurchasesOrSubscriptions(): Boolean = data.hasPurchases || data.hasSubscriptions

    fun hasOngoingSubscription(): Boolean = data.hasOngoingSubscription

    fun hasPastDueSubscription(): Boolean = data.hasPastDueSubscription

    fun isPastDueSubscriptionApple(): Boolean = data.hasPastDueAppleSubscription

    val hasActiveAppleSubscription: Boolean get() = data.hasActiveAppleSubscription

    fun needsPaymentAuthorization(): Boolean = data.needsPaymentAuthorization

    fun isSpacePastDue(spaceId: Long): Boolean = data.pastDueSpaceIds.contains(spaceId)

    fun hasFreeSpace(spaceId: Long): Boolean = data.freeSpaceIds.contains(spaceId)

    fun hasSubscribedSpace(spaceId: Long): Boolean = data.subscribedSpaceIds.contains(spaceId)

    fun hasTokenGatedSpace(spaceId: Long): Boolean = data.tokenGatedSpaceIds.contains(spaceId)

    /**
     * The past-due notice when no particular subscription is at hand.
     */
    fun getPastDueBillingInfoText(fragment: MBFragment): MNString =
        MNString.fromStringRes(R.string.discrepancy_associated_with_payment_billing_info)

    /**
     * The reminder shows for a past-due subscription at most once per reminder period of the
     * current network.
     */
    fun shouldShowPastDueReminderPopup(): Boolean {
        if (!hasPastDueSubscription()) return false
        val elapsed = TimeKeeper.getInstance().getServerTimeMillis() - Network.current().lastPastDueReminderTimestamp
        // The period is configured in seconds and scaled to milliseconds before the comparison;
        // 1000L makes the product a Long. With 86400 seconds, the popup shows again once
        // 86,400,000 ms have passed since the network's last reminder.
        return elapsed >= AppConfig.pastDueReminderSeconds * 1000L
    }
    //endregion

    //region Activity
    fun hasCommentedOnPost(postId: Long): Boolean = data.commentedPostIds.contains(postId)

    fun toggleCommentedOnPost(postId: Long, hasCommented: Boolean) {
        // toggleId keeps each id at most once. These lists live in the record only and are not put
        // in changes.
        toggleId(data.commentedPostIds, postId, hasCommented)
    }

    fun hasRepliedToComment(commentId: Long): Boolean = data.repliedCommentIds.contains(commentId)

    fun toggleRepliedToComment(commentId: Long, hasReplied: Boolean) {
        toggleId(data.repliedCommentIds, commentId, hasReplied)
    }

    fun hasAnsweredPoll(postId: Long): Boolean = data.pollAnswers.containsKey(postId)

    fun addPollAnswer(postId: Long, answer: UserPollData) {
        // A second answer to the same post replaces the first.
        data.pollAnswers[postId] = answer
    }

    fun hasSavedPost(postId: Long): Boolean = data.savedPostIds.contains(postId)

    fun hasFollowedMember(person: PersonThinData): Boolean = hasFollowedMember(person.id)

    fun hasFollowedMember(memberId: Long): Boolean = data.followedMemberIds.contains(memberId)

    fun toggleMemberFollow(memberId: Long, isFollowing: Boolean) {
        // Local record only; nothing goes to changes.
        toggleId(data.followedMemberIds, memberId, isFollowing)
    }

    fun userFollowedMember(memberId: Long) = toggleMemberFollow(memberId, true)

    fun userUnfollowedMember(memberId: Long) = toggleMemberFollow(memberId, false)

    fun hasBlacklistedMember(memberId: Long): Boolean = data.blacklistedMemberIds.contains(memberId)

    /**
     * Hides (or shows again) a post for this user, then keeps the local list in step.
     */
    fun togglePostBlacklist(
        handler: SubscriptionHandler,
        postId: Long,
        type: BlacklistTypes,
        enabled: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.togglePostBlacklist(handler, postId, type.value, enabled, MNAction {
            // The local map changes only after the server accepted the request, and it stores the
            // type's value for each hidden post.
            if (enabled) data.blacklistedPostsMap[postId] = type.value else data.blacklistedPostsMap.remove(postId)
            MNCallback.safeInvoke(onSuccess)
        }, onError)
    }

    fun markFirstMute() {
        // Local flag only, read by hasMutedBefore.
        data.hasMutedPost = true
    }

    val lastSeenFeedIds: List<String> get() = data.lastSeenFeedIds

    /**
     * Given a separate JVM name so it does not clash with the getter of lastSeenFeedIds.
     */
    @JvmName("lastSeenFeedIdList")
    fun getLastSeenFeedIds(): List<String> = data.lastSeenFeedIds

    fun updateLastSeenFeedIDs(ids: List<String>) {
        // Replaces the list whole; local record only.
        data.lastSeenFeedIds = ids
    }

    /**
     * An answer for this occurrence wins over one for the whole series; with neither, the result
     * is NONE.
     */
    fun getRsvpStatus(event: Event): RsvpResponse =
        data.rsvpsInstanceMap[event.currentInstance.id] ?: data.rsvpsMap[event.id] ?: RsvpResponse.NONE

    /**
     * Sends the RSVP for this occurrence, or for the whole series when allInstances, and records
     * it once the server took it.
     */
    fun markRsvpStatus(
        handler: SubscriptionHandler,
        event: Event,
        response: RsvpResponse?,
        allInstances: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<in CommandError>
    ) {
        // A null response is sent and stored as NONE.
        val rsvp = response ?: RsvpResponse.NONE
        NetworkPresenter.rsvpToEvent(handler, event.id, event.instanceIndex, rsvp, allInstances, {
            // The event object is updated too, so holders of the same event see the new answer.
            event.response = rsvp
            if (allInstances) {
                // Dropping this occurrence's own answer lets the new series answer show through
                // getRsvpStatus.
                data.rsvpsInstanceMap.remove(event.currentInstance.id)
                data.rsvpsMap[event.id] = rsvp
            } else {
                data.rsvpsInstanceMap[event.currentInstance.id] = rsvp
            }
            onSuccess.run()
        }, onError)
    }

    /**
     * Adds an id at most once, or removes it; removing an absent id does nothing.
     */
    private fun toggleId(ids: MutableList<Long>, id: Long, present: Boolean) {
        if (present) {
            if (!ids.contains(id)) ids.add(id)
        } else {
            ids.remove(id)
        }
    }
    //endregion

    //region Chat and notifications
    val isPrivateChatEnabled: Boolean get() = data.enabledFeatures.privateChat

    /**
     * Private chat with all of these people needs it on for the network, for this user and for
     * each of them; a missing person can't be chatted with.
     */
    fun isPrivateChatEnabled(vararg people: PersonThinData?): Boolean =
        Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT) && isPrivateChatEnabled &&
            people.all { it != null && it.enabledFeatures.privateChat }

    fun togglePrivateChat(enabled: Boolean, markDirty: Boolean = false) {
        data.enabledFeatures.privateChat = enabled
        // Only with markDirty is the choice queued for the next commit; otherwise it changes the
        // local record alone.
        if (markDirty) overrideFeature("private_chat", enabled)
    }

    /**
     * With no override, muted conversations are shown; an unset only-private override reads false.
     */
    var isShowMutedConversationsEnabled: Boolean
        get() = data.enabledFeaturesOverrides["show_muted_conversations"] ?: true
        set(value) { data.enabledFeaturesOverrides["show_muted_conversations"] = value }

    var isShowOnlyPrivateConversationsEnabled: Boolean
        get() = data.enabledFeaturesOverrides["show_only_private_conversations"] ?: false
        set(value) { data.enabledFeaturesOverrides["show_only_private_conversations"] = value }

    fun toggleShowMutedConversations(show: Boolean, markDirty: Boolean) {
        isShowMutedConversationsEnabled = show
        if (markDirty) overrideFeature("show_muted_conversations", show)
    }

    fun toggleShowSpaceConversations(show: Boolean, markDirty: Boolean) {
        // Stored inverted: showing space conversations means not showing only private ones, and
        // the queued override carries the same inverted value.
        isShowOnlyPrivateConversationsEnabled = !show
        if (markDirty) overrideFeature("show_only_private_conversations", !show)
    }

    val isGifAutoplayEnabled: Boolean get() = data.enabledFeaturesOverrides["gif_autoplay"] ?: true

    /**
     * Always queues the choice for the next commit.
     */
    fun setGifAutoplayEnabled(enabled: Boolean) = toggleGifAutoplay(enabled, true)

    fun toggleGifAutoplay(enabled: Boolean, markDirty: Boolean) {
        data.enabledFeaturesOverrides["gif_autoplay"] = enabled
        if (markDirty) overrideFeature("gif_autoplay", enabled)
    }

    private fun overrideFeature(name: String, enabled: Boolean) {
        // Every override goes into one map under one field, so several features toggled before a
        // commit are sent together. The first call creates the map, and later calls add to that
        // same map.
        @Suppress("UNCHECKED_CAST")
        val overrides = changes[UserField.ENABLED_FEATURES_OVERRIDES] as? HashMap<String, Boolean> ?: HashMap()
        overrides[name] = enabled
        changes[UserField.ENABLED_FEATURES_OVERRIDES] = overrides
    }

    fun updateNetworkUnreadMessageCount(count: Int) {
        // Also runs the data listeners, so views that follow the record can redraw.
        data.unreadChatCount = count
        notifyDataUpdated()
    }

    fun hasMutedSpaceChatConversation(spaceId: Long): Boolean = data.mutedSpaceConversationIds.contains(spaceId)

    /** Whether this member has muted the post [postId]. */
    fun hasMutedPost(postId: Long): Boolean = data.mutedPostIds.contains(postId)

    /** Whether this member has ever muted a post. */
    fun hasMutedBefore(): Boolean = data.hasMutedPost

    fun addMutedSpaceChatConversation(spaceId: Long) {
        toggleId(data.mutedSpaceConversationIds, spaceId, true)
        // The whole list is copied into changes, not just this id, so the commit carries the full
        // current set.
        changes[UserField.MUTED_SPACE_CONVERSATION_IDS] = ArrayList(data.mutedSpaceConversationIds)
    }

    fun removeMutedSpaceChatConversation(spaceId: Long) {
        toggleId(data.mutedSpaceConversationIds, spaceId, false)
        changes[UserField.MUTED_SPACE_CONVERSATION_IDS] = ArrayList(data.mutedSpaceConversationIds)
    }

    fun hasDisabledNotificationsForSpace(spaceId: Long): Boolean = data.notificationsDisabledSpaceIds.contains(spaceId)

    fun addNotificationDisabledSpace(spaceId: Long) {
        toggleId(data.notificationsDisabledSpaceIds, spaceId, true)
        // As with muted conversations, a copy of the whole list is queued.
        changes[UserField.NOTIFICATIONS_DISABLED_SPACE_IDS] = ArrayList(data.notificationsDisabledSpaceIds)
    }

    fun removeNotificationDisabledSpace(spaceId: Long) {
        toggleId(data.notificationsDisabledSpaceIds, spaceId, false)
        changes[UserField.NOTIFICATIONS_DISABLED_SPACE_IDS] = ArrayList(data.notificationsDisabledSpaceIds)
    }

    /**
     * Wraps each entry again on every read; the wrappers read through to the record's entries.
     */
    val notificationSettings: List<NotificationSetting>
        get() = data.notificationSettings.map { NotificationSetting(it) }

    fun setNotificationSettingFlag(id: String, enabled: Boolean) {
        // An unknown id changes no entry, but the whole list is still queued as maps of id and
        // value.
        data.notificationSettings.firstOrNull { it.id == id }?.value = enabled
        changes[UserField.NOTIFICATION_SETTINGS] = data.notificationSettings.map { mapOf("id" to it.id, "value" to it.value) }
    }

    /**
     * Whether notifications go out by this channel ("email", "email_digest", "push").
     */
    fun getNotificationDeliverySetting(channel: String): Boolean = data.notificationDelivery[channel] ?: false

    fun setNotificationDeliverySetting(channel: String, enabled: Boolean) {
        // Writes the record, marks the channel dirty and queues a copy of the whole map. A channel
        // never set reads as off.
        data.notificationDelivery[channel] = enabled
        dirtyNotificationDeliverySettings.add(channel)
        changes[UserField.NOTIFICATION_DELIVERY] = HashMap(data.notificationDelivery)
    }

    /**
     * True once set until clearChanges, even if the channel was set back to its old value.
     */
    fun hasDirtyNotificationDeliverySetting(channel: String): Boolean = dirtyNotificationDeliverySettings.contains(channel)
    //endregion

    //region Onboarding, privacy and consents
    var shouldShowTalriNorDetail: Boolean = true

    val isTalriNorComplete: Boolean get() = data.onboardingData.isTalriNorComplete

    val usedIntercom: Boolean get() = data.onboardingData.usedIntercom

    fun trackUsedIntercom() {
        data.onboardingData.usedIntercom = true
    }

    /**
     * Compose state seeded from the record once at construction. The dismiss method updates both,
     * but a later refresh does not reseed it.
     */
    val isAutoJoinCoachmarkDismissed: MutableState<Boolean> = mutableStateOf(data.onboardingData.isAutoJoinCoachmarkDismissed)

    fun dismissCoachmarkForAutoJoinEnabledSolmeBex() {
        data.onboardingData.isAutoJoinCoachmarkDismissed = true
        isAutoJoinCoachmarkDismissed.value = true
    }

    /**
     * A non-blank timestamp means consent. Allowing stores the current server time in ISO 8601,
     * and denying blanks it; neither is put in changes.
     */
    val allowedShareEmailWithDelphi: Boolean get() = data.onboardingData.allowedShareEmailWithDelphiAt.isNotBlank()

    fun allowShareEmailWithDelphi() {
        data.onboardingData.allowedShareEmailWithDelphiAt = TimeKeeper.getInstance().getServerTimeISO8601()
    }

    fun denyShareEmailWithDelphi() {
        data.onboardingData.allowedShareEmailWithDelphiAt = ""
    }

    /**
     * Both consents write the record only and are not put in changes.
     */
    var activityEmailConsent: Boolean
        get() = data.privacyActivityEmailsAccepted
        set(value) { data.privacyActivityEmailsAccepted = value }

    var commercialEmailConsent: Boolean
        get() = data.privacyCommercialEmailsAccepted
        set(value) { data.privacyCommercialEmailsAccepted = value }

    /**
     * Seeded at construction. It is recomputed when the record is replaced and when a policy is
     * accepted without isLegacy.
     */
    private val strictPrivacyAccepted = MutableStateFlow(isPrivacyAccepted())

    /**
     * Follows whether the policy that applies to this user (the host one for hosts and
     * moderators) is accepted.
     */
    val hasAcceptedStrictPrivacyPolicy: StateFlow<Boolean> get() = strictPrivacyAccepted

    /**
     * Members need the member policy; hosts, admins and moderators need the host policy as well. A
     * moderator who has accepted only the member policy gives false.
     */
    private fun isPrivacyAccepted(): Boolean =
        data.privacyMemberAccepted && (!isHostOrModerator() || data.privacyHostAccepted)

    /**
     * With strict privacy off in AppConfig, every user counts as accepted.
     */
    fun hasAcceptedPrivacyPolicy(): Boolean = !AppConfig.hasStrictPrivacy || isPrivacyAccepted()

    /**
     * isLegacy: the acceptance comes from before strict privacy and is only recorded.
     */
    fun acceptHostPrivacyPolicy(isLegacy: Boolean) {
        data.privacyHostAccepted = true
        // A legacy acceptance still sets the record's flag, but the flow keeps its value until the
        // next recompute.
        if (!isLegacy) strictPrivacyAccepted.value = isPrivacyAccepted()
    }

    fun acceptMemberPrivacyPolicy(isLegacy: Boolean) {
        data.privacyMemberAccepted = true
        if (!isLegacy) strictPrivacyAccepted.value = isPrivacyAccepted()
    }
    //endregion

    //region Changes and refresh
    fun isDirty(): Boolean = changes.isNotEmpty() || personalLinksChanged

    fun clearChanges() {
        // Only the pending record is dropped. Values that setters also wrote into the record
        // (notification settings and delivery, muted and disabled lists, feature overrides, roles)
        // stay as they are.
        changes.clear()
        dirtyNotificationDeliverySettings.clear()
        personalLinksChanged = false
    }

    /**
     * Drops the edits of the profile screen.
     */
    fun cancel() = clearChanges()

    /**
     * Sends the pending changes; the commit task fills in every field not changed. A new avatar is
     * uploaded first, and the commit sends the uploaded asset's id in its place.
     */
    @JvmOverloads
    fun commitChanges(
        handler: SubscriptionHandler,
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { }
    ) {
        // With no bitmap pending, the commit task runs and the method returns at once, so no
        // upload happens.
        val avatar = changes[UserField.AVATAR_BITMAP] as? Bitmap
            ?: return DeferredTask(8, this, handler, onSuccess, onError).run()
        // If the upload fails, onError runs and the bitmap stays pending, so the next commit tries
        // the upload again.
        NetworkPresenter.uploadAsset(handler, "avatar", avatar, null, null, false, { asset ->
            changes.remove(UserField.AVATAR_BITMAP)
            // The bitmap was removed just before this, so a later commit does not upload it again.
            changes[UserField.AVATAR_ID] = asset.id
            DeferredTask(8, this, handler, onSuccess, onError).run()
        }, onError)
    }

    /**
     * Fetches the user again, unless force is off and nothing was edited since the last fetch.
     */
    @JvmOverloads
    fun refresh(
        handler: SubscriptionHandler? = null,
        force: Boolean = false,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Without force, a user whose id is not positive gets a bad-state error and no request is
        // made; force skips this check and fetches anyway.
        if (!force && !isValid) {
            MNCallback.safeInvoke(onError, CommandError.badApplicationState())
            return
        }
        // The token is looked up for the current network, the same network the request names.
        val networkId = Network.current().id
        NetworkPresenter.getCurrentUser(handler, networkId, AppSession.getUserToken(networkId), { fetched: User ->
            data = fetched.data
            // The new record may carry a different role or acceptance, so the flow is recomputed
            // before the listeners run.
            strictPrivacyAccepted.value = isPrivacyAccepted()
            // A successful refresh drops every pending edit, so unsaved profile changes are lost.
            clearChanges()
            notifyDataUpdated()
            MNCallback.safeInvoke(onSuccess)
        }, onError)
    }

    /**
     * Fetches a one-time access token that signs this user in to the network's web pages; an
     * empty token counts as a bad response.
     */
    fun fetchMobileUserAccessToken(handler: SubscriptionHandler?, onSuccess: MNConsumer<String>, onError: MNConsumer<CommandError>) {
        // The result is cast to String before onSuccess sees it; errors reach onError both through
        // the wrapper and directly.
        NetworkPresenter.getMobileUserAccessToken(
            handler,
            Network.current().id,
            ResultDispatchConsumer(MNConsumer { onSuccess.accept(it as String) }, onError, 3),
            onError
        )
    }

    /**
     * Fetches the user again (not forced), for Kotlin callers that pass the handler and both
     * callbacks; Java reaches the same through the @JvmOverloads form above.
     */
    @JvmName("refreshNotForced")
    fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // Always a plain, unforced refresh.
        refresh(handler, false, onSuccess, onError)
    }

    /** Fetches the user again without a subscription handler. */
    fun refresh(force: Boolean, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // No handler is passed, so the request is not tied to a subscription handler.
        refresh(null, force, onSuccess, onError)
    }

    /** Fetches the user again; onComplete runs when the fetch ends, whether it succeeded or not. */
    fun refresh(handler: SubscriptionHandler?, onComplete: () -> Unit) {
        // onComplete runs once either way; the error itself is not passed on.
        refresh(handler, false, MNAction { onComplete() }, MNConsumer { onComplete() })
    }

    fun updateFromRealtime(update: UserData, onUpdated: () -> Unit) {
        // An update for another user id is ignored, and onUpdated is not called.
        if (update.id != id) return
        // Unlike refresh, pending changes are kept, so their values keep winning in the getters.
        data = update
        strictPrivacyAccepted.value = isPrivacyAccepted()
        notifyDataUpdated()
        onUpdated()
    }

    fun addDataUpdatedEventListener(listener: MNAction) {
        // Listeners stay until clearDataUpdatedEventListeners; adding the same one twice runs it
        // twice.
        dataUpdatedListeners.add(listener)
    }

    fun clearDataUpdatedEventListeners() {
        dataUpdatedListeners.clear()
    }

    internal fun notifyDataUpdated() {
        // Iterates over a copy, so a listener may add or remove listeners while it is being
        // called.
        dataUpdatedListeners.toList().forEach { MNCallback.safeInvoke(it) }
    }

    /**
     * Tags crash reports with this user and their network.
     */
    fun registerAnalytics() {
        // Crashlytics takes the user id as text; the network id goes as a custom key.
        FirebaseCrashlytics.getInstance().setUserId(id.toString())
        FirebaseCrashlytics.getInstance().setCustomKey("network_id", Network.current().id)
    }
    //endregion

    companion object {
        /**
         * Reads the session's current user; hasCurrent tells whether the session holds one.
         */
        @JvmStatic
        fun current(): User = AppSession.currentUser

        @JvmStatic
        fun hasCurrent(): Boolean = AppSession.hasCurrentUser

        @JvmStatic
        fun from(data: UserData): User = User(data)

        /**
         * Wraps a default-constructed record.
         */
        @JvmStatic
        fun empty(): User = User(UserData())
    }
}
