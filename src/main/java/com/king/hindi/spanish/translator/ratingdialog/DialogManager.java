/*
 * Shows the rating feedback dialog: the context's support fragment manager hosts a new
 * MaterialFeedback built with the message and preset to the given rating, under the tag
 * "fragment_rate".
 */
package com.king.hindi.spanish.translator.ratingdialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public class DialogManager {

    public static void showMaterialFeedback(Context context, float feedback_rating, String message) {

        FragmentManager fragmentManager = getFragManager(context);

        MaterialFeedback materialFeedback = new MaterialFeedback(message);
        materialFeedback.setRating(feedback_rating);
        materialFeedback.show(fragmentManager, "fragment_rate");
    }

    private static FragmentManager getFragManager(Context context) {
        // The cast requires the context to be an AppCompatActivity; any other context throws
        // ClassCastException.
        return ((AppCompatActivity) context).getSupportFragmentManager();
    }
}
