/*
 * Callback interface that is handed one MenuEntry when it is selected.
 */
package app.callback;

import app.model.MenuEntry;

public interface MenuItemListener {

    void onItemSelected(MenuEntry item);
}
