/*
 * Plain holder for one vocabulary category's ids and its English and Spanish names.
 */
package com.king.hindi.spanish.translator.classes;

/**
 * One vocabulary category.
 */
public class VocabularyCategoriesData {
    public int row_ID;
    public String category_id;
    public String category_name_english;
    public String category_name_spanish;
}
