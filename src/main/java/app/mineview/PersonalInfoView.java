/*
 * Loading and saving each have a success method and a failure method, so a failed save can be told
 * apart from a failed load.
 */
package app.mineview;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;

/**
 * The student's profile: loading it and saving a change to it.
 */
public interface PersonalInfoView extends LoadingView {
    void onPersonalInfoLoaded(PersonalBean personalBean);

    void onPersonalInfoFailed(int code, String msg);

    void onInfoUpdated();

    void onInfoUpdateFailed(int code, String msg);
}
