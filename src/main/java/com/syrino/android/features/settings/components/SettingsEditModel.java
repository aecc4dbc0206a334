package com.syrino.android.features.settings.components;

import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * Model of a settings row whose value can be edited in place: its title, the editor's hint, the
 * text being edited, and what saving does. The save handler gets a consumer to report whether the
 * save worked; editing ends when it reports success.
 */
public class SettingsEditModel extends BaseComponentModel<SettingsEditModel>
{
    @NonNull private MNString title = MNString.EMPTY;
    @NonNull private MNString editorHint = MNString.EMPTY;
    @NonNull private String inputText = "";
    @Nullable private MNConsumer<MNConsumer<Boolean>> onEditSave = null;
    @Nullable private MNConsumer<Integer> onEditorAction = null;

    @NonNull public MNString getTitle() { return title; }

    public void setTitle(@NonNull MNString title) { this.title = title; }

    @NonNull public MNString getEditorHint() { return editorHint; }

    public void setEditorHint(@NonNull MNString hint) { this.editorHint = hint; }

    @NonNull public String getInputText() { return inputText; }

    public void setInputText(@NonNull String text) { this.inputText = text; }

    @Nullable public MNConsumer<MNConsumer<Boolean>> getOnEditSave() { return onEditSave; }

    public void setOnEditSave(@Nullable MNConsumer<MNConsumer<Boolean>> onEditSave) { this.onEditSave = onEditSave; }

    /**
     * Asks the save handler to save the input; without one the save counts as done.
     */
    public void signalEditSave(@NonNull MNConsumer<Boolean> onComplete)
    {
        if (onEditSave != null) onEditSave.accept(onComplete);
        else onComplete.accept(true);
    }

    @Nullable public MNConsumer<Integer> getOnEditorAction() { return onEditorAction; }

    public void setOnEditorAction(@Nullable MNConsumer<Integer> onEditorAction) { this.onEditorAction = onEditorAction; }

    /**
     * Passes a keyboard action of the editor on; true when a handler took it.
     */
    public boolean signalEditorAction(int actionId, @Nullable KeyEvent event)
    {
        if (onEditorAction == null) return false;
        onEditorAction.accept(actionId);
        return true;
    }
}
