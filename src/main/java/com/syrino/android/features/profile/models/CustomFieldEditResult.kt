package com.syrino.android.features.profile.models

/**
 * What a custom field editor returns: the field and the segments picked in it.
 */
data class CustomFieldEditResult(
    val customFieldId: Long,
    val selectedItems: List<*>
) : java.io.Serializable
