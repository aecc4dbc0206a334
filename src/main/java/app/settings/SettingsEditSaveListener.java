package app.settings;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.settings.components.SettingsEditComponent;

/**
 * Told by the settings row's save handler whether saving worked (kind 1, the save click): on
 * success the editor closes and the typed text stays the value; on failure it stays open so that
 * the text can be corrected.
 */
public final class SettingsEditSaveListener implements MNConsumer<Boolean> {
    public final SettingsEditComponent component;
    public final int kind;

    public SettingsEditSaveListener(SettingsEditComponent component, int kind) {
        super();
        this.component = component;
        this.kind = kind;
    }

    @Override
    public void acceptThrows(Boolean saved) {
        if (Boolean.TRUE.equals(saved)) {
            component.endEditing(true);
        }
    }
}
