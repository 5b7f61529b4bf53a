package com.king.hindi.spanish.translator.classes;

/**
 * One dictionary search result, with whether its English word is a favourite.
 */
public class DictionaryData {
    public int row_ID;
    public String english_word;
    public String spanish_word;
    public boolean is_favourite;
}
