/*
 * Lists the user's orders page by page and opens an order's detail screen on tap. loadData asks
 * the presenter for a page with first argument "0" and the inherited page and pageSize. The
 * presenter answers through onOrdersLoaded, which merges the page into the shared orders list and
 * shows an empty view whose button goes to course selection. A contract-signed event marks the
 * matching agreement of the matching order as signed, in place.
 */
package app.brivevio.detail;

import app.click.ClickUtils;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.annotation.BaseFragment;
import app.annotation.BindField;
import androidx.core.content.ContextCompat;
import app.mineview.OrderView;
import app.databinding.OrderListBinding;
import app.event.EventMessage;
import app.event.EventType;
import order.OrderAdapter;
import app.presenter2.OrderPresenter;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.OrderBean;
import com.garrotec.lyjy.ui.order.OrderDetailsActivity;
import com.garrotec.lyjy.ui.order.model.ContractBean;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment<OrderListBinding> implements OrderView {
    @BindField
    public OrderPresenter presenter;
    /**
     * Created in initView and shared with orderAdapter, so page merges and signing updates change
     * it in place.
     */
    public List<OrderBean> orders;
    public OrderAdapter orderAdapter;

    @Override
    public void initBinding() {
        binding = OrderListBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initParams() {
        ClickUtils.setOnClick(binding.emptyView.getRetry(), this::goToCourses);
        // orderAdapter is created in initView, so this line needs initView to have run before
        // initParams.
        orderAdapter.setOnItemClickListener(this::openOrderDetails);
    }

    @Override
    public void initView() {
        orders = new ArrayList<>();
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_item_line_10));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.addItemDecoration(divider);
        orderAdapter = new OrderAdapter(getActivity(), orders);
        binding.recyclerView.setAdapter(orderAdapter);
        binding.emptyView.setSrc(R.mipmap.icon_no_order);
        binding.emptyView.setStrTps("暂无订单，快来挑选精彩课程吧！");
        binding.emptyView.setStrRetry("选购课程");
        binding.emptyView.setRetryBackground(R.drawable.login_btn_bg);
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        // page and pageSize are inherited fields; the result arrives later through onOrdersLoaded.
        presenter.loadOrders("0", page, pageSize);
    }

    @Override
    public void onOrdersLoaded(PageBean<OrderBean> pageBean) {
        applyPageResult(orders, pageBean, orderAdapter);
        // The check comes after applyPageResult so it sees the merged list; e.g. an empty first
        // page shows the empty view with its "choose courses" button.
        binding.emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        if (msg.type == EventType.SIGN_ORDER_CONTRACT_SUCCESS) {
            // With no orders loaded there is nothing the contract could update.
            if (orders.isEmpty()) {
                return;
            }
            ContractBean contract = (ContractBean) msg.data;
            // The order is matched by id, then the agreement by sign-record id. A match sets the
            // signed URL and flag and refreshes the list. An order without agreements, or with no
            // matching agreement, ends the search. Only the first order with that id is checked.
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).getId().equals(contract.getOrderId())) {
                    if (orders.get(i).getAgreements() == null || orders.get(i).getAgreements().size() <= 0) {
                        return;
                    }
                    for (int j = 0; j < orders.get(i).getAgreements().size(); j++) {
                        if (contract.getAgreementSignRecordId().equals(orders.get(i).getAgreements().get(j).getAgreementSignRecordId())) {
                            orders.get(i).getAgreements().get(j).setSignedAgreementUrl(contract.getSignedAgreementUrl());
                            orders.get(i).getAgreements().get(j).setSigned(true);
                            orderAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    break;
                }
            }
        }
    }

    private void goToCourses(View v) {
        // Posts the course-selection event and closes the activity holding this list.
        App.postWrappedEvent(EventType.MAIN_SELECT_COURSE);
        activity.finish();
    }

    /**
     * index is the tapped adapter position in orders; the order is passed as the "bean" extra.
     */
    private void openOrderDetails(int index) {
        startActivity(new Intent(getActivity(), OrderDetailsActivity.class)
                .putExtra("bean", orders.get(index)));
    }
}
