/*
 * Builds a subject-tabbed pager for a combo. For each subject in the host ComboDetailActivity's
 * price config, it adds a tab title and a ComboCourseListFragment page. It then binds a
 * MagicIndicator navigator to the ViewPager so tab taps and swipes stay in sync. initView must
 * read resourceId from the arguments before initData uses it.
 */
package combo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import app.adapter.pager.TitledFragmentPagerAdapter;
import app.annotation.BaseFragment;
import app.databinding.ComboSubjectPagerBinding;

import com.garrotec.lyjy.ui.combo.ComboDetailActivity;
import com.garrotec.lyjy.ui.combo.model.ComboDetailBean;
import com.garrotec.lyjy.widget.indicator.MyCommonNavigator;

import app.indicator.TitleNavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class ComboSubjectPagerFragment extends BaseFragment<ComboSubjectPagerBinding> {

    public String resourceId;

    public static ComboSubjectPagerFragment newInstance(String resourceId) {
        ComboSubjectPagerFragment fragment = new ComboSubjectPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_ID", resourceId);
        fragment.setArguments(bundle);
        return fragment;
    }


    public ComboSubjectPagerFragment() {
    }


    @Override
    public void loadData() {

    }

    @Override
    public void initView() {
        resourceId = getArguments().getString("PARAM_ID");
    }

    @Override
    public void initData() {
        // Any exception during setup, such as a missing comboDetail or price config, is caught and
        // ignored. The screen is then left without tabs or pages.
        try {
            String adminResourceId = ((ComboDetailActivity) activity).comboDetail.getAdminBaseResourceId();
            List<ComboDetailBean.OrgMultiGroupPriceConfigDTO.SubjectsDTO> subjects =
                    ((ComboDetailActivity) activity).comboDetail.getOrgMultiGroupPriceConfig().getSubjects();
            // Without subjects, no navigator or adapter is installed.
            if (subjects == null) {
                return;
            }
            List<String> subjectNames = new ArrayList<>();
            List<Fragment> fragmentList = new ArrayList<>();
            for (int i = 0; i < subjects.size(); i++) {
                subjectNames.add(subjects.get(i).getSubjectName());
                // A page gets resourceId as its thirdId only when the combo's thirdId is
                // non-empty; otherwise it gets an empty string. adminResourceId is shared by all
                // pages, and each subject's id becomes that page's comboId.
                fragmentList.add(ComboCourseListFragment.newInstance(
                        TextUtils.isEmpty(((ComboDetailActivity) activity).comboDetail.getThirdId()) ? "" : resourceId,
                        adminResourceId, subjects.get(i).getId()));
            }

            MyCommonNavigator commonNavigator = new MyCommonNavigator(activity);
            commonNavigator.setIndicatorHeight(24);
            commonNavigator.setIndicatorLeftMargin(10);
            commonNavigator.setAdapter(new TitleNavigatorAdapter(subjectNames, binding.viewPager));
            binding.magicIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
            // No titles are passed here, because the tab texts come from TitleNavigatorAdapter
            // rather than from getPageTitle.
            TitledFragmentPagerAdapter adapter = new TitledFragmentPagerAdapter(getChildFragmentManager(),
                    fragmentList);
            binding.viewPager.setAdapter(adapter);
            // This keeps every page alive so each subject's list loads only once; three subjects
            // give a limit of 2. One subject gives 0, which ViewPager raises to its minimum of 1.
            binding.viewPager.setOffscreenPageLimit(fragmentList.size() - 1);

        } catch (Exception e) {

        }


    }

    @Override
    public void initParams() {

    }

    @Override
    public void initBinding() {
        binding = ComboSubjectPagerBinding.inflate(LayoutInflater.from(activity));
    }
}
