package app.call.ui;

import androidx.activity.result.ActivityResultLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MimeTypeSetter implements Function0 {
    public final int type;
    public final ActivityResultLauncher launcher;

    public MimeTypeSetter(ActivityResultLauncher launcher, int id) {
        this.type = id;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.type) {
            case 0:
                this.launcher.launch("*/*");
                return unit;
            default:
                k.c_2 mediaType = k.c_2.a;
                j.j_2 pickVisualMediaRequest = new j.j_2();

                pickVisualMediaRequest.a = mediaType;
                this.launcher.launch(pickVisualMediaRequest);
                return unit;
        }

    }

}
