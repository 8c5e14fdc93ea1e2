package home;

import android.view.LayoutInflater;

import app.annotation.BaseFragment;
import app.databinding.FragmentHomeBinding;

/**
 * The home tab.
 */
public class HomeFragment extends BaseFragment<FragmentHomeBinding> {

    @Override
    public void initBinding() {
        binding = FragmentHomeBinding.inflate(LayoutInflater.from(activity));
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
