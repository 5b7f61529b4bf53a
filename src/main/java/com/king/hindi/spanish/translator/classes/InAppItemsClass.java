package com.king.hindi.spanish.translator.classes;

/**
 * One in-app purchase item as listed by the item server.
 */
public class InAppItemsClass {
    public int id;
    public String item_name;
    public String item_price;
    public String item_sku;
    public int item_characters;
    public String item_combo;
    public String item_discount;
}
