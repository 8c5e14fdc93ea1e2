/*
 * Single-method callback that ViewRef.perform invokes with the view while it is still reachable.
 */
package app.http;

public interface ViewAction<V extends LoadingView> {

    void accept(V view);

}
