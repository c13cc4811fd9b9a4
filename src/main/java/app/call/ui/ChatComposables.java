/*
 * Builds four X.a_2 wrappers once at class load, each from its own int and a content object taken
 * from ButtonLabelContent or GroupsResponse, and exposes the first two under a second name.
 */
package app.call.ui;

public abstract class ChatComposables {
    public static final X.a_2 lambdaEntryA;
    public static final X.a_2 lambdaEntryB;
    public static final X.a_2 lambdaEntryC;
    public static final X.a_2 lambdaEntryD;

    static {
        Object instanceForA = ButtonLabelContent.TextButtonEmpty;
        lambdaEntryA = new X.a_2(-1435439744, instanceForA, false);

        Object instanceForB = ButtonLabelContent.TextButtonAlt1;
        lambdaEntryB = new X.a_2(2054112587, instanceForB, false);

        Object instanceForC = GroupsResponse.lambdaEntryE;
        lambdaEntryC = new X.a_2(-643016827, instanceForC, false);

        Object instanceForD = GroupsResponse.lambdaEntryF;
        lambdaEntryD = new X.a_2(1192826020, instanceForD, false);
    }

    // SettingsComposable's two text buttons read the first two entries under these names.
    public static final X.a_2 buttonContent = lambdaEntryA;
    /**
     * This field and buttonContent must stay below the static block, where lambdaEntryB and
     * lambdaEntryA are assigned; Java rejects reading a blank final before it is definitely
     * assigned.
     */
    public static final X.a_2 secondButtonContent = lambdaEntryB;
}
