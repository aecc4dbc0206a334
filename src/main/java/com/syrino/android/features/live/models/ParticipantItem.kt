package com.syrino.android.features.live.models

/**
 * One row of a live space's participant list: an attendee's avatar, a section header or a
 * separator between the sections.
 */
interface ParticipantItem
