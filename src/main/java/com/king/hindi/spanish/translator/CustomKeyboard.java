package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Drives an in-app KeyboardView over four layouts (qwerty, qwerty shift, symbols, symbols shift).
 * It writes key codes into whichever EditText currently has focus.
 */
public class CustomKeyboard {
    private KeyboardView mKeyboardView;
    private Activity parent;
    private Keyboard mKeyboard1, mKeyboard2, mKeyboard3, mKeyboard4;
    final boolean LOGGING = false;

    // --------------------------------------------------------------------
    // Special keyboard codes.
    // --------------------------------------------------------------------
    public final static int CodeCancel = Keyboard.KEYCODE_CANCEL;
    public final static int CodeDelete = Keyboard.KEYCODE_DELETE;
    public final static int CodeShift = Keyboard.KEYCODE_SHIFT;
    /**
     * Any code without its own branch in onKey falls through to character insertion, as these
     * navigation codes do. A new action code needs its own branch there.
     */
    public final static int CodePrev = 55000;
    public final static int CodeAllLeft = 55001;
    public final static int CodeLeft = 55002;
    public final static int CodeRight = 55003;
    public final static int CodeAllRight = 55004;
    public final static int CodeNext = 55005;
    public final static int CodeClear = 55006;
    public final static int CodeEngKeyBrd = 55007;
    public final static int CodeNextKeyBrd = 55008;
    public final static int CodePrevKeyBrd = 55009;
    public final static int CodeIndicKeyBrd = 55010;
    public final static int CodeHide = 55011;

    private boolean capsOn = false;

    public interface OnKeyboardStateChangedListener {
        // Called when the state changed from invisible to visible.
        public void OnDisplay(View v, KeyboardView CustomKeyboardView);

        // Called when the state from visible to invisible.
        public void OnHide(KeyboardView CustomKeyboardView);
    }

    private OnKeyboardStateChangedListener mStateListener;


    public CustomKeyboard(Activity host, int viewid, OnKeyboardStateChangedListener listener) {
        {
            parent = host;
            mStateListener = listener;

            mKeyboard1 = new Keyboard(parent, R.xml.qwerty);
            mKeyboard2 = new Keyboard(parent, R.xml.qwerty_shift);
            mKeyboard3 = new Keyboard(parent, R.xml.symbols);
            mKeyboard4 = new Keyboard(parent, R.xml.symbols_shift);

            // The view is always looked up by R.id.custom_keyboard_view. The host layout must
            // already contain it, or setKeyboard below throws.
            mKeyboardView = parent.findViewById(R.id.custom_keyboard_view);
            mKeyboardView.setKeyboard(mKeyboard1);
            mKeyboardView.setPreviewEnabled(false);
            mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);

        }

    }

    /**
     * The listener is notified on every call, even if the view was already hidden. Focus loss also
     * ends here.
     */
    public void hideCustomKeyboard() {
        mKeyboardView.setVisibility(View.GONE);
        mKeyboardView.setEnabled(false);
        mStateListener.OnHide(mKeyboardView);
    }

    /**
     * Returns whether the CustomKeyboard is visible.
     */
    public boolean isCustomKeyboardVisible() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * Attaches the CustomKeyboard to the EditText with the given id.
     */
    public void registerEditText(int resid) {
        // Find the EditText 'resid'
        EditText edittext = (EditText) parent.findViewById(resid);
        // Make the custom keyboard appear
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // NOTE By setting the on focus listener, we can show the custom keyboard when the edit box gets focus, but also hide it when the edit box loses focus
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showCustomKeyboard(v);
                } else {
                    hideCustomKeyboard();
                }
            }
        });


        edittext.setOnClickListener(new View.OnClickListener() {
            // NOTE By setting the on click listener, we can show the custom keyboard again,
            // by tapping on an edit box that already had focus (but that had the keyboard hidden).
            @Override
            public void onClick(View v) {
                showCustomKeyboard(v);
            }
        });
        edittext.bringToFront();
    }

    /**
     * Make the CustomKeyboard visible, and hide the system keyboard for view v.
     */
    public void showCustomKeyboard(View v) {
        mKeyboardView.setVisibility(View.VISIBLE);
        mKeyboardView.setEnabled(true);
        // With a null view the keyboard still shows, but the listener is not told and the system
        // keyboard is left alone.
        if (v != null) {
            mStateListener.OnDisplay(v, mKeyboardView);
            ((InputMethodManager) parent.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    // Create a KeyboardView.OnKeyboardActionListener object.
    // This listener is set as listener for the CustomKeyboardView.
    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            try {

                // The cast assumes the focused view is an EditText. A null focus or another view
                // type throws inside the try.
                EditText edittext = (EditText) parent.getWindow().getCurrentFocus();
                Editable editable = edittext.getText();
                // getSelectionStart returns -1 when there is no selection. The character branch
                // then inserts nothing.
                cursorPosition = edittext.getSelectionStart();

                if (primaryCode == CodeCancel) {
                    hideCustomKeyboard();
                } else if (primaryCode == CodeDelete) {
                    // Only the single character before the selection start is removed, not a
                    // selected range.
                    if (editable != null && cursorPosition > 0)
                        editable.delete(cursorPosition - 1, cursorPosition);
                } else if (primaryCode == CodeClear) {
                    if (editable != null) editable.clear();
                } else if (primaryCode == CodeHide) {
                    hideCustomKeyboard();
                } else if (primaryCode == CodeShift) {
                    // Shift always turns caps off. Nothing in this class turns capsOn on.
                    capsOn = false;
                    mKeyboardView.setShifted(capsOn);
                    mKeyboardView.invalidateAllKeys();
                } else if (primaryCode == CodeIndicKeyBrd) {
                    // The same listener and preview flag are set again after every layout swap.
                    mKeyboardView.setKeyboard(mKeyboard3);
                    mKeyboardView.setPreviewEnabled(false); // NOTE Do not show the preview balloons
                    mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);

                } else if (primaryCode == CodeNextKeyBrd) {
                    mKeyboardView.setKeyboard(mKeyboard2);
                    mKeyboardView.setPreviewEnabled(false); // NOTE Do not show the preview balloons
                    mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);

                } else if (primaryCode == CodePrevKeyBrd) {
                    mKeyboardView.setKeyboard(mKeyboard1);
                    mKeyboardView.setPreviewEnabled(false); // NOTE Do not show the preview balloons
                    mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);

                } else if (primaryCode == 550111) {
                    // Switches to the shifted symbols keyboard
                    mKeyboardView.setKeyboard(mKeyboard4);
                    mKeyboardView.setPreviewEnabled(false); // NOTE Do not show the preview balloons
                    mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);

                } else if (primaryCode == CodeEngKeyBrd) {
                    // The English key selects the shifted qwerty layout but still clears the
                    // shifted state.
                    mKeyboardView.setKeyboard(mKeyboard2);
                    mKeyboardView.setPreviewEnabled(false); // NOTE Do not show the preview balloons
                    capsOn = false;
                    mKeyboardView.setShifted(capsOn);
                    mKeyboardView.invalidateAllKeys();
                    mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
                } else {
                    if (cursorPosition < 0)
                        return;

                    if (capsOn) {
                        editable.insert(cursorPosition, Character.toString((char) primaryCode).toUpperCase());
                    } else {
                        String string = Character.toString((char) primaryCode);
                        editable.insert(cursorPosition, string);
                    }

                    // 1 - print ligatures if found in array
                    for (charIndex = 1; keyCodes[charIndex] != -1; charIndex++) {
                        // 2 - print others by assuming they are diacritical marks
                        if (capsOn) {

                            // keyCodes[0] is the primary code already inserted, so extras start at
                            // index 1 and stop at the first -1. Each extra lands right after the
                            // previous one: with cursor 4 and keyCodes {a, b, c, -1}, a goes at 4,
                            // b at 5 and c at 6.
                            editable.insert(cursorPosition + charIndex, Character.toString((char) keyCodes[charIndex]).toUpperCase());
                        } else {

                            editable.insert(cursorPosition + charIndex, Character.toString((char) keyCodes[charIndex]));
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a missing EditText, propagates out of the key callback
                // unchecked.
                throw new RuntimeException(e);
            }
        }

        // Swipes, press, release and onText do nothing. Only onKey changes text or layouts.
        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeUp() {
        }

        @Override
        public void onPress(int arg0) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }
    };

    /**
     * Shared across onKey calls. cursorPosition is reassigned on every key and charIndex restarts
     * in each loop.
     */
    int cursorPosition = 0, charIndex = 0;
}
