/*
 * Callbacks for one page of invite records: the PageBean on success, otherwise the error code and
 * message.
 */
package contract;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.InviteRecord;

/**
 * One page of the users the promoter invited.
 */
public interface MyTeamView extends LoadingView {
    void showList(PageBean<InviteRecord> data);

    void showError(int errCode, String errorMsg);
}
