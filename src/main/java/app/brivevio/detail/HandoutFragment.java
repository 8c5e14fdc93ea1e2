/*
 * Shows one handout as a title above a web view that has JavaScript turned on. The first handout
 * comes from the fragment arguments when the view is built. Later calls to updateContent swap in
 * another handout without making a new fragment. The other lifecycle hooks do nothing because
 * there is no list or request to load.
 */
package app.brivevio.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;

import app.annotation.BaseFragment;
import app.databinding.FragmentHandoutBinding;

/**
 * One handout laid over the handout list: PARAM_CONTENT is its address, loaded in a web view, and
 * PARAM_CONTENT2 its title. updateContent shows another handout in the same fragment.
 */
public class HandoutFragment extends BaseFragment<FragmentHandoutBinding> {

    @Override
    public void initBinding() {
        binding = FragmentHandoutBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initView() {
        // Scripts are turned on before the first load, so the first handout's page runs its
        // scripts as well.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        if (getArguments() != null) {
            updateContent(getArguments().getString("PARAM_CONTENT"), getArguments().getString("PARAM_CONTENT2"));
        }
    }

    public void updateContent(String url, String title) {
        binding.tvTitle.setText(title);
        // An empty or null address keeps the page already shown, but the title above it still
        // changes.
        if (!TextUtils.isEmpty(url)) binding.webView.loadUrl(url);
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
    }
}
