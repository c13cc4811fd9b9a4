/*
 * Wraps the GroupsResponse entries M through T, in that order, into eight X.a_2 fields when the
 * class first loads, each paired with its own int and false.
 */
package app.call.ui;

public abstract class MembersComposables {
    public static final X.a_2 lambdaEntryA;
    public static final X.a_2 lambdaEntryB;
    public static final X.a_2 lambdaEntryC;
    public static final X.a_2 lambdaEntryD;
    public static final X.a_2 lambdaEntryE;
    public static final X.a_2 lambdaEntryF;
    public static final X.a_2 lambdaEntryG;
    public static final X.a_2 lambdaEntryH;

    static {
        // The static block runs once under the JVM's class-initialization lock, so every reader
        // sees all eight fields assigned, and later reads share the same instances.
        Object instanceForA = GroupsResponse.lambdaEntryM;
        lambdaEntryA = new X.a_2(-978624195, instanceForA, false);

        Object instanceForB = GroupsResponse.lambdaEntryN;
        lambdaEntryB = new X.a_2(276647403, instanceForB, false);

        Object instanceForC = GroupsResponse.lambdaEntryO;
        lambdaEntryC = new X.a_2(-1352551453, instanceForC, false);

        Object instanceForD = GroupsResponse.lambdaEntryP;
        lambdaEntryD = new X.a_2(-902127424, instanceForD, false);

        Object instanceForE = GroupsResponse.lambdaEntryQ;
        lambdaEntryE = new X.a_2(-212670836, instanceForE, false);

        Object instanceForF = GroupsResponse.lambdaEntryR;
        lambdaEntryF = new X.a_2(-1146875863, instanceForF, false);

        Object instanceForG = GroupsResponse.lambdaEntryS;
        lambdaEntryG = new X.a_2(690545003, instanceForG, false);

        Object instanceForH = GroupsResponse.lambdaEntryT;
        lambdaEntryH = new X.a_2(-243660024, instanceForH, false);
    }
}
