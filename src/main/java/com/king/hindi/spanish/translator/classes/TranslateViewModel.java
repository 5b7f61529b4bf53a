/*
 * Keeps three inputs as MutableLiveData and derives translatedText from them through a
 * MediatorLiveData whose single observer calls translate on any input change. Because translate
 * reads all three current values, setting them in any order ends on the last combination.
 * pending_task ties each asynchronous ML Kit result to the call that started it.
 */
package com.king.hindi.spanish.translator.classes;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.nl.translate.Translation;
import com.google.mlkit.nl.translate.TranslatorOptions;

/**
 * Translation state shared by the translator screens: translatedText is translated again through
 * ML Kit whenever the source text or either language changes. Only the newest request's result is
 * published, so an older translation that finishes late cannot overwrite a newer one.
 */
public class TranslateViewModel extends ViewModel {

    public final MutableLiveData<String> sourceText = new MutableLiveData<>();
    public final MutableLiveData<Language> sourceLang = new MutableLiveData<>();
    public final MutableLiveData<Language> targetLang = new MutableLiveData<>();
    public final LiveData<ResultOrError> translatedText;

    /**
     * Task of the newest request, or null when none is in flight; set and compared on the main
     * thread, where the observer and the task listeners run.
     */
    private Task<String> pending_task;

    public TranslateViewModel() {
        final MediatorLiveData<ResultOrError> result = new MediatorLiveData<>();
        Observer<Object> translate = new Observer<Object>() {
            @Override
            public void onChanged(Object changed) {
                translate(result);
            }
        };
        // Each of the three inputs triggers the same recomputation, so changing one language alone
        // retranslates the current text.
        result.addSource(sourceText, translate);
        result.addSource(sourceLang, translate);
        result.addSource(targetLang, translate);
        translatedText = result;
    }

    private void translate(final MediatorLiveData<ResultOrError> result) {
        // Cleared first so that even an early return drops a result still on its way, e.g.
        // clearing the text mid-translation publishes "" and the old answer is discarded.
        pending_task = null;
        String text = sourceText.getValue();
        Language source = sourceLang.getValue();
        Language target = targetLang.getValue();
        // Empty text publishes an empty result with no error, without calling ML Kit.
        if (text == null || text.isEmpty()) {
            result.setValue(new ResultOrError("", null));
            return;
        }
        // With either language unset, nothing is published and the previous value stays.
        if (source == null || target == null) {
            return;
        }
        TranslatorOptions options = new TranslatorOptions.Builder()
                .setSourceLanguage(source.code)
                .setTargetLanguage(target.code)
                .build();
        final Task<String> task = Translation.getClient(options).translate(text);
        pending_task = task;
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String translated) {
                // Reference comparison: a task superseded by a later call no longer matches, so
                // its late result is dropped.
                if (task == pending_task) {
                    result.setValue(new ResultOrError(translated, null));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (task == pending_task) {
                    result.setValue(new ResultOrError(null, e));
                }
            }
        });
    }

    public static class Language {

        /**
         * ML Kit language code passed unchanged to the translator options.
         */
        final String code;

        public Language(String code) {
            this.code = code;
        }
    }

    /**
     * On success result is set and error is null; on failure result is null and error holds the
     * exception.
     */
    public static class ResultOrError {

        public final String result;
        public final Exception error;

        ResultOrError(String result, Exception error) {
            this.result = result;
            this.error = error;
        }
    }
}
