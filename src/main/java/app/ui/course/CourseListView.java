/*
 * Five lists each have a success method and an error method. A screen that uses only some of the
 * lists must still implement the rest, as ExamCourseFragment and HotPackageFragment do with empty
 * bodies.
 */
package app.ui.course;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;
import com.garrotec.lyjy.ui.main.home.model.GroupCourseBean;
import com.garrotec.lyjy.ui.main.home.model.PracticeBean;
import com.garrotec.lyjy.ui.main.home.model.TextualBean;

import java.util.List;

/**
 * One success and one error callback per list that CourseListPresenter loads.
 */
public interface CourseListView extends LoadingView {
    void showSortedCourses(CourseListBean data);

    void showSortedError(int code, String msg);

    void showLatestCourses(CourseListBean data);

    void showLatestError(int code, String msg);

    void showPracticeList(List<PracticeBean> data);

    void showPracticeError(int code, String msg);

    /**
     * Only group courses arrive in a PageBean; sorted and latest courses come as a CourseListBean.
     */
    void showGroupCourses(PageBean<GroupCourseBean> data);

    void showGroupError(int code, String msg);

    void showTextualList(List<TextualBean> data);

    void showTextualError(int code, String msg);
}
