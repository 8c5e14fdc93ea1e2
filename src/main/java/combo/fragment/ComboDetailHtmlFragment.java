/*
 * Displays the combo's HTML detail text, taken from the hosting activity's comboDetail when
 * loadData runs.
 */
package combo.fragment;

import android.view.LayoutInflater;

import app.annotation.BaseFragment;
import app.databinding.ComboDetailHtmlBinding;

import com.garrotec.lyjy.ui.combo.ComboDetailActivity;

public class ComboDetailHtmlFragment extends BaseFragment<ComboDetailHtmlBinding> {

    public ComboDetailHtmlFragment() {
    }

    public static ComboDetailHtmlFragment newInstance() {
        return new ComboDetailHtmlFragment();
    }

    @Override
    public void loadData() {
        // The host must be a ComboDetailActivity with comboDetail already set. Otherwise the cast
        // throws ClassCastException or the getDetail call throws NullPointerException.
        String htmlContent = ((ComboDetailActivity) activity).comboDetail.getDetail();
        binding.htmlTextView.setHtml(htmlContent);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initParams() {

    }

    @Override
    public void initBinding() {
        binding = ComboDetailHtmlBinding.inflate(LayoutInflater.from(activity));
    }
}
