package com.syrino.android.app.observable

import androidx.databinding.Observable

/**
 * Told when a property of an observed model changes ([propertyId] is the data-binding id of the
 * property, or 0 for "everything").
 */
interface ObservableCallback
{
    fun onPropertyChanged(sender: Observable, propertyId: Int)
}
