package common.helper.base;

public class UrlUtils {
    /** Spaces become %20: "Blue Sky.zip" gives "Blue%20Sky.zip". */
    public static String encodeUrl(String url) {
        return url == null ? null : url.replace(" ", "%20");
    }
}
