/*
 * Groups CheckBoxComponents into one single-select or multi-select set and records the chosen
 * positions in selectedIndices. The constructor gives each checkbox a click handler that carries
 * this group and the checkbox's position, and seeds the selection from the checkboxes that start
 * checked. toggleIndex and clearSelection update the checkbox models, re-render the checkboxes,
 * keep selectedIndices in step and then notify toggleHandler. The query methods all read
 * selectedIndices.
 */
package com.syrino.android.ui.components;

import androidx.annotation.IntDef;

import app.members.args.ItemSelectionConsumer;

import com.syrino.android.app.callbacks.MNConsumer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CheckboxGroup
{
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SelectionMode.SINGLE, SelectionMode.MULTI})
    public @interface SelectionMode
    {
        int SINGLE = 0;
        int MULTI  = 1;
    }

    @SelectionMode
    public int selectionMode = 0;
    public MNConsumer<CheckboxGroup> toggleHandler;

    public final ArrayList<CheckBoxComponent> checkboxes = new ArrayList<>();
    /**
     * Holds positions in checkboxes in the order they were added, so the first entry is the
     * earliest recorded selection and not the lowest index.
     */
    public final ArrayList<Integer>           selectedIndices = new ArrayList<>();

    public CheckboxGroup(List<CheckBoxComponent> checkList)
    {
        int size = checkList.size();

        for (int i = 0; i < size; i++)
        {
            CheckBoxComponent component = checkList.get(i);
            // Each handler receives this group and the position i, which is how a click is tied to
            // its place in the group.
            component.getModel().setOnClickHandler(new ItemSelectionConsumer(this, i, 1));
            checkboxes.add(component);

            // The initial selection is taken from the models as they are; in SINGLE mode several
            // pre-checked boxes are all recorded until the first toggle resets the selection.
            if (component.getModel().isChecked())
            {
                selectedIndices.add(i);
            }
        }
    }

    public void clearSelection()
    {
        for (CheckBoxComponent checkbox : checkboxes)
        {
            checkbox.getModel()
                    .toggleChecked(false)
                    .markDirty();

            checkbox.renderAndPopulate();
        }

        // The handler is notified even when nothing was selected before the clear.
        selectedIndices.clear();

        if (toggleHandler != null)
        {
            toggleHandler.accept(this);
        }
    }

    public List<CheckBoxComponent> getAllCheckboxes()
    {
        // Returns a copy, so callers changing the list do not change the group.
        return new ArrayList<>(checkboxes);
    }

    public CheckBoxComponent getCheckbox(int index)
    {
        return checkboxes.get(index);
    }

    public CheckBoxComponent getSelectedCheckbox()
    {
        if (hasSelection())
        {
            return checkboxes.get(getSelectedIndex());
        }

        return null;
    }

    public CheckBoxComponent[] getSelectedCheckboxes()
    {
        if (!hasSelection())
        {
            return new CheckBoxComponent[0];
        }

        CheckBoxComponent[] selectedCheckboxes = new CheckBoxComponent[selectedIndices.size()];

        int index = 0;
        for (int checkboxIndex : selectedIndices)
        {
            selectedCheckboxes[index++] = checkboxes.get(checkboxIndex);
        }

        return selectedCheckboxes;
    }

    /**
     * Retrieve the index of the currently selected checkbox in a MULTI selection group. This will
     * only ever return the first item out of the selected items.
     *
     * @return The index of the selected checkbox. -1 if no items are selected.
     */
    public int getSelectedIndex()
    {
        if (hasSelection())
        {
            // Example: selecting position 3 and then position 1 in MULTI mode returns 3.
            return selectedIndices.get(0);
        }
        return -1;
    }

    public int getSelectedSize()
    {
        return selectedIndices.size();
    }

    public Integer[] getSelectionIndices()
    {
        return selectedIndices.toArray(new Integer[selectedIndices.size()]);
    }

    public int getSize()
    {
        return checkboxes.size();
    }

    public boolean hasSelection()
    {
        return !selectedIndices.isEmpty();
    }

    public boolean isFirstSelected()
    {
        // Returns false when nothing is selected, since getSelectedIndex then gives -1.
        return getSelectedIndex() == 0;
    }

    public CheckboxGroup setSelectionMode(int selectionMode)
    {
        this.selectionMode = selectionMode;
        return this;
    }

    public CheckboxGroup setToggleHandler(MNConsumer<CheckboxGroup> toggleHandler)
    {
        this.toggleHandler = toggleHandler;
        return this;
    }

    public CheckboxGroup toggleFirst()
    {
        toggleIndex(0);
        return this;
    }

    public CheckboxGroup toggleIndex(int index)
    {
        int size = checkboxes.size();

        // An out-of-range index is ignored, and the handler is not notified.
        if (index < 0 || index >= size)
        {
            return this;
        }

        // SINGLE mode re-renders every box with only index checked. Selecting the already-selected
        // box keeps it selected and never clears it. Example: with four boxes, index 2 leaves
        // selectedIndices as [2].
        if (selectionMode == SelectionMode.SINGLE)
        {
            boolean thisIsSelectedCheckbox;

            for (int i = 0; i < size; i++)
            {
                CheckBoxComponent checkbox = checkboxes.get(i);
                thisIsSelectedCheckbox = i == index;

                checkbox.getModel().toggleChecked(thisIsSelectedCheckbox).markDirty();

                checkbox.renderAndPopulate();
            }

            selectedIndices.clear();
            selectedIndices.add(index);

        }
        else
        {
            CheckBoxComponent checkbox = checkboxes.get(index);

            // MULTI mode mirrors the model's current checked state into selectedIndices instead of
            // inverting it.
            if (checkbox.getModel().isChecked())
            {
                selectedIndices.add(index);
                checkbox.getModel().toggleChecked(true).markDirty();
            }
            else
            {
                // The cast makes this call remove(Object), which drops the value. Example: [0, 3]
                // minus 3 gives [0], where remove(int) would look for position 3.
                selectedIndices.remove((Integer) index);
                checkbox.getModel().toggleChecked(false).markDirty();
            }

            checkbox.renderAndPopulate();
        }

        // Runs after every in-range toggle in either mode.
        if (toggleHandler != null)
        {
            toggleHandler.accept(this);
        }

        return this;
    }
}
