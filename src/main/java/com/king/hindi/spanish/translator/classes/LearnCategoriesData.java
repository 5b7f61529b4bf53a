/*
 * Plain holder for one learn category's ids and its English and Spanish names.
 */
package com.king.hindi.spanish.translator.classes;

/**
 * One learn category.
 */
public class LearnCategoriesData {
    public int row_ID;
    public String category_id;
    public String category_name_english;
    public String category_name_spanish;
}
