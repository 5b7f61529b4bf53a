package com.king.hindi.spanish.translator.classes;

/**
 * One quiz question with its four options and the answer, which equals one of the options.
 */
public class QuizWordsData {
    public String quiz_question;
    public String question_answer;
    public String word_option_1;
    public String word_option_2;
    public String word_option_3;
    public String word_option_4;
}
