package com.king.hindi.spanish.translator.classes;

/**
 * One left navigation item.
 */
public class LeftNavItemsData {
    public String item_name;
}
