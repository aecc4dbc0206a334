package com.syrino.android.features.detail.data

/**
 * The first row of the post detail list: the post card itself.
 */
class ContentItem : BaseDetailItem()
