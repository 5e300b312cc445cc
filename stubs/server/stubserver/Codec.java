// Part of the stand-in for the charging platform's backend (see StubServer): not the real server.
package stubserver;

import com.melvetix.utils.Base64;
import com.melvetix.utils.DES;
import com.melvetix.utils.GZipUtil;

/** The app's own protocol coding (com.melvetix.utils), reused to read the request envelope. */
final class Codec {
    /** SvcCont of an IsSec=1 request: Base64 → (IsZip=1: gunzip) → DES. */
    static byte[] decodeSecure(String svcCont, boolean zipped) throws Exception {
        byte[] b = Base64.decode(svcCont.trim());
        if (zipped)
            b = GZipUtil.byteDecompress(b);
        return DES.decrypt(b);
    }
}
