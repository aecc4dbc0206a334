package com.syrino.android.features.live.models

/**
 * The divider row between the speakers section and the viewers section of the participant list.
 */
class ParticipantSeparatorItem : ParticipantItem
