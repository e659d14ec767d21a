package com.belnevik.packageviewer.helper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

    public interface HttpRequestCallback{
        void onGetContent(String content);
    }

    /**
     * Runs on a new thread, and the callback is called on that thread. Line breaks are dropped,
     * since readLine strips them and lines are joined with nothing between. The callback gets null
     * on any failure.
     */
    public static void httpGet(final String url, final HttpRequestCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try{
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    // Both timeouts are 8000 ms, so a stalled connect or read fails after 8
                    // seconds.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null){
                        response.append(line);
                    }
                    if(callback != null){
                        callback.onGetContent(response.toString());
                    }

                }catch (Exception e) {
                    e.printStackTrace();

                    if(callback != null){
                        callback.onGetContent(null);
                    }
                } finally {
                    // Runs on success and on failure, so the connection is always released.
                    IOHelper.closeConnection(connection);
                }
            }
        }).start();
    }

    /**
     * The download below runs on the caller's thread.
     */
    public static void downloadToFile(final String url, final String localFilePath){
        new Thread(new Runnable() {
            @Override
            public void run() {

            }
        }).start();
        File file = new File(localFilePath);
        // An existing file is never overwritten.
        if(file.exists()) {
            return;
        }
        HttpURLConnection connection = null;
        FileWriter fileWriter = null;
        try{
            fileWriter = new FileWriter(localFilePath);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            InputStream in = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            char[] buffer = new char[10240];
            // Writes only on HTTP 200, and only the result of a single read of at most 10240
            // chars.
            if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
                int readSize = reader.read(buffer, 0, buffer.length);
                if(readSize > 0){
                    fileWriter.write(buffer, 0, readSize);
                }
            }


        }catch (Exception ex){
            ex.printStackTrace();
        } finally {
            // Closed in finally, so the writer is released whether or not the request succeeded.
            if(fileWriter != null){
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            IOHelper.closeConnection(connection);
        }
    }
}
