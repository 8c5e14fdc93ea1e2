/*
 * The id from the intent goes to the presenter in initData. The presenter's answer sets the title
 * and puts one SystemDetailFragment into flContent, or sends the error through onFail.
 */
package com.garrotec.lyjy.ui.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import app.annotation.BindField;
import app.brivevio.detail.SystemDetailFragment;
import app.databinding.ActivitySystemDetailsBinding;
import app.presenter.SystemDetailsPresenter;
import app.ui.view.SystemView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.SystemDetailsBean;

/**
 * A system class, loaded by the id passed as "AdminBaseResourceId", with its items listed by
 * SystemDetailFragment.
 */
public class SystemDetailsActivity extends BaseActivity<ActivitySystemDetailsBinding> implements SystemView {
    @BindField
    public SystemDetailsPresenter presenter;
    public String resourceId;

    @Override
    public void initViewBinding() {
        vb = ActivitySystemDetailsBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        // A missing extra gives null, which is passed to the presenter as it is.
        resourceId = getIntent().getStringExtra("AdminBaseResourceId");
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
        presenter.loadSystemDetails(resourceId);
    }

    @Override
    public void showSystemDetails(SystemDetailsBean data) {
        vb.titleBar.setTitle(data.getName());
        // Each answer builds a new fragment, and replace swaps it in so fragments never stack.
        SystemDetailFragment fragment = new SystemDetailFragment();
        // The title is set on the fragment's field; only the bean goes through the arguments
        // Bundle.
        fragment.pageTitle = data.getName();
        Bundle bundle = new Bundle();
        // putSerializable requires SystemDetailsBean to be Serializable.
        bundle.putSerializable("bean", data);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
    }

    @Override
    public void onSystemError(int code, String msg) {
        // Errors are wrapped as an ApiException, so onFail closes loading and decides whether to
        // toast.
        onFail(new ApiException(code, msg));
    }
}
