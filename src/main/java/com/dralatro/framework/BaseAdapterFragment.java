package com.dralatro.framework;

import android.support.v4.app.Fragment;

/**
 * A screen fragment; its activity is the navigator that stacks the screens.
 */
public class BaseAdapterFragment extends Fragment {

    protected ScreenNavigator getScreenNavigator() {
        return (ScreenNavigator) getActivity();
    }
}
