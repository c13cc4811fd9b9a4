/*
 * Declares an empty abstract base type with no fields or methods of its own.
 */
package app.call.ui;

public abstract class AbstractHolder {}
