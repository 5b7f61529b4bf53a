package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Stand-in for ML Kit's TextRecognizer. It hands the image to Debian's tesseract (packages
 * tesseract-ocr, tesseract-ocr-eng and tesseract-ocr-spa) on a background thread, reading English
 * and Spanish; tesseract exiting with an error fails the task.
 */
public class TextRecognizer {

    TextRecognizer() {
    }

    public Task<Text> process(final InputImage image) {
        return Task.callInBackground(new Callable<Text>() {
            @Override
            public Text call() throws Exception {
                Process process = new ProcessBuilder("tesseract", image.getFile().getPath(), "stdout", "-l", "eng+spa")
                        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
                process.getOutputStream().close();
                InputStream stdout = process.getInputStream();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = stdout.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                int exit_code = process.waitFor();
                if (exit_code != 0) {
                    throw new Exception("tesseract failed with exit code " + exit_code);
                }
                return new Text(new String(output.toByteArray(), StandardCharsets.UTF_8).trim());
            }
        });
    }
}
