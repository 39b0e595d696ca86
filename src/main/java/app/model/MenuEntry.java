/*
 * Describes one menu entry by id, icon name, title and a new flag, and builds the menu list
 * itself. getItems decides which entries appear from the user's premium status and whether a
 * logout entry is wanted.
 */
package app.model;

import android.content.Context;

import com.welmetia.modelcanvas.R;
import com.welmetia.util.PremiumStore;

import java.util.ArrayList;

public class MenuEntry {

    private String iconName;
    private String title;
    private String id;
    private boolean newItem;

    /**
     * Fixed ids given to the entries built in getItems.
     */
    public static final String HELP = "help";
    public static final String PREMIUM = "premium";
    public static final String FEEDBACK = "feedback";
    public static final String LOGOUT = "logout";
    public static final String CONTACT = "contact";

    public MenuEntry(String id,String iconName,String title,boolean newItem) {
        this.id = id;
        this.iconName = iconName;
        this.title = title;
        this.newItem = newItem;
    }

    public String getIconName() {
        return iconName;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNewItem() {
        return newItem;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewItem(boolean newItem) {
        this.newItem = newItem;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds entries in this order: premium (only when PremiumStore reports the user is not
     * premium), help, contact, feedback (the only one flagged new), then logout when showLogout is
     * true, so the list holds three to five entries. Titles are read from string resources through
     * ctx at call time.
     */
    public static ArrayList<MenuEntry> getItems(Context ctx,boolean showLogout) {

        ArrayList<MenuEntry> lista = new ArrayList<>();

        if(!PremiumStore.isPremium(ctx)) {
            lista.add(new MenuEntry(PREMIUM, "ic_crown_grey600_24dp",ctx.getString(R.string.be_premium),false));
        }

        lista.add(new MenuEntry(HELP,"ic_help_circle_grey600_24dp",ctx.getString(R.string.ajuda),false));
        lista.add(new MenuEntry(CONTACT,"ic_email_grey600_24dp",ctx.getString(R.string.contato),false));
        lista.add(new MenuEntry(FEEDBACK,"ic_feedback_alert",ctx.getString(R.string.feedback),true));
        if(showLogout) {
            lista.add(new MenuEntry(LOGOUT, "ic_logout_variant_grey600_24dp",ctx.getString(R.string.sair),false));
        }

        return lista;

    }
}
