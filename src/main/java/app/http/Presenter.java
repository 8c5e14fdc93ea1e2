/*
 * Lifecycle contract: attach binds a LoadingView to the presenter, and detach releases it.
 */
package app.http;

public interface Presenter<V extends LoadingView> {

    void attach(V view);

    void detach();

}
