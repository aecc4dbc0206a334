package com.syrino.android.ui.compose.components.progressbar

import androidx.compose.runtime.Immutable

/**
 * How far a task has gone, from 0 (nothing) to 1 (done).
 */
@Immutable
data class ProgressBarModel(
    val progress: Float,
)
