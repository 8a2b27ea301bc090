package psd.braccl.eyedoora.Listener;

/**
 * Lets a fragment set the title of its activity.
 */
public interface fragmentTitlesetter {
    void setTitleFromFragment(String title);
}
