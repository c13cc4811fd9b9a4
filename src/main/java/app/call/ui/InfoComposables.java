/*
 * Wraps GroupsResponse.lambdaEntryU once, at class load, in a single X.a_2 entry.
 */
package app.call.ui;

public abstract class InfoComposables {
    public static final X.a_2 lambdaEntryA;

    static {
        Object instanceForA = GroupsResponse.lambdaEntryU;
        lambdaEntryA = new X.a_2(-412881856, instanceForA, false);
    }
}
