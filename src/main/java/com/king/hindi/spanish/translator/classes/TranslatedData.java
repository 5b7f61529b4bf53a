package com.king.hindi.spanish.translator.classes;

/**
 * Element type of the image translator's list of translated text; no members are read or written.
 */
public class TranslatedData {
}
