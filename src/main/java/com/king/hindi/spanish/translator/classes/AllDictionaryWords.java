package com.king.hindi.spanish.translator.classes;

/**
 * One dictionary entry as loaded in full at start-up for the search suggestions.
 */
public class AllDictionaryWords {
    public String english_word;
    public String spanish_word;
}
