package doubt;

import android.view.LayoutInflater;

import app.annotation.BaseFragment;
import app.databinding.FragmentDoubtBinding;

/**
 * The questions and answers tab.
 */
public class DoubtFragment extends BaseFragment<FragmentDoubtBinding> {

    @Override
    public void initBinding() {
        binding = FragmentDoubtBinding.inflate(LayoutInflater.from(activity));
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
