package com.syrino.android.features.gamification.models

import com.syrino.android.features.gamification.data.StreakDayData

/** A member's streak: the days shown (oldest first) and the current streak length in days. */
data class StreaksComponentModel(
    val days: List<StreakDayData>,
    val currentStreakDays: Int,
)
