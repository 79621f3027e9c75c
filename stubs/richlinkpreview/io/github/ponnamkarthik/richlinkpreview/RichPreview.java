package io.github.ponnamkarthik.richlinkpreview;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for richlinkpreview's RichPreview (not served): fetches the page on a background thread
 * and reads its Open Graph tags (else its title, description meta tag and host); the result or the
 * error reaches the listener on the main thread.
 */
public class RichPreview {

    private final ResponseListener listener;

    public RichPreview(ResponseListener listener) {
        this.listener = listener;
    }

    public void getPreview(final String url) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                String page;
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1 && out.size() < 512 * 1024) out.write(buffer, 0, read);
                    page = new String(out.toByteArray(), StandardCharsets.UTF_8);
                } finally {
                    connection.disconnect();
                }
                MetaData data = new MetaData();
                data.setUrl(url);
                data.setTitle(first(meta(page, "og:title"), tag(page, "title")));
                data.setDescription(first(meta(page, "og:description"), meta(page, "description")));
                String image = meta(page, "og:image");
                data.setImageurl(image.isEmpty() ? "" : new URL(new URL(url), image).toString());
                data.setSitename(first(meta(page, "og:site_name"), new URL(url).getHost()));
                main.post(() -> listener.onData(data));
            } catch (Exception e) {
                main.post(() -> listener.onError(e));
            }
        }).start();
    }

    private static String first(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    private static String meta(String page, String name) {
        Matcher tags = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE).matcher(page);
        while (tags.find()) {
            String tag = tags.group();
            String key = attribute(tag, "property");
            if (key.isEmpty()) key = attribute(tag, "name");
            if (key.equalsIgnoreCase(name)) return attribute(tag, "content");
        }
        return "";
    }

    private static String attribute(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE).matcher(tag);
        if (!m.find()) return "";
        return (m.group(2) != null ? m.group(2) : m.group(3)).trim();
    }

    private static String tag(String page, String name) {
        Matcher m = Pattern.compile("<" + name + "[^>]*>(.*?)</" + name + ">", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(page);
        return m.find() ? m.group(1).trim() : "";
    }
}
