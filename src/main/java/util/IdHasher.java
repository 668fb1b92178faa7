package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Hashes a device id before it is reported: lower-case hex MD5, empty for an empty id. */
public final class IdHasher {
    private IdHasher() {
    }

    public static String hash(String id) {
        if (StringUtil.isEmpty(id)) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
