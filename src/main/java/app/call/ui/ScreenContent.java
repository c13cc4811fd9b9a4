/*
 * Chooses which bar to show from enabled, the isLoading value, the recorder's start time and the
 * contact. During a recording it shows CallUiHelpers.VoiceRecorderBar. When enabled with a
 * non-null isLoading it shows CallUiHelpers.ChatInputBar, and for a disabled chat with a contact
 * it shows ChatBarsKt.InactiveContactBar. Otherwise it emits an empty group. Callbacks handed to
 * these bars are remembered in the composer's slots and rebuilt only when an instance they are
 * keyed on changes.
 */
package app.call.ui;

import android.content.Context;
import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import app.call.ui2.CallUiHelpers;
import app.data.Contact;
import app.data.Me;
import app.data.SessionManager;
import app.lambdas.OptionLambda;
import app.voice.VoiceRecorder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContent implements Function2 {
    public final boolean enabled;
    public final VoiceRecorder option;
    public final Context context;
    public final SessionManager item2;
    public final boolean hasQuotedEvent;
    public final ActivityResultLauncher launcher;
    public final ActivityResultLauncher request;
    public final Contact group;
    public final MutableState isLoading;
    public final MutableState error;


    public ScreenContent(boolean z, VoiceRecorder recorder, Context context, SessionManager item, boolean hasQuotedEvent, ActivityResultLauncher launcher, ActivityResultLauncher request, Contact contact, MutableState loading, MutableState error) {
        this.enabled = z;
        this.option = recorder;
        this.context = context;
        this.item2 = item;
        this.hasQuotedEvent = hasQuotedEvent;
        this.launcher = launcher;
        this.request = request;
        this.group = contact;
        this.isLoading = loading;
        this.error = error;
    }

    @Override
    public final Object invoke(Object obj, Object value) {
        final Composer composer = (Composer) obj;

        if ((((Number) value).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Object empty = Composer.Companion.getEmpty();
            MutableState isLoading = this.isLoading;
            boolean enabled = this.enabled;
            SessionManager item2 = this.item2;
            Context context = this.context;
            VoiceRecorder recorder = this.option;
            // Order matters: the second branch repeats the first two conditions, so testing the
            // recording case first keeps a running recording from showing the input bar.
            if (enabled && (Integer) isLoading.getValue() != null && (Long) recorder.startTime.getValue() != null) {
                // Each branch opens a group with its own key and closes it before leaving.
                // Switching branches therefore replaces the slots instead of reading another
                // branch's remembered values.
                composer.startReplaceGroup(1237018399);
                composer.startReplaceGroup(-237189280);
                boolean changed = composer.changedInstance(recorder);
                Object obj5 = composer.rememberedValue();
                // Composer.Companion.getEmpty() marks a slot that was never filled. The lambda is
                // therefore built on the first composition and again whenever recorder changes.
                if (changed || obj5 == empty) {
                    obj5 = new OptionLambda(3, recorder);
                    composer.updateRememberedValue(obj5);
                }
                Function0 function0 = (Function0) obj5;
                composer.endReplaceGroup();
                composer.startReplaceGroup(-237188256);
                boolean changed2 = composer.changedInstance(recorder) | composer.changedInstance(context) | composer.changedInstance(item2);
                Object obj6 = composer.rememberedValue();
                // ActionHandler is rebuilt when the recorder, context or SessionManager changes;
                // isLoading is captured but not compared.
                if (changed2 || obj6 == empty) {
                    obj6 = new ActionHandler(recorder, context, item2, isLoading);
                    composer.updateRememberedValue(obj6);
                }
                Function0 function02 = (Function0) obj6;
                composer.endReplaceGroup();
                CallUiHelpers.VoiceRecorderBar(recorder, function0, function02, composer, 0);
                composer.endReplaceGroup();
            } else if (enabled && (Integer) isLoading.getValue() != null) {
                composer.startReplaceGroup(1237183350);
                Me me = (Me) this.error.getValue();
                // A null Me in the error state yields false for canSendFiles.
                boolean canSendFiles = me != null && me.getCanSendFiles();
                boolean booleanValue4 = this.hasQuotedEvent;
                // The input bar receives the negation of hasQuotedEvent, while the permission
                // action receives the original value.
                boolean notQuoted = !booleanValue4;
                composer.startReplaceGroup(-237180669);
                ActivityResultLauncher activityResultLauncher = this.launcher;
                boolean value2 = composer.changedInstance(activityResultLauncher);
                Object obj8 = composer.rememberedValue();
                if (value2 || obj8 == empty) {
                    obj8 = new MimeTypeSetter(activityResultLauncher, 0);
                    composer.updateRememberedValue(obj8);
                }
                Function0 function03 = (Function0) obj8;
                composer.endReplaceGroup();
                composer.startReplaceGroup(-237178954);
                // composer.changed(booleanValue4) means a flip of hasQuotedEvent rebuilds
                // RecordAudioPermissionAction, as does a change of context, recorder or the
                // request launcher.
                boolean value3 = composer.changedInstance(context) | composer.changed(booleanValue4) | composer.changedInstance(recorder);
                ActivityResultLauncher retry = this.request;
                boolean value5 = value3 | composer.changedInstance(retry);
                Object obj9 = composer.rememberedValue();
                if (value5 || obj9 == empty) {
                    obj9 = new RecordAudioPermissionAction(context, retry, booleanValue4, recorder);
                    composer.updateRememberedValue(obj9);
                }
                Function0 function04 = (Function0) obj9;
                composer.endReplaceGroup();
                composer.startReplaceGroup(-237177590);
                boolean value4 = composer.changedInstance(item2);
                Object obj10 = composer.rememberedValue();
                if (value4 || obj10 == empty) {
                    // AttachmentImporter is keyed on item2 and captures the same isLoading state
                    // as ActionHandler.
                    obj10 = new AttachmentImporter(item2, isLoading);
                    composer.updateRememberedValue(obj10);
                }
                Function1 function1 = (Function1) obj10;
                composer.endReplaceGroup();
                CallUiHelpers.ChatInputBar(canSendFiles, notQuoted, function03, function04, function1, composer, 0);
                composer.endReplaceGroup();
            } else if (this.group != null && !enabled) {
                composer.startReplaceGroup(1237543539);
                ChatBarsKt.InactiveContactBar(this.group, composer, 0);
                composer.endReplaceGroup();
            } else {
                // The empty group keeps the slot structure consistent when no bar is shown.
                composer.startReplaceGroup(1237947159);
                composer.endReplaceGroup();
            }
        }
        return Unit.INSTANCE;
    }

}
