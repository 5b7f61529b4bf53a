package com.google.mlkit.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for ML Kit's InputImage: the image's bytes are copied into a temporary file, which the
 * text recognizer stand-in hands to tesseract.
 */
public class InputImage {

    private final File file;

    private InputImage(File file) {
        this.file = file;
    }

    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(uri);
        if (input == null) {
            throw new IOException("Cannot open " + uri);
        }
        File file = File.createTempFile("input-image", null);
        file.deleteOnExit();
        OutputStream output = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        } finally {
            output.close();
            input.close();
        }
        return new InputImage(file);
    }

    /** Stand-in only (not part of the library): the temporary file holding the image. */
    public File getFile() {
        return file;
    }
}
