package com.dralatro.framework;

/**
 * Implemented by the activity that stacks the screens.
 */
public interface ScreenNavigator {
    void removeAllOtherScreens();
}
