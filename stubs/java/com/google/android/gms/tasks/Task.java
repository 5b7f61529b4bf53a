package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stand-in for Google Play services' Task, shared by the ML Kit stand-ins. A task runs its work
 * on a background thread and completes later; its listeners are called on the main looper, also
 * when they are added after completion. All bookkeeping is done on the main looper, so no locking
 * is needed.
 */
public class Task<TResult> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super TResult>> success_listeners = new ArrayList<>();
    private final List<OnFailureListener> failure_listeners = new ArrayList<>();
    private boolean is_complete;
    private TResult result;
    private Exception exception;

    private Task() {
    }

    /**
     * Stand-in helper (not part of the library): runs the work on a new background thread and
     * completes the task with its return value, or fails it with the exception it throws.
     */
    public static <T> Task<T> callInBackground(final Callable<T> work) {
        final Task<T> task = new Task<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.complete(work.call(), null);
                } catch (Exception e) {
                    task.complete(null, e);
                }
            }
        }).start();
        return task;
    }

    private void complete(final TResult value, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                is_complete = true;
                result = value;
                exception = e;
                for (OnSuccessListener<? super TResult> listener : success_listeners) {
                    callSuccessListener(listener);
                }
                for (OnFailureListener listener : failure_listeners) {
                    callFailureListener(listener);
                }
                success_listeners.clear();
                failure_listeners.clear();
            }
        });
    }

    private void callSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
    }

    private void callFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (is_complete) {
                    callSuccessListener(listener);
                } else {
                    success_listeners.add(listener);
                }
            }
        });
        return this;
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (is_complete) {
                    callFailureListener(listener);
                } else {
                    failure_listeners.add(listener);
                }
            }
        });
        return this;
    }
}
