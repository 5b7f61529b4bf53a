package com.king.hindi.spanish.translator.classes;

/**
 * One slang word with the letter it is listed under and its explanation.
 */
public class SlangData {
    public int row_ID;
    public String alphabet;
    public String slang;
    public String explanation;
}
