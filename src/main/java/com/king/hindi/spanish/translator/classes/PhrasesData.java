package com.king.hindi.spanish.translator.classes;

/**
 * One phrase of a category in English and Spanish.
 */
public class PhrasesData {
    public int row_ID;
    public String category_id;
    public String phrases_data_english;
    public String phrases_data_spanish;
}
