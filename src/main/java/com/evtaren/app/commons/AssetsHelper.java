package com.evtaren.app.commons;

import android.content.Context;
import android.util.Log;

import androidx.annotation.RawRes;

import com.evtaren.app.commons.functional.Consumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Static helpers that read bundled assets or raw resources line by line; each helper closes the
 * reader it opens, even when reading fails.
 */
public class AssetsHelper {

    public static final String LOG_TAG = "AssetsHelper";

    /**
     * Receive a {@link Consumer} and use it to fold the file
     * @param context From which we will open
     * @param fileName The asset file name we try to open
     * @param consumer Consumer that will receive each input line
     */
    public static void forEachLineInAssets(Context context, String fileName, Consumer<String> consumer) throws IOException {
        InputStream is = context.getAssets().open(fileName);
        forEachLine(is, consumer);
    }

    /**
     * Receive a {@link Consumer} and use it to fold the file
     * @param context From which we will open
     * @param resId   Resource ID of the raw file
     * @param consumer Consumer that will receive each input line
     */
    public static void forEachLineInResRaw(Context context, @RawRes int resId, Consumer<String> consumer) throws IOException {
        InputStream is = context.getResources().openRawResource(resId);
        forEachLine(is, consumer);
    }


    /**
     * Lines reach the consumer without their terminators, decoded with the platform default
     * charset; the stream is closed here even if the consumer throws.
     */
    public static void forEachLine(InputStream is, Consumer<String> consumer) throws IOException {
        BufferedReader reader = null;
        try {
            // Closing the reader closes the passed stream too, so the caller must not reuse it
            // afterwards.
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                consumer.accept(line);
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // A failure while closing is only logged, so it never hides an exception from
                    // the read loop.
                    Log.w(LOG_TAG, "error: ", e);
                }
            }
        }
    }

    /**
     * Read a file from the 'assets' directory and return it as a String
     * @param context from which we will open
     * @param fileName asset file name we open
     * @return contents of the file, as a {@code String}
     * @throws IOException
     */
    public static String assetToString(Context context, String fileName) throws IOException {
        // Decodes as UTF-8 whatever the platform default is.
        return assetToString(context, fileName, "UTF-8");
    }

    /**
     * Read a file from the 'assets' directory and return it as a String
     * @param context from which we will open
     * @param fileName asset file name we open
     * @param encoding charset name used to decode the file
     * @return contents of the file, as a {@code String}
     * @throws IOException
     */
    public static String assetToString(Context context, String fileName, String encoding) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {

            // If opening or decoder creation fails, no reader exists yet, so a stream opened here
            // stays unclosed.
            InputStream is = context.getAssets().open(fileName);

            reader = new BufferedReader(new InputStreamReader(is, encoding));
            String line;
            while((line = reader.readLine()) != null) {
                // Every line, including the last, gets a trailing newline, so a file "a\r\nb"
                // comes back as "a\nb\n".
                sb.append(line).append("\n");
            }
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.w(LOG_TAG, "error: ", e);
                }
            }
        }
        return sb.toString();
    }
}
