/*
 * A LoadingView that also receives countdown ticks as a second count.
 */
package app.view2;

import app.http.LoadingView;

public interface CountdownView extends LoadingView {
    void onCountdown(int second);
}
