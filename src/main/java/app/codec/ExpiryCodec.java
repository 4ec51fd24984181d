package app.codec;

import com.velrinor.lib.safety.LSafety;

import java.nio.charset.StandardCharsets;

/** The app's wrapper over the native LSafety library: the install check and the licence decoder. */
public final class ExpiryCodec {

    private ExpiryCodec() {}

    /** 0 when the install is intact. */
    public static int getStatus() {
        return LSafety.sq();
    }

    /** The fields of the licence that key and token carry (1 and 2 are expiry times), else null. */
    public static Object[] decode(String key, String token) {
        if (key == null || token == null) return null;
        return LSafety.getObjs(token.getBytes(StandardCharsets.UTF_8), key);
    }
}
