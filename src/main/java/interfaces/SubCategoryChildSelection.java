/*
 * Callback reporting which child position was selected.
 */
package interfaces;

public interface SubCategoryChildSelection {
    void selectChild(int position);
}
