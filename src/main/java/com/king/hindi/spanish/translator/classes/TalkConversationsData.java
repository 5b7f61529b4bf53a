package com.king.hindi.spanish.translator.classes;

/**
 * One conversation: its English and Spanish titles and the full dialogue as HTML.
 */
public class TalkConversationsData {
    public int row_ID;
    public int category_id;
    public String short_conversation;
    public String short_conversation_spanish;
    public String long_conversation;
}
