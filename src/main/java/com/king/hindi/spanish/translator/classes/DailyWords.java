package com.king.hindi.spanish.translator.classes;

/**
 * One word of the day; kept in preferences as JSON. is_favourite is 1 for a favourite, else 0.
 */
public class DailyWords {
    public String english_word;
    public String spanish_word;
    public int is_favourite;
}
