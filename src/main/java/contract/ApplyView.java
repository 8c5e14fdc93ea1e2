/*
 * Callbacks for the top earners request: the list of records on success, or the error code and
 * message on failure.
 */
package contract;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.main.mine.promotion.model.EarningsRecord;

import java.util.List;

/**
 * The top earners shown in the promotion centre.
 */
public interface ApplyView extends LoadingView {
    void showEarnings(List<EarningsRecord> records);

    void onEarningsFailed(int errorCode, String errorMsg);
}
