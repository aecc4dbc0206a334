package com.syrino.android.features.gamification.models

/** A streak milestone as shown: its emoji and the streak length (days) that earns it. */
data class MilestoneEmojiComponentModel(
    val emoji: String,
    val day: Int,
)
