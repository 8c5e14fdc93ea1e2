/*
 * Fetches the share-earn list for a resource id and gives the view one AcitivtyBean built from it.
 * Failures are wrapped in an ApiException and sent to onFail. Both callbacks do nothing when
 * getViewRef() returns null.
 */
package app.presenter;

import app.api.ApiClient;
import app.http.BasePresenter;
import app.http.ResultObserver;
import app.util.CourseUtil;
import app.ui.view.ActivityView;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.ShareEarnBean;
import com.garrotec.lyjy.ui.main.home.model.AcitivtyBean;

import java.util.List;

public class ActivityPresenter extends BasePresenter<ActivityView> {
    public void loadActivityInfo(String adminBaseResourceId) {
        // getViewRef().get() is evaluated before the request is built, so a view reference must
        // exist at call time or this throws NullPointerException.
        ApiClient.getInstance().getShareEarnList(getViewRef().get(), adminBaseResourceId)
                .subscribe(new ResultObserver<HttpResult<List<ShareEarnBean>>>(disposables) {
                    @Override
                    public void showError(int code, String message) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.onFail(new ApiException(code, message)));
                    }

                    @Override
                    public void onSuccess(HttpResult<List<ShareEarnBean>> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // CourseUtil.toActivityBean runs only after the null check, so the list is
                        // not converted when no view reference is held.
                        AcitivtyBean bean = CourseUtil.toActivityBean(result.result);
                        getViewRef().perform(view -> view.showActivity(bean));
                    }
                });
    }
}
