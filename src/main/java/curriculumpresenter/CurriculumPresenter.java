/*
 * Fetches the three parts of the live centre from the live API and forwards each reply to the
 * attached CurriculumView. The three requests are independent: nothing here orders them, they
 * share only the presenter's disposables, and each reports through its own success and error pair.
 * Every callback first checks the view reference, so a reply that arrives with no view attached is
 * dropped.
 */
package curriculumpresenter;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.curriculum.model.LiveNearBean;
import com.garrotec.lyjy.ui.main.curriculum.model.ReplayBean;
import com.garrotec.lyjy.ui.main.curriculum.model.TeachersAndDataBean;

import app.api.LiveApi;
import app.http.BasePresenter;
import app.http.ResultObserver;
import curriculumview.CurriculumView;

/**
 * Loads the live centre: the upcoming lives, the replay filter options and the replays.
 */
public class CurriculumPresenter extends BasePresenter<CurriculumView> {

    /**
     * At most maxCount upcoming live lessons, grouped by day.
     */
    public void loadLiveNear(int maxCount) {
        // The API takes the count as text, so 5 is sent as "5". Nothing here bounds it, so 0 or a
        // negative count is sent as it is.
        LiveApi.getInstance().getWillLive(String.valueOf(maxCount))
                .subscribe(new ResultObserver<HttpResult<LiveNearBean>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<LiveNearBean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.onLiveNearLoaded(result.result));
                    }

                    @Override
                    public void showError(int retcode, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // A failure of this request reaches onLiveNearError only and leaves the
                        // replay callbacks untouched.
                        getViewRef().perform(view -> view.onLiveNearError(retcode, msg));
                    }
                });
    }

    /**
     * The teachers and months that have replays, for the replay filters.
     */
    public void loadTeachersAndDates() {
        LiveApi.getInstance().getReplayTeachersAndData()
                .subscribe(new ResultObserver<HttpResult<TeachersAndDataBean>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<TeachersAndDataBean> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.onTeachersAndDatesLoaded(result.result));
                    }

                    @Override
                    public void showError(int retcode, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // A failure to load the filter options is reported through
                        // onDateListError, which covers both the teachers and the dates.
                        getViewRef().perform(view -> view.onDateListError(retcode, msg));
                    }
                });
    }

    /**
     * One page (1-based) of replays; an empty filter value matches all.
     */
    public void loadReplays(String year, String month, String teacherName, String categoryId, int page, int pageSize) {
        // Filters and paging go to the API unchanged. The caller tracks page and pageSize, for
        // example page 2 with size 10 for the second block of ten.
        LiveApi.getInstance().getReplay(year, month, teacherName, categoryId, page, pageSize)
                .subscribe(new ResultObserver<HttpResult<PageBean<ReplayBean>>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<PageBean<ReplayBean>> result) {
                        if (getViewRef() == null) {
                            return;
                        }
                        // The whole PageBean goes to the view; merging pages into a list is left
                        // to it.
                        getViewRef().perform(view -> view.onReplayPageLoaded(result.result));
                    }

                    @Override
                    public void showError(int retcode, String msg) {
                        if (getViewRef() == null) {
                            return;
                        }
                        getViewRef().perform(view -> view.onReplayListError(retcode, msg));
                    }
                });
    }
}
