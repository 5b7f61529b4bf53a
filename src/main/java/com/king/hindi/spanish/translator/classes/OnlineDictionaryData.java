package com.king.hindi.spanish.translator.classes;

/**
 * One online dictionary result with an example sentence.
 */
public class OnlineDictionaryData {
    public String english_word;
    public String spanish_word;
    public String use_in_sentence;
}
