package com.king.hindi.spanish.translator.classes;

/**
 * One row of the favourites table.
 */
public class FavouriteWords {
    public int row_ID;
    public String english_word;
    public String spanish_word;
}
