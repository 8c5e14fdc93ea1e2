/*
 * Callbacks for a course list screen: show or append a page of courses, report failures by code
 * and message, and the inherited loading hooks.
 */
package app.view;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.common.model.UnifyCourse;

public interface CourseListView extends LoadingView {
	void showLoadFailure(int code, String message);

	void showCourseList(PageBean<UnifyCourse> courseList);

	void appendCourseList(PageBean<UnifyCourse> courseList);

	void showLoadError(int code, String message);
}
