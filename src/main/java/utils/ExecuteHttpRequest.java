/*
 * executeHttp opens the connection with 15-second connect and read timeouts, checks the status,
 * and passes the body stream to read, which buffers it and decodes it. The connection is
 * disconnected in the finally block, whether the call returns or throws.
 */
package utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A blocking GET that returns the body as text; anything but 200 throws. */
public class ExecuteHttpRequest {

    public static String executeHttp(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies up to 8 KB at a time until read returns -1 at the end of the stream; the whole
        // body is held in memory before decoding.
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        in.close();
        // Decodes as UTF-8 without looking at the charset the response declares.
        return out.toString("UTF-8");
    }
}
