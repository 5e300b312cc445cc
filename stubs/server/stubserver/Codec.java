package stubserver;

import com.melvetix.utils.DES;

/** The app's own protocol crypto (com.melvetix.utils), reused to read and write the envelope. */
final class Codec {
    static byte[] base64Decode(String s) {
        return java.util.Base64.getMimeDecoder().decode(s);
    }

    static byte[] desDecrypt(byte[] b) throws Exception {
        return DES.decrypt(b);
    }
}
