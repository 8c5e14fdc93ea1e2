/*
 * Every screen builds its content, presenters and event link in the same fixed order, so a
 * subclass can use vb, its presenters and mContext in any of its init methods. onCreate wires the
 * screen in and onDestroy takes it apart again: presenters are detached, the screen is
 * unregistered from the EventBus, and it leaves the static activities list. The loading dialog,
 * the error toast and initList's paging all share the public fields, and subclasses read and
 * change those fields directly.
 */
package com.garrotec.lyjy.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.annotation.BindField;
import app.constants.AppKeys;
import app.dialog.LoadingDialog;
import app.event.EventMessage;
import app.http.BasePresenter;
import app.http.DisposableSet;
import app.http.LoadingView;
import app.util.ToastUtils;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.ui.common.model.PageBean;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens, as app.annotation.BaseFragment is of its fragments: builds the view
 * binding, attaches the @BindField presenters, receives events and shows loading and errors.
 * onCreate runs initViewBinding, initView, initClick and initData in that order.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity implements LoadingView {
    /**
     * Every open screen, so that removeALLActivity can close the app.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * initViewBinding must assign this. onCreate passes vb.getRoot() straight to setContentView,
     * so a null vb throws there.
     */
    public VB vb;
    public Context mContext;
    /**
     * Created in onCreate and released in onDestroy, after the presenters are detached.
     */
    public DisposableSet disposables;
    /**
     * Holds at most one dialog, because showLoading closes the old one first; it is null whenever
     * no dialog is held.
     */
    public LoadingDialog loadingDialog;
    public List<BasePresenter> presenters;
    public int page = 1;
    /**
     * The next page that initList expects. While it is 1, the next result replaces the list; a
     * caller sets it back to 1 to refresh.
     */
    public int pageNo = 1;
    /**
     * The default page size, for subclasses that build their paged requests.
     */
    public int pageCount = AppKeys.REQUEST_PAGE_SIZE;

    public abstract void initViewBinding();

    public abstract void initView();

    public abstract void initClick();

    public abstract void initData();

    /**
     * Builds the screen's lists and their adapters, before initView.
     */
    public void initRecyclerView() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Removed again in onDestroy. Until then, removeALLActivity can finish this screen.
        activities.add(this);
        disposables = new DisposableSet();
        // Registering before the init methods lets events posted during initData arrive. The base
        // class declares onEventMainThread, so every subclass has a subscriber method to register.
        EventBus.getDefault().register(this);
        presenters = new ArrayList<>();
        // Only fields declared on the concrete class are scanned, not inherited ones. The first
        // failure ends the loop: presenters already attached stay in place, and the later
        // @BindField fields stay null.
        try {
            // Each @BindField field must be a BasePresenter with a no-arg constructor.
            for (Field field : getClass().getDeclaredFields()) {
                if (field.getAnnotation(BindField.class) != null) {
                    BasePresenter presenter = (BasePresenter) field.getType().newInstance();
                    // Attached before the field is set, so the presenter already holds its view
                    // when the init methods first call it.
                    presenter.attach(this);
                    field.setAccessible(true);
                    field.set(this, presenter);
                    presenters.add(presenter);
                }
            }
        } catch (Exception ignored) {
        }
        // The binding must exist before setContentView, and the lists are built before initView so
        // that initView can use them.
        initViewBinding();
        setContentView(vb.getRoot());
        initRecyclerView();
        initView();
        initClick();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open dialog so it does not outlive the window.
        dismissLoading();
        for (BasePresenter presenter : presenters) {
            presenter.detach();
        }
        presenters.clear();
        disposables.dispose();
        EventBus.getDefault().unregister(this);
        activities.remove(this);
    }

    /**
     * Delivered on the UI thread; subclasses react by overriding handleEventMsg.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        handleEventMsg(event);
    }

    public void handleEventMsg(EventMessage msg) {
    }

    @Override
    public void showLoading() {
        // Calling this twice replaces the first dialog instead of stacking a second one.
        dismissLoading();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so the next showLoading starts fresh.
        loadingDialog = null;
    }

    @Override
    public void onFail(ApiException e) {
        dismissLoading();
        // The loading dialog always closes, but a toast appears only when the error asks for one.
        if (e.isShowTap()) {
            showNetError(e.getMessage());
        }
    }

    /**
     * Shows a request's error, or the generic network text when it has none.
     */
    public void showNetError(String msg) {
        // A null or empty message falls back to the net_toast_tip text.
        ToastUtils.show(this, TextUtils.isEmpty(msg) ? getString(R.string.net_toast_tip) : msg);
    }

    public int getColorRes(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    public void showSoftInputView(View view) {
        // Focus comes first, so the keyboard targets this view.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Applies one page of a list: the first page replaces the items and later pages are appended;
     * pageNo moves on after a page that brought items. An empty list shows the no-data view.
     */
    public void initList(List target, PageBean result, RecyclerView.Adapter adapter) {
        // Screens without a refreshLayout or an mNoDataView view simply skip those steps.
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Clearing happens before the add, so page 1 replaces the list. With pageNo at 1 and 10
        // items, the list holds those 10 and pageNo becomes 2.
        if (pageNo == 1) {
            target.clear();
        }
        // A null or empty page leaves pageNo where it was, so the next load-more asks for the same
        // page again. For example, pageNo 3 with no items stays 3.
        if (result != null && result.getItems() != null && !result.getItems().isEmpty()) {
            target.addAll(result.getItems());
            pageNo++;
        }
        View noDataView = findViewById(R.id.mNoDataView);
        if (noDataView != null) {
            noDataView.setVisibility(target.isEmpty() ? View.VISIBLE : View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Closes every open screen.
     */
    public void removeALLActivity() {
        // Loops over a copy, so any removal from activities while screens finish cannot change the
        // list mid-loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
