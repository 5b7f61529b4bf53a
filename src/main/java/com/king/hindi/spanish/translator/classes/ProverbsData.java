package com.king.hindi.spanish.translator.classes;

/**
 * One proverb with the letter it is listed under and its explanation.
 */
public class ProverbsData {
    public int row_ID;
    public String alphabet;
    public String proverb;
    public String explanation;
}
