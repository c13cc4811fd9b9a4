/*
 * Marker interface with no members; ChatKey, GroupChatKey and GroupInfoKey implement it.
 */
package app.call.ui;

public interface NavKey {
}
