package com.syrino.android.app.models.spaces.api

import com.syrino.android.features.customfields.constants.ResponseType

/**
 * A segment: a group of members defined by a custom field (a profile question and its answer).
 */
interface Segment : NonOwnableSpace
{
    val avatarURL: String
    val responseType: ResponseType?
    val title: String
    val memberCount: Int
    val isCustom: Boolean
}
