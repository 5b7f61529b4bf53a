/*
 * Conversation category record; here category_id is an int, not a String.
 */
package com.king.hindi.spanish.translator.classes;

/**
 * One conversation category.
 */
public class TalkCategoriesData {
    public int row_ID;
    public int category_id;
    public String category_name;
    public String category_name_spanish;
}
