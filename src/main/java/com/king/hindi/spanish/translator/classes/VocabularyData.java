package com.king.hindi.spanish.translator.classes;

/**
 * One vocabulary entry of a category.
 */
public class VocabularyData {
    public int row_ID;
    public String category_id;
    public String vocabulary_data_english;
    public String vocabulary_data_spanish_meaning;
}
