/*
 * A single callback that hands a plain string result back to the screen.
 */
package app.ui.view;

import app.http.LoadingView;

public interface MessageView extends LoadingView {
    void showMessage(String data);
}
