/*
 * Supplies the dropdown's list rows by passing every row to DropdownComponent.getEntryView:
 * getView passes portableDevice true and getDropDownView passes false. convertView is ignored, so
 * each call builds a new view.
 */
package com.syrino.android.ui.components

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.syrino.android.R

class DropdownItemAdapter<T>(private val component: DropdownComponent<T>, context: Context, items: List<T>)
    : ArrayAdapter<T>(context, R.layout.adapter_item_dropdown, items)
{
    //region Overrides
    /*****************************************************************
     * Overrides
     ****************************************************************/
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View
    {
        return component.getEntryView(position, parent, true)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View
    {
        return component.getEntryView(position, parent, false)
    }
    //endregion
}
