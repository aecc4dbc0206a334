/*
 * Selectable list option built from SelectableCategoryData. It carries a selected flag and, for
 * the option whose id is "custom", a value entered by the user. The id and text are copied at
 * construction while the source record is transient, so serialization keeps the copies and drops
 * categoryData.
 */
package com.syrino.android.data.models;

import com.syrino.android.data.json.SelectableCategoryData;

public class SelectableCategory
{
    public String  customValue;
    public boolean selected;

    public final String id;
    public final String text;

    public final transient SelectableCategoryData categoryData;

    public SelectableCategory(SelectableCategoryData data)
    {
        // data must be non-null; id and text are read from it only once.
        categoryData = data;

        id = categoryData.id;
        text = categoryData.text;
    }

    /**************************
    * GETTERS
    *************************/

    public String getId()
    {
        // Reads the id field, which survives deserialization unlike categoryData.
        return id;
    }

    public String getTitle()
    {
        return text;
    }

    public String getValue()
    {
        // The custom option returns the text set by setValue, which stays null until it is set;
        // every other option returns its fixed text.
        return isCustom() ? customValue : text;
    }

    /**************************
    * LOGIC
    *************************/

    public boolean isCustom()
    {
        return "custom".equals(id);
    }

    public boolean isSelected()
    {
        return selected;
    }

    /**************************
    * SETTERS
    *************************/

    public void setValue(String value)
    {
        this.customValue = value;
    }

    public void toggleSelection()
    {
        selected = !selected;
    }
}
