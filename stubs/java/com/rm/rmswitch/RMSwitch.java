package com.rm.rmswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RMSwitch library (not served by the registries): a CompoundButton that
 * toggles on tap. Every observer is told of each change of the checked state, whether by a tap
 * or by setChecked.
 */
public class RMSwitch extends CompoundButton {

    private final List<RMSwitchObserver> observers = new ArrayList<>();

    public RMSwitch(Context context) {
        super(context);
    }

    public RMSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSwitchObserver(RMSwitchObserver observer) {
        observers.add(observer);
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // CompoundButton's constructor may call setChecked before the list is created.
        if (changed && observers != null) {
            for (RMSwitchObserver observer : new ArrayList<>(observers)) {
                observer.onCheckStateChange(this, checked);
            }
        }
    }

    public interface RMSwitchObserver {

        void onCheckStateChange(RMSwitch switchView, boolean isChecked);
    }
}
