/*
 * An AgentWeb view fills the container and loads the address, and the page lifecycle is forwarded
 * to it.
 */
package com.garrotec.lyjy.ui.common.activity;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.just.agentweb.AgentWeb;

import app.annotation.ImageSaveBridge;
import app.databinding.CommonWebBinding;

/**
 * Shows the web page at PARAM_CONTENT. The page can save an image (a data URL) to the gallery
 * through window.android.saveImage, served by ImageSaveBridge.
 */
public class CommonWebActivity extends BaseActivity<CommonWebBinding> {
    public AgentWeb agentWeb;

    @Override
    public void initViewBinding() {
        vb = CommonWebBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        // Built full size inside webContainer, with a progress indicator in color_0384FC, loading
        // the PARAM_CONTENT address.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(vb.webContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getColorRes(R.color.color_0384FC))
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("PARAM_CONTENT"));
        // The page reaches this bridge under the JavaScript name "android".
        agentWeb.getJsInterfaceHolder().addJavaObject("android", new ImageSaveBridge(agentWeb, this));
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        // The web page is resumed before the screen and paused before the screen.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, while the screen still exists.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
