/*
 * Renders a live course's HTML description, taken from the organization resource in the live
 * details that the hosting live activity holds.
 */
package app.brivevio.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;

import app.annotation.BaseFragment;
import app.databinding.ComboDetailHtmlBinding;

import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.live.LivePlayActivity;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;

public class LiveInfoFragment extends BaseFragment<ComboDetailHtmlBinding> {
    public LiveDetailsBean liveDetails;

    @Override
    public void initBinding() {
        binding = ComboDetailHtmlBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initView() {
        // liveDetails is read only from these two activity types; the next lines dereference it.
        if (activity instanceof LiveDetailsActivity) {
            liveDetails = ((LiveDetailsActivity) activity).liveDetails;
        } else if (activity instanceof LivePlayActivity) {
            liveDetails = ((LivePlayActivity) activity).liveDetails;
        }
        String html = liveDetails.getOrganizationBaseResourceOutPutDto().getDetail();
        // Null or empty HTML leaves the view as inflated instead of setting blank content.
        if (!TextUtils.isEmpty(html)) {
            binding.htmlView.setHtml(html);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
    }
}
