/*
 * Has two request pairs: the full subject list and the user's own subject data. Each pair reports
 * through a success callback or an error callback with a code and message.
 */
package app.ui.view;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.login.model.UserSubject;

import java.util.ArrayList;

public interface SubjectView extends LoadingView {
    void showSubjects(ArrayList<Subject> data);
    void onSubjectError(int code, String msg);
    void showUserSubject(UserSubject data);
    void onUserSubjectError(int code,String msg);
}
