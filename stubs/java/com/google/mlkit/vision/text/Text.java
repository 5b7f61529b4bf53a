package com.google.mlkit.vision.text;

/**
 * Stand-in for ML Kit's Text: the text read from an image, as one string.
 */
public class Text {

    private final String text;

    Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
