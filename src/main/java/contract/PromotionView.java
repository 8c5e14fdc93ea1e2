/*
 * Callbacks for three separate promoter requests. Each request reports to its own success and
 * failure pair, so a view can tell which one failed. onApplySubmitted carries no data, only that
 * the application went through.
 */
package contract;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.MemberInfo;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromotionInfo;

/**
 * The promoter screens: the goods list (onLoadFailed on error), the promoter's own info
 * (onMemberInfoFailed on error) and the application to become one (onRequestFailed on error).
 */
public interface PromotionView extends LoadingView {
    void onListLoaded(PageBean<PromotionInfo> data);

    void onLoadFailed(int errorCode, String errorMsg);

    void onMemberInfo(MemberInfo data);

    void onMemberInfoFailed(int errorCode, String errorMsg);

    void onApplySubmitted();

    void onRequestFailed(int errorCode, String errorMsg);
}
