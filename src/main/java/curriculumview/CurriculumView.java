/*
 * Callbacks for the three independent live centre requests. Each success method takes the bean of
 * its own request, and each error method takes the server's code and message, so one failed
 * request does not touch the other parts.
 */
package curriculumview;

import app.http.LoadingView;

import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.curriculum.model.LiveNearBean;
import com.garrotec.lyjy.ui.main.curriculum.model.ReplayBean;
import com.garrotec.lyjy.ui.main.curriculum.model.TeachersAndDataBean;

/**
 * Live centre callbacks: the upcoming lives, the replay filter options and a page of replays,
 * each with its own error callback.
 */
public interface CurriculumView extends LoadingView {
    void onLiveNearLoaded(LiveNearBean bean);

    void onLiveNearError(int code, String msg);

    void onTeachersAndDatesLoaded(TeachersAndDataBean bean);

    void onDateListError(int code, String msg);

    void onReplayPageLoaded(PageBean<ReplayBean> bean);

    void onReplayListError(int code, String msg);
}
