package com.king.hindi.spanish.translator.classes;

/**
 * One idiom with the letter it is listed under and its explanation.
 */
public class IdiomsData {
    public int row_ID;
    public String alphabet;
    public String idiom;
    public String explanation;
}
