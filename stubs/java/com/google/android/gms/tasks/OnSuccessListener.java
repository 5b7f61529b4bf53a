package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' OnSuccessListener: called with the result of a {@link Task}
 * that succeeded.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
