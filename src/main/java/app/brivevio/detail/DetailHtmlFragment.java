/*
 * Renders a course's or live session's HTML description, taken from whichever detail or player
 * activity hosts the fragment.
 */
package app.brivevio.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;

import app.annotation.BaseFragment;
import app.databinding.ComboDetailHtmlBinding;

import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoPlayActivity;

public class DetailHtmlFragment extends BaseFragment<ComboDetailHtmlBinding> {

    public String htmlContent;

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        // Course screens supply the description through courseDetails and the live screen through
        // liveDetails. Each branch needs that object and its resource DTO to be loaded already.
        // Any other host leaves htmlContent null.
        if (activity instanceof VideoDetailsActivity) {
            htmlContent = ((VideoDetailsActivity)activity).courseDetails.getOrganizationBaseResourceOutPutDto().getDetail();
        } else if (activity instanceof LiveDetailsActivity) {
            htmlContent = ((LiveDetailsActivity)activity).liveDetails.getOrganizationBaseResourceOutPutDto().getDetail();
        }else if (activity instanceof VideoPlayActivity) {
            htmlContent = ((VideoPlayActivity)activity).courseDetails.getOrganizationBaseResourceOutPutDto().getDetail();
        }

        // A null or empty description leaves the HTML view untouched.
        if (!TextUtils.isEmpty(htmlContent)) binding.htmlView.setHtml(htmlContent);
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initBinding() {
        binding = ComboDetailHtmlBinding.inflate(LayoutInflater.from(activity));
    }
}
