package psd.braccl.eyedoora.Model;

/**
 * One entry of the navigation drawer: its title and icon resource.
 */
public class NavDrawerItem {
    public String title;
    public int icon;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
