package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

/**
 * Stand-in for Google Play services' OnFailureListener: called with the exception of a
 * {@link Task} that failed.
 */
public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
