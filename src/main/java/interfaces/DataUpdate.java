/*
 * A single no-argument callback that signals new data.
 */
package interfaces;

public interface DataUpdate {
    void update();
}
