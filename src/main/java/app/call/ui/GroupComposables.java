/*
 * Builds seven X.a_2 wrappers once at class load, six around GroupsResponse entries and one around
 * ButtonLabelContent.TextButtonAlt2, each paired with its own int and false. The first one is also
 * exposed under a second name.
 */
package app.call.ui;

public abstract class GroupComposables {
    public static final X.a_2 lambdaEntryA;
    public static final X.a_2 lambdaEntryB;
    public static final X.a_2 lambdaEntryC;
    public static final X.a_2 lambdaEntryD;
    public static final X.a_2 lambdaEntryE;
    public static final X.a_2 lambdaEntryF;
    public static final X.a_2 lambdaEntryG;

    static {
        // Entries are assigned in textual order during class initialization; backIcon below reads
        // lambdaEntryA, so it has to stay after this block to see the assigned value.
        Object instanceForA = GroupsResponse.lambdaEntryG;
        lambdaEntryA = new X.a_2(-299798052, instanceForA, false);

        Object instanceForB = GroupsResponse.lambdaEntryH;
        lambdaEntryB = new X.a_2(827587272, instanceForB, false);

        Object instanceForC = GroupsResponse.lambdaEntryI;
        lambdaEntryC = new X.a_2(587020351, instanceForC, false);

        Object instanceForD = GroupsResponse.lambdaEntryJ;
        lambdaEntryD = new X.a_2(460653534, instanceForD, false);

        Object instanceForE = ButtonLabelContent.TextButtonAlt2;
        lambdaEntryE = new X.a_2(-929175164, instanceForE, false);

        Object instanceForF = GroupsResponse.lambdaEntryK;
        lambdaEntryF = new X.a_2(-2086450801, instanceForF, false);

        Object instanceForG = GroupsResponse.lambdaEntryL;
        lambdaEntryG = new X.a_2(-1909732690, instanceForG, false);
    }

    // The chat top bar's back arrow (GroupsResponse.lambdaEntryG), as SettingsComposable reads it.
    public static final X.a_2 backIcon = lambdaEntryA;
}
