/*
 * Shows the promoter's own figures and a filtered, paged list of promotion items, and links out to
 * the order, team, customer, withdrawal, invite and promotion-center screens. Two tag popups set a
 * type id and a subject id. Picking a type also asks the category presenter for that type's
 * subjects, which come back through showCategories and replace the subject popup's tags. Every
 * filter change goes through reloadList, which restarts at page 1, and the presenter answers
 * through onListLoaded. Member figures are fetched again on every resume and fill the header, the
 * balance passed to withdrawal and the fields passed to the invite screen.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import androidx.recyclerview.widget.DividerItemDecoration;
import app.click.ClickUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.annotation.BindField;
import databinding.ActivityPopularizesBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.ui.view.CategoryView;

import com.just.agentweb.AgentWebConfig;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.activity.CommonWebActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.common.model.ResourceCategoryBean;
import com.garrotec.lyjy.ui.main.home.model.TagBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.MemberInfo;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromotionConfig;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromotionInfo;

import common.CategoryPresenter;

import widget.TagFilterView;

import java.util.ArrayList;
import java.util.List;

import adapter.PopularizeAdapter;

import app.image.ImageLoader;
import app.util.SpUtils;

import contract.PromotionView;

import app.annotation.BindingRecyclerAdapter;

import presenter.PopularizePresenter;

/**
 * Description:推广首页，展示推广员信息与推广列表
 */
public class PopularizesActivity extends BaseActivity<ActivityPopularizesBinding>
        implements PromotionView, CategoryView {

    /**
     * Built in initView over items. initClick registers a listener on it, so it must exist by the
     * time initClick runs.
     */
    public PopularizeAdapter popularizeAdapter;
    public TagFilterView typePopup;
    public TagFilterView subjectPopup;
    /**
     * Rows behind the adapter. onListLoaded hands it to initList with each page, and the poster
     * event reads it by position.
     */
    public List<PromotionInfo> items = new ArrayList<>();
    public List<TagBean> typeTags;
    public List<TagBean> subjectTags;
    public TagBean currentTag;
    /**
     * Type filter sent with every list request. "" means all types and is the id the "全部" tag
     * carries.
     */
    public String selectedTypeId = "";
    /**
     * Subject filter, reset to "" whenever the type changes because the subject tags belong to one
     * type.
     */
    public String selectedSubjectId = "";
    public String resultType;
    /**
     * Read from the "bean" extra and passed on unchanged to the promotion center.
     */
    public PromotionConfig promoter; //推广配置
    /**
     * Filled by onMemberInfo and sent as extras to the invite screen. Both stay null until member
     * info arrives.
     */
    public String coverPic, nickName;
    /**
     * Promoter level from member info. Values 0 and 1 have their own labels; any other value shows
     * the top label.
     */
    public int level;

    @BindField
    public PopularizePresenter presenter;
    @BindField
    public CategoryPresenter categoryPresenter;


    @Override
    public void initClick() {
        // Each drop-down expands its header and shows its popup. The popup's dismiss listener
        // collapses the header again.
        ClickUtils.setOnClick(vb.dropType, this::showTypePopup);
        ClickUtils.setOnClick(vb.dropSubject, this::showSubjectPopup);
        ClickUtils.setOnClick(vb.titleBar.getTv_right(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right title-bar button forwards the incoming "result" and "bean" extras so
                // the promotion center can pick its mode.
                startActivity(new Intent(PopularizesActivity.this, PromotionCenterActivity.class)
                        .putExtra("result",resultType)
                        .putExtra("bean", promoter)
                );
            }
        });
        ClickUtils.setOnClick(vb.tvWithdraw, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The amount to withdraw is whatever text the balance view holds, which
                // onMemberInfo sets.
                startActivity(new Intent(PopularizesActivity.this, WithdrawalActivity.class)
                        .putExtra("PARAM_PRICE",vb.tvBalance.getText().toString()));

            }
        });
        ClickUtils.setOnClick(vb.llOrder, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PopularizesActivity.this, PromoteOrderActivity.class));

            }
        });
        ClickUtils.setOnClick(vb.llTeam, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PopularizesActivity.this, MyTeamActivity.class));

            }
        });
        ClickUtils.setOnClick(vb.llCustomer, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PopularizesActivity.this, CustomerActivity.class));

            }
        });
        ClickUtils.setOnClick(vb.llPromoteOrder, this::openPromoteOrder);
        ClickUtils.setOnClick(vb.tvInvite, this::openInviteFriends);
        popularizeAdapter.setOnItemClickListener(new BindingRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    private void showTypePopup(View view) {
        vb.dropType.expand();
        typePopup.show(vb.dropType);
    }

    private void showSubjectPopup(View view) {
        vb.dropSubject.expand();
        subjectPopup.show(vb.dropSubject);
    }

    private void openPromoteOrder(View view) {
        startActivity(new Intent(PopularizesActivity.this, PromoteOrderActivity.class));
    }

    private void openInviteFriends(View view) {
        startActivity(new Intent(PopularizesActivity.this, InviteFriendsActivity.class)
                .putExtra("coverPic", coverPic)
                .putExtra("nickName", nickName)
        );
    }

    private void hideTypePopup() {
        vb.dropType.collapse();
    }

    /**
     * Applying a type shows its title, stores its id, fetches subjects for a concrete type, clears
     * the subject filter and reloads. For example, tag "直播" with id "2" calls getCategories(2,
     * ""), resets the subject header to "科目", then requests page 1 with ("2", "").
     */
    private void onTypeSelected(TagBean tag) {
        vb.dropType.setTv_title(tag.title);
        selectedTypeId = tag.id;
        // "全部" has an empty id, which skips the category request and so never parses "" as a
        // number.
        if (!TextUtils.isEmpty(selectedTypeId)) {
            int type = Integer.parseInt(tag.id);
            categoryPresenter.getCategories(type, "");
        }
        // The old subject belonged to the previous type, so it is cleared before the reload rather
        // than sent with the new type.
        vb.dropSubject.setTv_title("科目");
        selectedSubjectId = "";
        reloadList();
        typePopup.dismiss();
    }

    private void hideSubjectPopup() {
        vb.dropSubject.collapse();
    }

    private void onSubjectSelected(TagBean tag) {
        selectedSubjectId = tag.id;
        vb.dropSubject.setTv_title(tag.title);
        reloadList();
        subjectPopup.dismiss();
    }

    /**
     * Resets the inherited page number to 1 before asking for the list, so each filter change
     * starts from its first page. Both current filter ids go with the request.
     */
    public final void reloadList() {
        pageNo = 1;
        presenter.getPromotionList(selectedTypeId, selectedSubjectId, pageNo, pageCount);
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMsg) {
    }

    /**
     * Builds the fixed type tags in display order: "全部" selected with id "", then ids "1" to "5".
     * The subject list holds only "全部" until showCategories fills it. currentTag is reused as a
     * scratch reference for each new tag. The popups are created here, so this must run before any
     * drop-down click or category result.
     */
    public final void initTagLists() {
        typeTags = new ArrayList<>();
        currentTag = new TagBean();
        currentTag.setSelected(true);
        currentTag.id = "";
        currentTag.title = "全部";
        typeTags.add(currentTag);

        currentTag = new TagBean();
        currentTag.setSelected(false);
        currentTag.id = "1";
        currentTag.title = "录播";
        typeTags.add(currentTag);


        currentTag = new TagBean();
        currentTag.setSelected(false);
        currentTag.id = "2";
        currentTag.title = "直播";
        typeTags.add(currentTag);


        currentTag = new TagBean();
        currentTag.setSelected(false);
        currentTag.id = "3";
        currentTag.title = "题库";
        typeTags.add(currentTag);


        currentTag = new TagBean();
        currentTag.setSelected(false);
        currentTag.id = "4";
        currentTag.title = "实操";
        typeTags.add(currentTag);


        currentTag = new TagBean();
        currentTag.setSelected(false);
        currentTag.id = "5";
        currentTag.title = "系统班";
        typeTags.add(currentTag);

        // 类型弹窗
        typePopup = new TagFilterView(mContext);
        // Dismissing a popup, by a selection or otherwise, collapses its drop-down header.
        typePopup.setOnDismissListener(this::hideTypePopup);
        typePopup.setData(typeTags);
        // Selections arrive at onTypeSelected, which also dismisses the popup.
        typePopup.getTagView().setOnSelectListener(this::onTypeSelected);

        subjectTags = new ArrayList<>();
        currentTag = new TagBean();
        currentTag.setSelected(true);
        currentTag.id = "";
        currentTag.title = "全部";
        subjectTags.add(currentTag);

        // 科目弹窗
        subjectPopup = new TagFilterView(mContext);
        subjectPopup.setOnDismissListener(this::hideSubjectPopup);
        subjectPopup.setData(subjectTags);
        subjectPopup.getTagView().setOnSelectListener(this::onSubjectSelected);
    }

    @Override
    public void onCategoryError(int errorCode, String errorMsg) {
    }

    @Override
    public void onListLoaded(PageBean<PromotionInfo> data) {
        // Each page of results is handed, with the shared items list and adapter, to the inherited
        // initList.
        initList(items, data, popularizeAdapter);
    }

    @Override
    public void onApplySubmitted() {

    }

    @Override
    public void onMemberInfo(MemberInfo data) {
        // coverPic and nickName are stored for openInviteFriends as well as shown in the header.
        coverPic = data.getJoinDate();
        nickName = data.getParentName();
        level = data.getMemberLevel();
        // The course screens read it for the user's share of a course's earnings.
        SpUtils.putInt("level", level);
        //头像
        ImageLoader.load(coverPic, R.mipmap.icon_mine_user, vb.ivAvatar);
        vb.tvNickname.setText(nickName);
        // Level 0 and 1 get their own titles. Every other value, negatives included, shows
        // "超级推广员".
        if (level == 0){
            vb.tvLevel.setText("普通推广员");
        }else if (level == 1){
            vb.tvLevel.setText("高级推广员");
        }else {
            vb.tvLevel.setText("超级推广员");
        }
        // The balance text set here is the amount the withdraw button passes on. The three counts
        // are wrapped in parentheses, so 5 shows as "(5)".
        vb.tvBalance.setText(data.getProvince());
        vb.tvTeamCount.setText("("+data.getAvatarUrl()+")");
        vb.tvOrderCount.setText("("+data.getStatus()+")");
        vb.tvCustomerCount.setText("("+data.getCity()+")");
    }

    @Override
    public void handleEventMsg(EventMessage event) {
        super.handleEventMsg(event);
        // Only the MINE_POPULARZES event is handled here. Its data must be an Integer row position
        // inside items, or the cast or the get fails.
        if (event.type == EventType.MINE_POPULARZES) {
            int position=(Integer)event.data;
            // Opens the common web screen on a poster page whose rid parameter is the chosen
            // item's rule description value.
            startActivity(new Intent(PopularizesActivity.this, CommonWebActivity.class)
                    .putExtra("PARAM_CONTENT", "https://www.school.example/m/sub-school/pages/promote/poster?pt=0&&isApp=1&appId=1&rid="+items.get(position).getRuleDesc())
            );
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
    }

    @Override
    public void initData() {
        // The first page loads with both filters at "".
        reloadList();
    }

    @Override
    public void initView() {
        // Tags and popups are built first so they exist before any click or category result
        // reaches them.
        initTagLists();
        resultType = getIntent().getStringExtra("result");
        promoter = (PromotionConfig) getIntent().getSerializableExtra("bean");
        // 分隔线
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(mContext.getResources().getDrawable(R.drawable.recycler_itme_line));
        // Vertical list with a drawable divider between rows.
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recyclerView.addItemDecoration(decoration);
        popularizeAdapter = new PopularizeAdapter(this,items,level);
        vb.recyclerView.setAdapter(popularizeAdapter);

    }

    @Override
    public void initViewBinding() {
        vb = ActivityPopularizesBinding.inflate(LayoutInflater.from(this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the screen clears AgentWeb's disk cache.
        AgentWebConfig.clearDiskCache(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Member info is requested on every resume, so the balance and counts refresh when
        // returning from withdrawal or the other screens.
        presenter.getMemberInfo();
    }

    @Override
    public void onMemberInfoFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void showCategories(List<ResourceCategoryBean> data) {
        // Subject tags are rebuilt from scratch with "全部" first. An empty data list leaves only
        // "全部". Each tag id is the category's own id and is sent as the subject filter.
        subjectTags = new ArrayList<>();
        currentTag = new TagBean();
        currentTag.setSelected(true);
        currentTag.id = "";
        currentTag.title = "全部";
        subjectTags.add(currentTag);
        for (ResourceCategoryBean item : data) {
            TagBean tag = new TagBean();
            tag.setSelected(false);
            tag.id = item.getId();
            tag.title = item.getName();
            subjectTags.add(tag);
        }
        // Hands the rebuilt list to the subject popup.
        subjectPopup.setData(subjectTags);
    }
}
