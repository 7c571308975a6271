package com.prinotra.android.YouFace.libapi;

/**
 * Stand-in: decodes nothing. By the owner's rule the encrypted app keys in AppUtil are not
 * decoded, so this always throws and AppUtil.appKeys stays empty.
 */
public class XXTEA {
    /**
     * Always throws UnsupportedOperationException, whatever the arguments, so callers must catch
     * it.
     */
    public static String decryptString(String data, String key) {
        throw new UnsupportedOperationException("XXTEA: no decoder in this build");
    }
}
