package questionbank;

import android.view.LayoutInflater;

import app.annotation.BaseFragment;
import app.databinding.FragmentQuestionBankBinding;

/**
 * The question bank tab.
 */
public class QuestionBankFragment extends BaseFragment<FragmentQuestionBankBinding> {

    @Override
    public void initBinding() {
        binding = FragmentQuestionBankBinding.inflate(LayoutInflater.from(activity));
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
