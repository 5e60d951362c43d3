/* Stand-in for the host platform's class of this name (stubs/): a plain in-memory replacement, not the platform. */
package kd.bos.dataentity.resource;

public class ResManager {
    /** No language packs here: the text is returned as written. */
    public static String loadKDString(String text, String resId, String system, Object... args) {
        return text;
    }
}
