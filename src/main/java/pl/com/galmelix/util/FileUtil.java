package pl.com.galmelix.util;

import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * Static helpers only; no instances.
     */
    private FileUtil() {
    }

    /**
     * Reads all bytes of the stream. A null stream (a missing resource) throws.
     */
    public static byte[] loadFile(InputStream in) throws IOException {
        // Does not close the stream; the caller owns it.
        return in.readAllBytes();
    }

}
