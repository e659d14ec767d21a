package com.belnevik.packageviewer.helper;

import java.net.HttpURLConnection;

public class IOHelper {

    /**
     * Accepts null, so callers may pass a connection that was never opened.
     */
    public static void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
