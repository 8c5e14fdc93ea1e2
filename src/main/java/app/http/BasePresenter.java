/*
 * Links a LoadingView to a presenter. attach creates a new DisposableSet and a weak ViewRef;
 * detach disposes every tracked subscription and drops the reference. attach must therefore come
 * before detach.
 */
package app.http;

public class BasePresenter<T extends LoadingView> implements Presenter<T> {

    public ViewRef<T> viewRef;

    public DisposableSet disposables;

    @Override
    public void attach(T view) {
        disposables = new DisposableSet();
        viewRef = new ViewRef<>(view);
    }

    @Override
    public void detach() {
        disposables.dispose();
        viewRef = null;
    }

    public ViewRef<T> getViewRef() {
        return viewRef;
    }

}
