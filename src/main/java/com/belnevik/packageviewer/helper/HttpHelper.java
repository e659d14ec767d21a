/*
 * Performs HTTP GET requests with 8-second connect and read timeouts. httpGet reads the body as
 * text on a new thread and passes it to a callback. downloadToFile copies the body into a file on
 * the calling thread, unless that file already exists. Both close their connection through
 * IOHelper when done.
 */
package com.belnevik.packageviewer.helper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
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
     * The callback may be null and runs on the worker thread. It gets the body text, or null after
     * any exception, including a timeout or an error status.
     */
    public static void httpGet(final String url, final HttpRequestCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try{
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    InputStream in = connection.getInputStream();
                    // Decodes with the platform default charset.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine strips line breaks, so a body "a\nb" becomes "ab".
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
                    IOHelper.closeConnection(connection);
                }
            }
        }).start();
    }

    /**
     * Runs on the caller's thread.
     */
    public static void downloadToFile(final String url, final String localFilePath){
        File file = new File(localFilePath);
        // An existing file counts as already downloaded, whatever its content.
        if(file.exists()) {
            return;
        }
        HttpURLConnection connection = null;
        FileOutputStream fileWriter = null;
        try{
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            // For error statuses, getInputStream throws, which leads to the catch below before any
            // file is created.
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[10240];
            // Creates the file only on HTTP 200, and copies the bytes as they are, 10240 at a
            // time, until the stream ends.
            if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
                fileWriter = new FileOutputStream(localFilePath);
                int readSize;
                while((readSize = in.read(buffer, 0, buffer.length)) > 0){
                    fileWriter.write(buffer, 0, readSize);
                }
            }


        }catch (Exception ex){
            ex.printStackTrace();
            // A part written before the failure goes, so that a later call downloads again.
            file.delete();
        } finally {
            // The writer exists only when the status was 200, hence the null check.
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
