package mine;

import android.view.LayoutInflater;

import app.annotation.BaseFragment;
import app.databinding.FragmentMyBinding;

/**
 * The mine tab.
 */
public class MyFragment extends BaseFragment<FragmentMyBinding> {

    @Override
    public void initBinding() {
        binding = FragmentMyBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initView() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initParams() {
    }
}
