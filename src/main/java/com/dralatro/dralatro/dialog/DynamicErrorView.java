/*
 * Lets a view show an error prompt with a message supplied at runtime.
 */
package com.dralatro.dralatro.dialog;

public interface DynamicErrorView {
    void setErrorDialogPrompt(String message);
}
