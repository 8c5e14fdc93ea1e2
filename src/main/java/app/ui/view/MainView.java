/*
 * Main-screen callbacks that receive the user's subject data, a plain list of strings and version
 * information. None of them carries an error code.
 */
package app.ui.view;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.VersionInfoBean;
import com.garrotec.lyjy.ui.login.model.UserSubject;

import java.util.List;

public interface MainView  extends LoadingView {
   //传用户科目数据
    void showUserSubject(UserSubject userSubject);
    void showStringList(List<String> data);
    void showVersionInfo(VersionInfoBean versionInfoBean);
}
