package com.syrino.android.features.live.models

/**
 * The header row above a section of the participant list: the speakers or the viewers.
 */
class ParticipantSectionItem : ParticipantItem {

    var role: Type = Type.VIEWERS

    fun isSpeaker(): Boolean = role == Type.SPEAKERS

    enum class Type {
        SPEAKERS,
        VIEWERS
    }
}
