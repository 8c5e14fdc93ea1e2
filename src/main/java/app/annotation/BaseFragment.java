/*
 * Base for view-binding fragments that wires in presenters, an event bus subscription,
 * pull-to-refresh paging and a lazy first load. onCreate builds a presenter for each field marked
 * with BindField and registers the fragment with EventBus, and onDestroy detaches those presenters
 * and unregisters it. onCreateView builds the view once and calls the subclass hooks in a fixed
 * order; later calls return the cached root. loadData runs once the view exists and the page has
 * been made visible, and again on each pull refresh or load more, with applyPageResult folding
 * every returned page into the list and updating page and noMoreData.
 */
package app.annotation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.dialog.LoadingDialog;
import app.event.EventMessage;
import app.http.BasePresenter;
import app.http.LoadingView;
import app.util.LogUtils;
import app.util.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<VB extends ViewBinding> extends Fragment implements LoadingView {

    /**
     * Must assign binding, because onCreateView reads binding.getRoot() right after this call.
     */
    public abstract void initBinding();

    public VB binding = null;

    public Activity activity;//上下文环境
    public LoadingDialog loadingDialog; //loading框
    public View rootView; //主布局

    /**
     * viewReady and visibleReady are set by their own callbacks and both cleared once loadIfReady
     * has fired loadData.
     */
    public boolean viewReady;
    public boolean visibleReady;
    public boolean userVisible;
    /**
     * Set when a later page comes back empty or the list already holds totalCount items; only a
     * non-empty first page clears it.
     */
    public boolean noMoreData;
    public List<BasePresenter> presenters;  //接口引用列表

    /**
     * Next page to request: pull refresh sets it to 1, and applyPageResult adds one after each
     * page it keeps.
     */
    public int page = 1;
    public int pageSize = 20;

    /**
     * 处理绑定数据
     */
    public void handleBundle(Bundle savedInstanceState) {
    }

    /**
     * 初始化控件
     */
    public abstract void initView();

    public abstract void loadData();

    public abstract void initData();

    public abstract void initParams();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Registration needs a subscriber method, which onEventMainThread gives every subclass.
        EventBus.getDefault().register(this);
        presenters = new ArrayList<>();
        try {
            // getDeclaredFields on the runtime class scans only fields declared in that subclass,
            // not inherited ones. Each marked field's type must be a BasePresenter with a
            // no-argument constructor; because the loop sits inside the try, one exception leaves
            // the remaining marked fields unset.
            for (Field field : this.getClass().getDeclaredFields()) {
                if (field.getAnnotation(BindField.class) != null) {
                    BasePresenter basePresenter = (BasePresenter) field.getType().newInstance();
                    // The presenter is attached before it is stored in the field and in presenters,
                    // and onDestroy detaches it.
                    basePresenter.attach(this);

                    //强制修改字段可见性
                    field.setAccessible(true);
                    field.set(this, basePresenter);
                    presenters.add(basePresenter);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is built only once while rootView is held, so a re-created view skips every
        // hook and gets the same root; onDestroy clears it.
        if (null == rootView) {
            initBinding();
            rootView = binding.getRoot();
            //初始化弹窗
            loadingDialog = new LoadingDialog(activity);
            // Must follow the rootView assignment because it searches the root for the refresh
            // layout; initView also runs before initParams and initData, so views exist when data
            // setup starts.
            setupRefreshListeners();
            setupAdapter();
            initView();
            initParams();
            initData();
            handleBundle(savedInstanceState);
            LogUtils.logInfo(getClassName());
        }
        return rootView;
    }

    public void setupAdapter() {
    }

    public void setupRefreshListeners() {
        // Layouts without a view of this id get no refresh or load-more listeners.
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this::onPullRefresh);
            refreshLayout.setOnLoadMoreListener(this::onPullLoadMore);
        }
    }

    private void onPullRefresh(RefreshLayout refreshLayout) {
        // Back to the first page so applyPageResult replaces the list instead of appending;
        // noMoreData stays as it is until that first page arrives.
        page = 1;
        loadData();
    }

    private void onPullLoadMore(RefreshLayout refreshLayout) {
        if (!noMoreData) {
            loadData();
        } else {
            refreshLayout.finishLoadMore();
            ToastUtils.show(activity, "没有更多数据了~");
        }
    }

    /**
     * Merges one page into target and stops the refresh layout's animations. Example with 20 per
     * page and totalCount 45: page 1 replaces the list and page becomes 2; page 2 appends (20 <
     * 45) and page becomes 3; page 3 appends 5 more (40 < 45) and page becomes 4; a fourth
     * non-empty page finds 45 not below 45, is not appended and sets noMoreData.
     */
    public void applyPageResult(List target, PageBean result, BindingRecyclerAdapter adapter) {
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
        View noDataView = rootView.findViewById(R.id.mNoDataView);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // A null or empty item list on page 1 empties the list and shows the no-data view; on a
        // later page it only marks the end.
        if (result.getItems() == null || result.getItems().size() <= 0) {
            if (page == 1) {
                if (noDataView != null) {
                    noDataView.setVisibility(View.VISIBLE);
                }
                target.clear();
                adapter.notifyDataSetChanged();
            } else {
                noMoreData = true;
                ToastUtils.show(activity, "没有更多数据了~");
            }
        } else {
            if (noDataView != null) {
                noDataView.setVisibility(View.GONE);
            }
            if (page == 1) {
                noMoreData = false;
                target.clear();
                target.addAll(result.getItems());
                adapter.notifyDataSetChanged();
                page++;
            } else {
                // The size check uses the list as it was before this page is added.
                if (target.size() < result.getTotalCount()) {
                    target.addAll(result.getItems());
                    adapter.notifyDataSetChanged();
                    page++;
                } else {
                    noMoreData = true;
                    ToastUtils.show(activity, "没有更多数据了~");
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the cached root lets a later onCreateView build everything anew.
        rootView = null;
        if (presenters != null) {
            for (BasePresenter basePresenter : presenters) {
                basePresenter.detach();
            }
            presenters.clear();
            presenters = null;
        }
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // Either this or onViewCreated may come first; whichever arrives second triggers the load.
        if (isVisibleToUser) {
            visibleReady = true;
            loadIfReady();
        } else {
            visibleReady = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewReady = true;
        loadIfReady();
    }

    /**
     * Clears both flags after loading, so becoming visible again loads nothing until onViewCreated
     * has set viewReady anew.
     */
    public final void loadIfReady() {
        if (viewReady && visibleReady) {
            loadData();
            viewReady = false;
            visibleReady = false;
        }
    }

    @Override
    public void showLoading() {
        // Any dialog already showing is closed first, so only one stays on screen.
        dismissLoading();
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    public void showLoadingMessage(String msg) {
        dismissLoading();
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void showRequestError(String msg) {
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }


        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(activity, msg);
        } else {
            // An empty or null message falls back to a stock network tip from resources.
            ToastUtils.show(activity, getResources().getString(R.string.net_toast_tip));
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Nulled even when the dialog was not showing, so showLoading always makes a new one.
        loadingDialog = null;
    }

    @Override
    public void onFail(ApiException e) {
        e.printStackTrace();
        dismissLoading();
        // Errors without the show flag are only printed and close the loading dialog, with no
        // toast and no end to the refresh animations.
        if (e.isShowTap()) {
            showRequestError(e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        handleEventMsg(event);
    }

    public void handleEventMsg(EventMessage msg) {
    }

    public String getClassName() {
        try {
            return getClass().getName();
        } catch (Exception e) {
            return "BaseFragment";
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // 隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skipped when the window's soft input mode is exactly the hidden state; otherwise it
        // hides only if some view holds focus, since the call needs that view's window token.
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
