package com.king.hindi.spanish.translator.customwindow;

import wei.mark.standout.StandOutWindow;

/**
 * Base of the app's floating windows. StandOutWindow asks a window for its content
 * (createAndAttachView), its size and place (getParams), its theme (getThemeStyle) and its
 * title (getAppName); the window classes that extend this one supply all four, so nothing is
 * added here.
 */
public abstract class MultiWindow extends StandOutWindow {
}
