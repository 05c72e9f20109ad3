package com.dralatro.framework;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog whose layout brings its own title, so the window shows none.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }
}
