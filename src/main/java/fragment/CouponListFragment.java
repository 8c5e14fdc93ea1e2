/*
 * Lists the user's coupons in one state, one page at a time. initView creates the list and the
 * adapter that shares it, so it must run before any load. loadData reads the state from the pager
 * and asks the presenter, whose reply comes back through the MyCouponView callbacks.
 */
package fragment;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.adapter2.CouponAdapter;
import app.annotation.BaseFragment;
import app.annotation.BindField;
import app.databinding.FragmentCouponListBinding;
import app.mineview.MyCouponView;
import app.presenter2.MyCouponPresenter;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.MyCouponBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of CouponActivity. The tab's index is the state it lists: 0 all, 1 unused, 2 used,
 * 3 expired.
 */
public class CouponListFragment extends BaseFragment<FragmentCouponListBinding> implements MyCouponView {
    /**
     * Marked with BindField and never created here, so it must be set before loadData runs.
     */
    @BindField
    public MyCouponPresenter presenter;
    public List<MyCouponBean> coupons;
    public CouponAdapter adapter;
    public int status;

    @Override
    public void initBinding() {
        binding = FragmentCouponListBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initView() {
        coupons = new ArrayList<>();
        adapter = new CouponAdapter(activity, coupons);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
        // A page loads while it is the pager's current item, so that item is this tab's index.
        // The first tab's first load runs before the pager holds its view and keeps 0.
        if (rootView.getParent() instanceof ViewPager) {
            status = ((ViewPager) rootView.getParent()).getCurrentItem();
        }
        // page and pageSize are the base fragment's paging fields, sent with the state as they
        // stand.
        presenter.loadCoupons(page, pageSize, status);
    }

    @Override
    public void onCouponsLoaded(PageBean<MyCouponBean> page) {
        // The adapter holds the same coupons list, so any change applyPageResult makes to it is
        // what the adapter shows.
        applyPageResult(coupons, page, adapter);
    }

    @Override
    public void onCouponsFailed(int code, String msg) {
        showRequestError(msg);
    }
}
