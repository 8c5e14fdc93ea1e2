/*
 * Reports whether a completion request succeeded or failed, with a code and message.
 */
package app.ui.view;

import app.http.LoadingView;

public interface CompletionView extends LoadingView {
    void onCompletionDone();

    void onCompletionError(int code, String msg);
}
