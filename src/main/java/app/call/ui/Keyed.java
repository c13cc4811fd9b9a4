/*
 * Declares one method, getKey, which returns a String key.
 */
package app.call.ui;

public interface Keyed {
    String getKey();
}
