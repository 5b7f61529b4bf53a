package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Stand-in for ML Kit's on-device Translator. It hands the text to Debian's apertium
 * (packages apertium and apertium-eng-spa) on a background thread, so only English to Spanish
 * and Spanish to English are available (a text whose source and target are the same language is
 * handed back unchanged); any other pair, or apertium exiting with an error, fails the task.
 */
public class Translator {

    private final TranslatorOptions options;

    Translator(TranslatorOptions options) {
        this.options = options;
    }

    public Task<String> translate(final String text) {
        return Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String pair = options.source_language + "-" + options.target_language;
                String mode;
                if (options.source_language.equals(options.target_language)) {
                    // Nothing to translate: the text is handed back as it is.
                    return text;
                } else if ("en-es".equals(pair)) {
                    mode = "eng-spa";
                } else if ("es-en".equals(pair)) {
                    mode = "spa-eng";
                } else {
                    throw new Exception("Translation from '" + options.source_language + "' to '"
                            + options.target_language + "' is not available (only en-es and es-en)");
                }
                Process process = new ProcessBuilder("apertium", mode)
                        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
                OutputStream stdin = process.getOutputStream();
                stdin.write(text.getBytes(StandardCharsets.UTF_8));
                stdin.close();
                InputStream stdout = process.getInputStream();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = stdout.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                int exit_code = process.waitFor();
                if (exit_code != 0) {
                    throw new Exception("apertium " + mode + " failed with exit code " + exit_code);
                }
                // apertium marks unknown words with '*', '#' or '@' in front: those marks go.
                return new String(output.toByteArray(), StandardCharsets.UTF_8).trim().replaceAll("(?<![\\p{L}\\p{N}])[*#@](?=[\\p{L}\\p{N}])", "");
            }
        });
    }
}
