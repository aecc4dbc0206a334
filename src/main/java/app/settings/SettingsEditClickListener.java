/*
 * Handles clicks for a settings edit component, and kind sets the button's role: 0 toggles edit
 * mode, 1 asks the model to save, and any other kind ends editing with the same false flag.
 */
package app.settings;

import android.view.View;

import com.syrino.android.features.settings.components.SettingsEditComponent;

import kotlin.reflect.KProperty;

public final class SettingsEditClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsEditComponent component;

    public SettingsEditClickListener(SettingsEditComponent component, int kind) {
        super();
        this.kind = kind;
        this.component = component;
    }

    @Override
    public void onClick(View v) {
        int kind = this.kind;
        SettingsEditComponent component = this.component;
        switch (kind) {
            case 0:
                // The component's current editing flag decides whether this click leaves or enters
                // edit mode.
                if (component.editing) {
                    component.endEditing(false);
                    return;
                } else {
                    component.startEditing();
                    return;
                }
            case 1:
                KProperty[] kPropertyArr = SettingsEditComponent.delegatedProperties;
                // The model receives a save listener built with kind 1 and does the rest. This
                // click does not end editing itself.
                component.getModel().signalEditSave(new SettingsEditSaveListener(component, 1));
                return;
            default:
                KProperty[] kPropertyArr2 = SettingsEditComponent.delegatedProperties;
                component.endEditing(false);
        }
    }
}
