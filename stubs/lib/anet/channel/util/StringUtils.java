// Stand-in for the Alibaba networking SDK's StringUtils (bundled with Umeng push, not served by Maven Central): only the members this app calls.
package anet.channel.util;

public class StringUtils {

    private StringUtils() {
    }

    /** True when the text is not null and holds a character other than whitespace. */
    public static boolean isNotBlank(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
