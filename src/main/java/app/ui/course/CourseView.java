/*
 * Every request on the course detail screen has its own success and error method. Only the
 * collected-check error has a default, so implementers may leave that one out.
 */
package app.ui.course;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;

/**
 * Course detail screen callbacks: collect (onAddFavoriteSuccess), collected check, uncollect,
 * details and hot courses, each with its error method.
 */
public interface CourseView extends LoadingView {
    void onAddFavoriteSuccess();

    void showAddFavoriteError(int code, String msg);

    void showCollected(Boolean collected);

    /**
     * A failed check leaves the default uncollected state.
     */
    default void showCheckCollectedError(int code, String msg) {
    }

    void onRemoveFavoriteSuccess();

    void showRemoveFavoriteError(int code, String msg);

    void showCourseDetails(CourseDetailsBean data);

    void showCourseDetailsError(int code, String msg);

    /**
     * Hot courses use the same CourseListBean as the course list's sorted and latest lists.
     */
    void showHotCourses(CourseListBean data);

    void showHotCoursesError(int code, String msg);
}
