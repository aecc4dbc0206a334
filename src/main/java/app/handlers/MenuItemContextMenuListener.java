/*
 * Turns the building of a context menu for a menu item's view into a long-click signal on the
 * item's model, passing the component itself.
 */
package app.handlers;

import android.view.ContextMenu;
import android.view.View;

import com.syrino.android.ui.components.MenuItemComponent;

public final class MenuItemContextMenuListener implements View.OnCreateContextMenuListener {

    public final MenuItemComponent component;

    public MenuItemContextMenuListener(MenuItemComponent component) {
        this.component = component;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        MenuItemComponent menuItemComponent = this.component;
        // No entries are added to the context menu here.
        menuItemComponent.model.signalLongClickListener(menuItemComponent);
    }
}
