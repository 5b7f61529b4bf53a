package com.king.hindi.spanish.translator.classes;

/**
 * One learn entry of a category.
 */
public class LearnData {
    public int row_ID;
    public String category_id;
    public String learn_data_english;
    public String learn_data_spanish_meaning;
}
