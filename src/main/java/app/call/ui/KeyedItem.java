package app.call.ui;

/**
 * Items that expose a string key, a name and a numeric id.
 */
public interface KeyedItem {
    String getKey();
    String getName();
    long getId();
}
