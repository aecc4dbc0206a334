package com.syrino.android.features.detail.data

/**
 * One row of the post detail list: the post itself, a comment, a "more comments" pager or a
 * reply prompt.
 */
sealed class BaseDetailItem
