/*
 * Null-safe emptiness check: null and the empty string both count as empty.
 */
package pl.com.galmelix.util;

public class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

}
