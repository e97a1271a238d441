/*
 * Fetches a URL's body on an AsyncTask background thread. doInBackground opens the first argument,
 * reads the body through read when the status is 200, and trims it. Any other status, or any I/O
 * failure, returns "INVALID". onPostExecute only calls the superclass and adds nothing.
 */
package com.renneza.ishredder;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestTask extends AsyncTask<String, String, String> {
    public static String read(InputStream in) throws IOException {
        BufferedReader reader;
        // Decodes with the platform default charset and puts the platform line separator after
        // every line, including the last, which doInBackground later trims. An empty stream yields
        // "".
        reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        String line;

        String newLine = System.getProperty("line.separator");
        while ((line = reader.readLine()) != null) {
            sb.append(line);
            sb.append(newLine);
        }
        return sb.toString();
    }

    @Override
    protected String doInBackground(String... uri) {
        // Sentinel value for a non-200 response or an I/O failure.
        String responseString = "INVALID";
        try {
            // Only uri[0] is used. MalformedURLException is an IOException, so a bad URL also ends
            // in "INVALID".
            URL url = new URL(uri[0]);
            HttpURLConnection httpConnection;

            httpConnection = (HttpURLConnection) url.openConnection();
            try {
                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = new BufferedInputStream(httpConnection.getInputStream());
                    try {
                        responseString = read(in).trim();
                    } finally {
                        in.close();
                    }
                }
            } finally {
                // Disconnects in finally so the connection is released even when reading throws.
                httpConnection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseString;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
