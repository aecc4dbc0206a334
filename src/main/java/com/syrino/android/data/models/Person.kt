/*
 * Wraps a member's profile data and loads the extra profile sections shown alongside it. A private
 * constructor holds the backing data, and the companion factories build instances from thin,
 * member or user data, filling follower counts, introduction and ambassador level where the source
 * has them. fetchSupplementalData starts one request per distinct section, and each success
 * handler writes its result into this object's lists and fields. A shared counter reports overall
 * success only after every requested section has completed. Realtime chat events and
 * updateFromCurrentUser change the backing data in place.
 */
package com.syrino.android.data.models

import android.annotation.SuppressLint
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData
import com.syrino.android.extensions.greenRoomData
import com.syrino.android.extensions.getOrAdd
import com.syrino.android.extensions.getRoleSiloName
import com.syrino.android.extensions.hasDisplayField
import com.syrino.android.extensions.setAll
import com.syrino.android.extensions.toFancyString
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.api.events.TogglePrivateChatEvent
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.midetec.data.SolmeBexMicroWithRoleData
import com.syrino.android.features.gamification.data.GamificationSummaryData
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.profile.data.StreakData
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The backing data is a var so updateFromCurrentUser can swap it. Most read-only properties below
 * read through it on every access and never cache a value.
 */
class Person private constructor(internal var person: PersonThinData) : Serializable {
    
    val id: Long get() = person.id
    
    val firstName: String get() = person.firstName
    
    val lastName: String get() = person.lastName
    
    val fullName: String get() = person.fullName

    /**
     * Stays empty for instances built from thin data. The MemberData and UserData factories and
     * updateFromCurrentUser fill it.
     */
    var introduction: String = ""
        private set

    val avatarUrl: String get() = person.avatarUrl
    
    val backgroundImageUrl: String get() = person.backgroundImageUrl
    
    val gamificationMilestoneDay: Int get() = person.gamificationMilestoneDay
    
    val badge: String get() = person.membership.badge

    /**
     * Empty unless a factory finds a matching network ambassador level while the AMBASSADOR flag
     * is on.
     */
    var ambassadorLevel: AmbassadorLevel = AmbassadorLevel.empty()
        private set

    /**
     * Checks hasCurrent first, so this is simply false when no user is signed in and never reaches
     * User.current().
     */
    val isCurrentUser: Boolean
        get() = User.hasCurrent() && person.id == User.current().id

    val location: String get() = person.location

    val miniBio: String get() = person.miniBio

    val referredByUser: PersonThinData? get() = person.referredByUser

    val roleSiloName: MNString get() = person.getRoleSiloName()

    val isLocationGuessed: Boolean get() = person.hasGuessedLocation

    val isLimitedMember: Boolean get() = person.isLimitedMember

    /**
     * Set only by the MemberData and UserData factories. They stay 0 for thin data.
     */
    var followers: Int = 0
    var following: Int = 0

    /**
     * Builds a new SegmentImpl on each read, so two reads give different wrapper objects.
     */
    val segment: Segment get() = SegmentImpl(person.segment)
    
    /**
     * Filled by the BADGES fetch. It stays null when badges are disabled or no badge field is
     * configured.
     */
    var badgeCustomField: ListData<Segment>? = null
        internal set
    
    val hasDisplayField: Boolean get() = person.hasDisplayField()
    
    /**
     * Written by the FLEX_SPACES fetch as collectionId mapped to its entries, with the Green Room
     * excluded.
     */
    var mideTecMap: Map<Long, List<SolmeBexMicroWithRoleData>> = mapOf()
        private set

    fun canChatWithCurrentUser(): Boolean {
        return User.current().isPrivateChatEnabled(person)
    }

    /**
     * Applies the toggle to this person with no id check.
     */
    fun handlePrivateChatRealtime(event: TogglePrivateChatEvent) {
        person.enabledFeatures.privateChat = event.privateChatEnabled
    }

    /**
     * Ignores events for other members, so one event stream can be sent to every Person.
     */
    fun handlePrivateChatRealtime(event: ToggleMemberPrivateChatEvent) {
        if(event.userId != id) return
        person.enabledFeatures.privateChat = event.memberPrivateChatEnabled
    }

    /**
     * Picks the sections that apply to the viewer and forwards them to fetchSupplementalData. The
     * first seven are always requested.
     */
    fun fetchAllSupplementalData(
            handler: SubscriptionHandler,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError> ) {
        val dataTypes = buildList<SupplementalData> {
            add(SupplementalData.FLEX_SPACES)
            add(SupplementalData.EVENTS)
            add(SupplementalData.PERSONAL_LINKS)
            add(SupplementalData.REFERRED_MEMBERS)
            add(SupplementalData.SIMILAR_MEMBERS)
            add(SupplementalData.BADGES)
            add(SupplementalData.CUSTOM_FIELDS)

            // A limited current user never requests the summary. Otherwise it is requested when
            // points are on, or when streaks are on and the viewer is looking at their own
            // profile.
            if (!User.current().isLimitedMember) {
                if (Network.current().isGamificationPointsEnabled ||
                    (Network.current().isStreaksEnabled && isCurrentUser)) {
                    add(SupplementalData.GAMIFICATION_SUMMARY)
                }
            }
            // Added even for limited members. It depends only on isStreakCalendarEnabled.
            if (isStreakCalendarEnabled) add(SupplementalData.GAMIFICATION_STREAKS)
        }

        fetchSupplementalData(
            handler,
            onSuccess,
            onError,
            *dataTypes.toTypedArray()
        )
    }

    fun fetchSimilarities(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<String>,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.fetchMemberSimilarities(handler, id, onSuccess, onError)
    }

    /**
     * Each section finishes by calling onComplete once. onSuccess runs when the count of distinct
     * sections reaches zero, while request failures go to onError as given.
     */
    @SuppressLint("WrongConstant")
    fun fetchSupplementalData(
            handler: SubscriptionHandler,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>,
            vararg dataTypes: SupplementalData) {
        // Duplicates are removed before counting. For example, EVENTS, EVENTS, BADGES gives two
        // fetches and a counter of 2, so onSuccess fires after the second completion.
        val toFetch = dataTypes.distinct()
        // Atomic because completions can arrive from callbacks and from coroutines on
        // MBApplication.scope. Only the call that brings it exactly to 0 invokes onSuccess.
        val fetchCount = AtomicInteger(toFetch.size)
        // Reports success once every requested data type has completed
        val onComplete = MNAction {
            if (fetchCount.decrementAndGet() == 0) {
                MNCallback.safeInvoke(onSuccess)
            }
        }
        // With no sections there is nothing to count down, so success is reported right away.
        if (toFetch.isEmpty()) {
            Timber.w("Supplemental fetch requested, but without any data types.")
            MNCallback.safeInvoke(onSuccess)
            return
        }
        Timber.d("Executing ${toFetch.size} supplemental data requests...")
        toFetch.forEach {
            when (it) {
                SupplementalData.FLEX_SPACES -> {
                    Timber.d("Fetching Member MideTec for $id...")
                    // The handler regroups the list and then counts this section as complete.
                    val onMemberMideTecFetched = MNConsumer<ListData<SolmeBexMicroWithRoleData>> { result ->
                        onMideTecFetched(this@Person, onComplete, result)
                    }
                    NetworkPresenter.getMemberMideTec(handler, id, onMemberMideTecFetched, onError)
                }
                SupplementalData.EVENTS -> {
                    if (isCurrentUser) {
                        Timber.d("Fetching Current User Upcoming Events...")
                    } else {
                        Timber.d("Fetching Member Upcoming Events for $id...")
                    }
                    val onMemberEventsFetched = MNConsumer<ListData<EventInstanceData>> { result ->
                        onEventsFetched(this@Person, onComplete, result)
                    }
                    // Requests the first page with no cursor (null) and EVENTS_PER_PAGE items,
                    // scoped to the current network.
                    NetworkPresenter.getMemberEventInstances(handler, Network.current().id, id, null, EVENTS_PER_PAGE, onMemberEventsFetched, onError)
                }
                SupplementalData.PERSONAL_LINKS -> {
                    val onMemberPersonalLinksFetched = MNConsumer<ListData<EmbeddedLinkData>> { result ->
                        onPersonalLinksFetched(this@Person, onComplete, result)
                    }
                    // The viewer's own links come through User.current() instead of the member
                    // endpoint. return@forEach only moves on to the next section.
                    if (isCurrentUser) {
                        User.current().fetchPersonalLinks(handler, onMemberPersonalLinksFetched, onError)
                        return@forEach
                    }
                    Timber.d("Fetching Member Personal Links for $id...")
                    NetworkPresenter.getMemberPersonalLinks(handler, id, onMemberPersonalLinksFetched, onError)
                }
                SupplementalData.REFERRED_MEMBERS -> {
                    val onMemberReferredMembersFetched = MNConsumer<ListData<MemberData>> { result ->
                        onReferredMembersFetched(this@Person, onComplete, result)
                    }
                    if (isCurrentUser) {
                        // Same split as personal links. Both paths request FIRST_PAGE with
                        // REFERRED_MEMBERS_PER_PAGE items.
                        User.current().fetchReferredMembers(handler, FIRST_PAGE, REFERRED_MEMBERS_PER_PAGE, onMemberReferredMembersFetched, onError)
                        return@forEach
                    }
                    Timber.d("Fetching Member Referred Members for $id...")
                    NetworkPresenter.getReferredMembers(handler, id, Network.current().id, FIRST_PAGE,
                        REFERRED_MEMBERS_PER_PAGE, onMemberReferredMembersFetched, onError)
                }
                SupplementalData.SIMILAR_MEMBERS -> {
                    // A similar-members failure also counts as a completion instead of going to
                    // onError, so this section cannot hold back onSuccess through its error path.
                    val onSimilarMembersError = MNConsumer<CommandError> { MNCallback.safeInvoke(onComplete) }
                    val onSimilarMembersFetched = MNAction { MNCallback.safeInvoke(onComplete) }
                    MBApplication.scope.launch {
                        // The error consumer is passed to the suspending call. A non-null result
                        // stores the items and then counts the section as complete.
                        val result = NetworkPresenter.getSimilarMembers(id, FIRST_PAGE, SIMILAR_MEMBERS_PER_PAGE, onSimilarMembersError)
                        if (result != null) {
                            similarMembersList = result.items
                            onSimilarMembersFetched.run()
                        }
                    }
                }
                SupplementalData.BADGES -> {
                    // Badges need both the feature flag and a positive custom field id. Otherwise
                    // the section counts as done without a request.
                    val canFetchBadges =
                            Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_BADGES) &&
                            Network.current().badgeCustomFieldId > 0
                    if (!canFetchBadges) {
                        onComplete.run()
                        return@forEach
                    }
                    MBApplication.scope.launch {
                        // Failures are passed straight to the caller's onError.
                        val result = NetworkPresenter.getMemberCustomFieldValues(id, Network.current().badgeCustomFieldId, onError)
                        if (result != null) {
                            badgeCustomField = result
                            MNCallback.safeInvoke(onComplete)
                        }
                    }
                }
                SupplementalData.CUSTOM_FIELDS -> {
                    MBApplication.scope.launch {
                        val result = NetworkPresenter.getMemberCustomFields(id, FIRST_PAGE, CUSTOM_FIELDS_PER_PAGE, onError)
                        if (result != null) {
                            // Adds the page to the existing customFields model instead of
                            // replacing it.
                            customFields.addCommandResponse(result)
                            onComplete.run()
                        }
                    }
                }
                SupplementalData.GAMIFICATION_SUMMARY -> {
                    // The viewer's own summary uses a separate endpoint that takes no member id.
                    if (isCurrentUser) {
                        // We're fetching the summary for the CURRENT user. This is a SPECIAL CASE
                        val onCurrentUserSummaryFetched = MNConsumer<GamificationSummaryData> { result ->
                            onCurrentUserSummaryFetched(this@Person, onComplete, result)
                        }
                        NetworkPresenter.getCurrentUserGamificationSummary(handler, onCurrentUserSummaryFetched, onError)
                        return@forEach
                    }
                    val onMemberSummaryFetched = MNConsumer<GamificationSummaryData> { result ->
                        onMemberSummaryFetched(this@Person, onComplete, result)
                    }
                    NetworkPresenter.getSpecificUserGamificationSummary(handler, id, onMemberSummaryFetched, onError)
                }
                SupplementalData.GAMIFICATION_STREAKS -> {
                    val onMemberGamificationStreaksFetched = MNConsumer<ListData<StreakData>> { result ->
                        onGamificationStreaksFetched(this@Person, onComplete, result)
                    }
                    NetworkPresenter.getGamificationStreaks(handler, id, onMemberGamificationStreaksFetched, onError)
                }
            }
        }
    }

    var eventsList: List<Event> = emptyList()
        private set
    
    /**
     * A Compose snapshot list that is refilled in place with setAll, so observers keep the same
     * list instance.
     */
    val personalLinksList = SnapshotStateList<EmbeddedLinkData>()
    
    var referredMembersList: List<MemberData> = emptyList()
        private set

    var similarMembersList: List<MemberData> = emptyList()
        private set

    /**
     * Shown when the member made their calendar public or the viewer is this member, and only
     * while the development flag is enabled.
     */
    val isStreakCalendarEnabled: Boolean
        get() = (isStreakCalendarPublicEnabled || isCurrentUser) &&
                TransitionalFeatureFlag.GAMIFICATION_STREAK_CALENDAR_DEVELOPMENT.isEnabled()

    val gamificationStreaksTitle: MNString
        get() {
            // An ongoing streak is the first one whose endedAt is blank. For example, an ongoing
            // count of 2 is below MIN_STREAK_COUNT (3), so the empty header is used, while a count
            // of 5 gives the "you" or named header with 5.
            val currentStreak = gamificationStreaks.firstOrNull { streak -> streak.endedAt.isBlank() }
            return if (currentStreak != null && currentStreak.streakCount >= MIN_STREAK_COUNT) {
                // Uses the backing data's own isCurrentUser flag, not the isCurrentUser property
                // of this class.
                if (person.isCurrentUser) {
                    MNString.fromStringRes(R.string.streak_calendar_section_header_you, currentStreak.streakCount)
                } else {
                    MNString.fromStringRes(R.string.streak_calendar_section_header_user, person.firstName, currentStreak.streakCount)
                }
            } else {
                MNString.fromStringRes(R.string.streak_calendar_section_header_empty)
            }
        }

    val isStreakCalendarPublicEnabled: Boolean
        get() = person.enabledFeatures.gamificationStreaksPublicCalendar

    companion object {
        /**
         * Page sizes and page number for the first-page requests made by fetchSupplementalData.
         * EVENTS_PER_PAGE and REFERRED_MEMBERS_PER_PAGE are public.
         */
        const val REFERRED_MEMBERS_PER_PAGE = 51
        const val EVENTS_PER_PAGE = 4
        private const val SIMILAR_MEMBERS_PER_PAGE = 13
        private const val CUSTOM_FIELDS_PER_PAGE = 25
        private const val FIRST_PAGE = 1
        /**
         * Smallest ongoing streak count that gets a header with the count in it.
         */
        private const val MIN_STREAK_COUNT = 3

        @JvmStatic
        fun create(person: PersonThinData): Person = Person(person)

        /**
         * MemberData is accepted by the private constructor directly. The extra fields are then
         * copied over.
         */
        @JvmStatic
        fun create(person: MemberData): Person {
            val personObj = Person(person)

            personObj.followers = person.followersCount
            personObj.following = person.followingCount
            personObj.introduction = person.introduction.text
            // The level is reset to empty first, so it stays empty when the flag is off, when
            // levelId is 0 or less, or when no network level has that id. For example, levelId 4
            // with no level 4 in the network leaves it empty.
            personObj.ambassadorLevel = AmbassadorLevel.empty()
            val levelId = person.ambassadorLevelId
            if (!Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)) {
                personObj.ambassadorLevel = AmbassadorLevel.empty()
            } else if (levelId > 0) {
                Network.current().ambassadorLevels.firstOrNull { it.id == levelId }?.let {
                    personObj.ambassadorLevel = AmbassadorLevel(it)
                }
            }

            return personObj
        }

        @JvmStatic
        fun create(person: UserData): Person {
            val personObj = Person(person)
            personObj.followers = person.followersCount
            personObj.following = person.followingCount
            personObj.introduction = person.introduction.text
            val levelId = person.ambassadorLevelId
            personObj.ambassadorLevel = AmbassadorLevel.empty()
            if (!Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)) {
                personObj.ambassadorLevel = AmbassadorLevel.empty()
            } else if (levelId > 0) {
                Network.current().ambassadorLevels.firstOrNull { it.id == levelId }?.let {
                    personObj.ambassadorLevel = AmbassadorLevel(it)
                }
            }
            return personObj
        }

        @JvmStatic
        fun empty(): Person = create(PersonThinData())

        /**
         * Rebuilds the map from scratch on each fetch. LinkedHashMap keeps collections in the
         * order their first entry arrives.
         */
        @JvmStatic
        private fun onMideTecFetched(target: Person, onComplete: MNAction,
                        solmeBexTinyList: ListData<SolmeBexMicroWithRoleData>) {
            Timber.d("Successfully fetched MideTec...")
            val mideTecMap = LinkedHashMap<Long, MutableList<SolmeBexMicroWithRoleData>>()
            val greenRoom = Network.current().greenRoomData
            solmeBexTinyList.items.forEach {

                // if it's the Green Room Flex Space, don't include with other MideTec
                if (greenRoom?.id != null && it.id == greenRoom.id) {
                    return@forEach
                }
                // Appends the entry to the list stored under its collectionId, creating that list
                // the first time the id is seen.
                mideTecMap.getOrAdd(it.collectionId, ArrayList()).add(it)
            }
            target.mideTecMap = mideTecMap
            onComplete.run()
        }


        @JvmStatic
        private fun onEventsFetched(target: Person, onComplete: MNAction,
                        result: ListData<EventInstanceData>) {
            Timber.d("Successfully fetched upcoming events...")
            // Each instance is turned into EventData and then wrapped in an Event, replacing the
            // previous list.
            target.eventsList = result.items.map { Event(EventData.createFromInstance(it)) }
            MNCallback.safeInvoke(onComplete)
        }

        @JvmStatic
        private fun onPersonalLinksFetched(target: Person, onComplete: MNAction,
                               result: ListData<EmbeddedLinkData>) {
            Timber.d("Successfully fetched personal links...")
            // Replaces the contents of the snapshot list in place, so anything observing
            // personalLinksList sees the new items.
            target.personalLinksList.setAll(result.items)
            MNCallback.safeInvoke(onComplete)
        }

        @JvmStatic
        private fun onReferredMembersFetched(target: Person, onComplete: MNAction,
                                             result: ListData<MemberData>) {
            Timber.d("Successfully fetched referred members...")
            target.referredMembersList = result.items
            MNCallback.safeInvoke(onComplete)
        }

        @JvmStatic
        private fun onGamificationStreaksFetched(target: Person, onComplete: MNAction,
                                                 result: ListData<StreakData>) {
            Timber.d("Successfully fetched gamification streaks...")
            target.gamificationStreaks = result.items
            onComplete.run()
        }


        @JvmStatic
        private fun onMemberSummaryFetched(target: Person, onComplete: MNAction,
                               result: GamificationSummaryData) {
            Timber.d("Successfully fetched gamification summary...")
            target.gamificationSummary = result
            MNCallback.safeInvoke(onComplete)
        }


        @JvmStatic
        private fun onCurrentUserSummaryFetched(target: Person, onComplete: MNAction,
                               result: GamificationSummaryData) {
            Timber.d("Successfully fetched gamification summary...")
            target.gamificationSummary = result
            MNCallback.safeInvoke(onComplete)
        }
    }

    /**
     * The sections fetchSupplementalData can load. Each value has one branch in its when.
     */
    enum class SupplementalData {
        FLEX_SPACES,
        EVENTS,
        PERSONAL_LINKS,
        REFERRED_MEMBERS,
        SIMILAR_MEMBERS,
        BADGES,
        CUSTOM_FIELDS,
        GAMIFICATION_SUMMARY,
        GAMIFICATION_STREAKS
    }

    /**
     * Declared after the companion but still set during construction, after the earlier property
     * initializers. The last argument is true when this person is not the signed-in user.
     */
    var customFields =
        CustomFieldsPageableModel(
            id,
            false,
            CustomFieldVisiblityType.PUBLIC,
            User.current().id != id
        )
        private set

    override fun toString(): String =
        String.toFancyString(linkedMapOf("ID" to id, "Name" to fullName))

    var gamificationSummary: GamificationSummaryData = GamificationSummaryData()
        private set

    var gamificationStreaks: List<StreakData> = listOf()
        private set

    /**
     * Returns copy() of the backing data, so reassigning fields on the result leaves this Person's
     * data unchanged.
     */
    fun toPersonThin(): PersonThinData = this.person.copy()

    /**
     * Pulls the backing data, the custom fields model, the introduction and the links from the
     * signed-in user. Follower counts and ambassador level are left unchanged.
     */
    fun updateFromCurrentUser() {
        val user = User.current()
        this.person = user.toPersonThin()
        this.customFields = user.customFields
        this.introduction = user.introductionText
        // A null links list from the user clears the shown links instead of leaving the old ones.
        this.personalLinksList.setAll(user.personalLinks ?: emptyList())
    }

}
