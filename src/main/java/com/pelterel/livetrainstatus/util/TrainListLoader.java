/*
 * Turns the bundled trainlist asset into an array of lines for callers that need the train names.
 */
package com.pelterel.livetrainstatus.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the "trainlist" asset the same way MainActivity.loadTrainList does: in one go, using
 * available() as its size, split into one entry per line.
 */
public class TrainListLoader {

    /**
     * Returns an empty array when the asset cannot be read.
     */
    public String[] loadTrainNames(Context context) {
        try {
            InputStream istr = context.getAssets().open("trainlist");
            int size = istr.available();
            byte[] buffer = new byte[size];
            istr.read(buffer);
            istr.close();
            // The pattern is a backslash-escaped newline, which matches a newline character.
            // Java's split drops trailing empty strings, so the text "a\nb\n" gives two entries,
            // not three.
            return new String(buffer).split("\\\n");
        } catch (IOException e) {
            e.printStackTrace();
            return new String[0];
        }
    }
}
