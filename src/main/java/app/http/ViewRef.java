/*
 * Holds a LoadingView weakly so the presenter does not keep it alive. perform runs the action only
 * while the view has not been cleared.
 */
package app.http;

import java.lang.ref.WeakReference;

public class ViewRef<V extends LoadingView> extends WeakReference<V> {

    public ViewRef(V view) {
        super(view);
    }

    public void perform(ViewAction<V> action) {
        V view = get();
        if (view != null) {
            action.accept(view);
        }
    }

}
