/*
 * Callbacks for three requests; hasPurchased is boxed but always receives true or false, and
 * subjects is never null.
 */
package studyview;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;

import java.util.List;

/**
 * The study centre: whether the subject is bought, the bought subjects and the learner's profile.
 * onError reports a failed purchase check, onFailure the other requests.
 */
public interface StudyCenterNewView extends LoadingView {
    void onPurchaseChecked(Boolean hasPurchased);

    void onBoughtSubjects(List<String> subjects);

    void onPersonalLoaded(PersonalBean personalBean);

    void onError(int code, String msg);

    void onFailure(int code, String msg);
}
