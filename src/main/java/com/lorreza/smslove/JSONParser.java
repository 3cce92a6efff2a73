package com.lorreza.smslove;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the text of a JSON list from the network, the app's files or its assets. Each method
 * returns "" when its source gives nothing.
 */
public class JSONParser {

    /**
     * Downloads url; with save, the text is also kept in the app's files as fileName.
     */
    public String getAndSaveJSONFromUrl(Context context, String url, boolean save, String fileName) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            String json;
            try {
                json = read(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
            if (save && json.length() != 0) {
                OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                try {
                    out.write(json.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            return json;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Reads fileName from the app's files, or from its assets when fromAssets.
     */
    public String getJSONFromStorage(Context context, String fileName, boolean fromAssets) {
        try {
            return read(fromAssets ? context.getAssets().open(fileName) : context.openFileInput(fileName));
        } catch (IOException e) {
            return "";
        }
    }

    private String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
