package android.google.firebase.ext;

import com.calratec.sdk.base.Config;

/** The mediation type that the app starts the SDK with (Config.MEDIATION_*). */
public enum EnumParam {
    S1(Config.MEDIATION_SOLBEVIO3);

    private final int value;

    EnumParam(int value) {
        this.value = value;
    }

    public int getvalue() {
        return value;
    }
}
