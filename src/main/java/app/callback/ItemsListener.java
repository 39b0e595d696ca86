/*
 * Callback for receiving item lists when loaded and when changed.
 */
package app.callback;

import java.util.ArrayList;

public interface ItemsListener {

    void onItemsLoaded(ArrayList<Object> items);

    void onItemsChanged(ArrayList<Object> items);


}
