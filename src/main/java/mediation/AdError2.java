package mediation;

/**
 * Why an ad failed to load or show. Codes: 101 failed or unknown, 102 no view, 111 loading,
 * 112 already loaded, 113 playing, 114 not ready to show.
 */
public class AdError2 {
    private final int code;
    private final String message;

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
