/*
 * Receives a loaded list of resource categories, or an error code and message when loading fails.
 */
package app.ui.view;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.ResourceCategoryBean;

import java.util.List;

public interface CategoryView extends LoadingView {
    void showCategories(List<ResourceCategoryBean> data);
    void onCategoryError(int code, String msg);
}
