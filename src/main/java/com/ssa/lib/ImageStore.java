/*
 * Copies an exit-ad image from a web address or a local file into a stream the caller supplies,
 * reporting success as a boolean instead of throwing.
 */
package com.ssa.lib;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves the exit-ad images (file names POPUP_FILE, BANNER_FILE in the app's files).
 */
public class ImageStore {
    public static final String POPUP_FILE = "ssa_exit_popup.png";
    public static final String BANNER_FILE = "ssa_exit_banner.png";

    /**
     * Copies the image at source (an http(s) URL or a file path) into out, then closes out.
     * Returns false for an empty source or on any read/write failure.
     */
    public static boolean save(String source, OutputStream out) {
        InputStream in = null;
        try {
            // out is still closed by the finally block on this early return, so the caller must
            // not reuse it.
            if (source == null || source.length() == 0) {
                return false;
            }
            // Only these two prefixes go through URL; anything else, other schemes included, is
            // opened as a file path.
            if (source.startsWith("http://") || source.startsWith("https://")) {
                in = new URL(source).openStream();
            } else {
                in = new FileInputStream(source);
            }
            // Copies in 8 KB chunks; writing only n bytes keeps a short last read from writing
            // leftover buffer data.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            DebugLog.log("ImageStore.save failed: " + e);
            return false;
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
