package com.syrino.android.data.models.generic

/**
 * A pageable model with no items and nothing to load.
 */
class EmptyIndexablePageableModel<T> : SimpleIndexablePageableModel<T>(emptyList())
