/*
 * Hosts a ViewPager of three QuestionListFragment pages, with a row of three tab views and a
 * two-way filter switch above it. initView reads the subject id, loadData builds the pages from
 * it, and initParams wires the tab and filter clicks. Tab clicks and swipes keep the tab highlight
 * and the pager position in step: a click selects the tab and moves the pager, and a swipe ends in
 * onPageSelected, which selects the matching tab. Filter clicks and page changes read
 * pagerAdapter, so they need loadData to have run first.
 */
package app.fragment;

import static app.constants.AppKeys.PARAM_BOOLEAN_KEY;
import static app.constants.AppKeys.PARAM_CONTENT_KEY;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.pager.TitledFragmentPagerAdapter;
import app.annotation.BaseFragment;
import app.click.ClickUtils;
import app.databinding.FragmentQuestionTabBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Three tabs, each a QuestionListFragment for query state 0, 1 or 2 with the same subject id. The
 * newest/recommended switch acts only on the page currently shown.
 */
public class QuestionTabFragment extends BaseFragment<FragmentQuestionTabBinding> {
    public String subjectId;
    public TitledFragmentPagerAdapter pagerAdapter;

    public static QuestionTabFragment newInstance(String subjectId) {
        QuestionTabFragment fragment = new QuestionTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_KEY, subjectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance, but it also stores flag under PARAM_BOOLEAN_KEY.
     */
    public static QuestionTabFragment newInstanceWithFlag(String subjectId, boolean flag) {
        QuestionTabFragment fragment = new QuestionTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_KEY, subjectId);
        bundle.putBoolean(PARAM_BOOLEAN_KEY, flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initBinding() {
        binding = FragmentQuestionTabBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        // Needs arguments from one of the factory methods; if the subject id is null, each of the
        // three pages gets null as well.
        subjectId = getArguments().getString(PARAM_CONTENT_KEY);
    }

    @Override
    public void initParams() {
        ClickUtils.setOnClick(binding.firstTab, this::onFirstTabClick);
        ClickUtils.setOnClick(binding.secondTab, this::onSecondTabClick);
        ClickUtils.setOnClick(binding.thirdTab, this::onThirdTabClick);
        ClickUtils.setOnClick(binding.filterOnText, this::onFilterOnClick);
        ClickUtils.setOnClick(binding.filterOffText, this::onFilterOffClick);
    }

    @Override
    public void loadData() {
        List<Fragment> pages = new ArrayList<>();
        // The page index equals the query state: index 0 gets state 0, index 1 gets state 1 and
        // index 2 gets state 2. The tab handlers and onPageSelected rely on this order.
        pages.add(QuestionListFragment.newInstance(subjectId, 0));
        pages.add(QuestionListFragment.newInstance(subjectId, 1));
        pages.add(QuestionListFragment.newInstance(subjectId, 2));
        pagerAdapter = new TitledFragmentPagerAdapter(getChildFragmentManager(), pages);
        binding.viewPager.setAdapter(pagerAdapter);
        // A limit of size - 1 (2 here) keeps all three pages alive, so switching tabs does not
        // drop their loaded lists or sort order.
        binding.viewPager.setOffscreenPageLimit(pages.size() - 1);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Each page keeps its own order, so the colors are taken from the page now shown.
            // Example: if page 1 was switched off newest, returning to it turns filterOffText
            // blue, even when page 0 is still newest first.
            @Override
            public void onPageSelected(int position) {
                // Sync the filter switch colors and the tab highlight with the shown page
                QuestionListFragment fragment = (QuestionListFragment)pagerAdapter.getItem(binding.viewPager.getCurrentItem());
                binding.filterOnText.setTextColor(fragment.isNewestFirst() ? Color.parseColor("#0384FC") : Color.parseColor("#666666"));
                binding.filterOffText.setTextColor(!fragment.isNewestFirst() ? Color.parseColor("#0384FC") : Color.parseColor("#666666"));
                // There are exactly three pages, so only positions 0 to 2 occur; any other
                // position would leave the highlight unchanged.
                if (position == 0) {
                    binding.firstTab.select();
                } else if (position == 1) {
                    binding.secondTab.select();
                } else if (position == 2) {
                    binding.thirdTab.select();
                }
            }
        });
    }

    private void onFirstTabClick(View v) {
        binding.firstTab.select();
        // When the page actually changes, setCurrentItem also fires onPageSelected, which selects
        // the same tab again and recolors the switch for that page.
        binding.viewPager.setCurrentItem(0);
    }

    private void onSecondTabClick(View v) {
        binding.secondTab.select();
        binding.viewPager.setCurrentItem(1);
    }

    private void onThirdTabClick(View v) {
        binding.thirdTab.select();
        binding.viewPager.setCurrentItem(2);
    }

    private void onFilterOnClick(View v) {
        // The colors change first, then only the visible page is told; the other two pages keep
        // their order. setNewestFirst reloads only if the value really changes.
        binding.filterOnText.setTextColor(Color.parseColor("#0384FC"));
        binding.filterOffText.setTextColor(Color.parseColor("#666666"));
        QuestionListFragment fragment = (QuestionListFragment)pagerAdapter.getItem(binding.viewPager.getCurrentItem());
        fragment.setNewestFirst(true);
    }

    private void onFilterOffClick(View v) {
        binding.filterOnText.setTextColor(Color.parseColor("#666666"));
        binding.filterOffText.setTextColor(Color.parseColor("#0384FC"));
        QuestionListFragment fragment = (QuestionListFragment)pagerAdapter.getItem(binding.viewPager.getCurrentItem());
        fragment.setNewestFirst(false);
    }

}
