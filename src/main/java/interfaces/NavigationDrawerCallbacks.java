package interfaces;

/**
 * Implemented by the host of the drawer to receive the selected position.
 */
public interface NavigationDrawerCallbacks {
    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onNavigationDrawerItemSelected(int position);
}
