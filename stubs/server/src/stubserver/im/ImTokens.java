// Stands in for the IM server's token registry: the tokens granted through AuthApi (auth/grant) and the uid each belongs to.
package stubserver.im;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class ImTokens {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Long> UIDS = new HashMap<>();

    private ImTokens() {
    }

    public static synchronized String issue(long uid) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        String token = sb.toString();
        UIDS.put(token, uid);
        return token;
    }

    public static synchronized Long uidOf(String token) {
        return token == null ? null : UIDS.get(token);
    }
}
