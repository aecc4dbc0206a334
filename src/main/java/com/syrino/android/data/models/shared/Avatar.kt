package com.syrino.android.data.models.shared

import com.syrino.android.data.json.MemberEnabledFeaturesData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.live.models.ParticipantItem
import java.io.Serializable

/**
 * A person as an avatar shows them: their picture and name, which status badges the avatar keeps
 * up to date (see [UpdateTrackingMode]), and whether it offers to be removed, as in a list of
 * picked members.
 */
open class Avatar protected constructor(
    person: PersonThinData,
    updateTrackingMode: UpdateTrackingMode,
    val isRemovable: Boolean
) : ParticipantItem, Serializable {

    /**
     * Which changes of the person an avatar follows: none, whether they are online, whether they
     * blocked the user, or all of these.
     */
    enum class UpdateTrackingMode {
        NONE,
        PRESENCE_ONLY,
        BLOCKED_ONLY,
        ALL_STATUS
    }

    private var _person: PersonThinData = person
    private var _updateTrackingMode: UpdateTrackingMode = updateTrackingMode

    val person: PersonThinData get() = _person

    val updateTrackingMode: UpdateTrackingMode get() = _updateTrackingMode

    open val id: Long get() = _person.id

    val avatarUrl: String get() = _person.avatarUrl

    val fullName: String get() = _person.fullName

    /** The person's short bio. */
    val miniBio: String get() = _person.miniBio

    /** The member features the person has turned on (private chat...). */
    val enabledFeatures: MemberEnabledFeaturesData get() = _person.enabledFeatures

    private var _similarities: String = ""

    /** What the person has in common with the user, as last fetched; empty until then. */
    val similarities: String get() = _similarities

    val hasSimilarities: Boolean get() = _similarities.isNotBlank()

    fun setSimilarities(similarities: String) {
        _similarities = similarities
    }

    /** True when the avatar stands for a person (not the empty placeholder). */
    fun isNotEmpty(): Boolean = _person.isNotEmpty()

    val tracksPresence: Boolean
        get() = _updateTrackingMode == UpdateTrackingMode.PRESENCE_ONLY || _updateTrackingMode == UpdateTrackingMode.ALL_STATUS

    val tracksBlocked: Boolean
        get() = _updateTrackingMode == UpdateTrackingMode.BLOCKED_ONLY || _updateTrackingMode == UpdateTrackingMode.ALL_STATUS

    fun setPerson(person: PersonThinData) {
        _person = person
    }

    fun setUpdateTrackingMode(mode: UpdateTrackingMode) {
        _updateTrackingMode = mode
    }

    /**
     * Whether the person hosts what the avatar is shown in; plain avatars don't know.
     */
    open fun isHost(): Boolean = false

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createForPerson(
            person: PersonThinData,
            updateTrackingMode: UpdateTrackingMode = UpdateTrackingMode.PRESENCE_ONLY,
            isRemovable: Boolean = false
        ): Avatar = Avatar(person, updateTrackingMode, isRemovable)
    }
}
