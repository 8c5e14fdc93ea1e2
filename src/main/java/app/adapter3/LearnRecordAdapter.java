/*
 * Shows a study history as a mixed list of date header rows and course record rows, each wrapped
 * in ExpandSub. convert branches on the row's view type. Header rows show a date string, or "今天"
 * at the top. Record rows look up a subject through SubjectCache, name the video last reached via
 * findCurrentVideoDetail and compute a whole-number completion percentage. Taps on a record's
 * button go through the adapter's child-click listener.
 */
package app.adapter3;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.model.ExpandSub;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.util.SubjectCache;

public class LearnRecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {

    public LearnRecordAdapter(List<MultiItemEntity> data) {
        super(data);
        // Items must report type 10 for a header or 20 for a record. convert sends any type other
        // than 10 to the record branch, which casts the item to ExpandSub<StudentRecordBean>.
        addItemType(10,R.layout.item_activity_learn_record_title);
        addItemType(20,R.layout.item_activity_learn_record);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()){
            // 日期标题
            case 10:
                ExpandSub<String> data = (ExpandSub<String>) item;
                // The top spacer is shown on every header except the one at adapter position 0.
                helper.setGone(R.id.viewTop,helper.getAdapterPosition() != 0);
                if (helper.getAdapterPosition() == 0) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    // Only the first header compares its string with today's date, formatted as
                    // yyyy-MM-dd, and shows "今天" on a match. The header data must use that same
                    // format for the match to succeed.
                    helper.setText(R.id.tvTitle,format.format(new Date()).equals(data.getData()) ? "今天" : data.getData());
                } else {
                    helper.setText(R.id.tvTitle, data.getData());
                }
                break;
            // 学习记录
            default: {
                ExpandSub<StudentRecordBean> itemRecord = (ExpandSub<StudentRecordBean>) item;
                StudentRecordBean bean = itemRecord.getData();
                // When no subject JSON is cached for the category, the subject name view is hidden
                // instead of parsed.
                String subjectJson = SubjectCache.getSubjectJson(bean.getCategoryId());
                if (!TextUtils.isEmpty(subjectJson)){
                    Gson gson = new Gson();
                    Subject subject = gson.fromJson(subjectJson, Subject.class);
                    helper.setText(R.id.tvSubjectName, subject.getName());
                    helper.setGone(R.id.tvSubjectName, true);
                }else {
                    helper.setGone(R.id.tvSubjectName, false);
                }
                helper.setText(R.id.tvTitle, bean.getName());
                StudentRecordBean.VideoDetail detail = findCurrentVideoDetail(bean);
                helper.setText(R.id.tvDesc, String.format("已学至：%s", detail != null ? detail.getName() : ""));

                // 100进度
                int progress = 0;
                // With a course count of zero, progress stays 0 and no division happens. Otherwise
                // completed/total is rounded to two decimals with half-even rounding, then scaled
                // by 100. For example, 1 of 3 gives 0.33, which becomes 33, and 2 of 3 gives 0.67,
                // which becomes 67.
                if (bean.getCourseCount() > 0){
                    // 保留两位小数，银行家舍入
                    progress = new BigDecimal(bean.getCompleteCount()).divide(new BigDecimal(bean.getCourseCount()), 2, BigDecimal.ROUND_HALF_EVEN).
                            multiply(new BigDecimal(100)).intValue();
                }
                helper.setProgress(R.id.pbProgress,progress);
                // "%%" prints a literal percent sign, so 33 shows as "已学33%".
                helper.setText(R.id.tvProgress, String.format("已学%d%%",progress));
                helper.setText(R.id.tvDate, bean.getLastModificationTime());
                // Clicks on btnOk are delivered through the adapter's child-click listener, not
                // handled here.
                helper.addOnClickListener(R.id.btnOk);
                break;
            }
        }
    }

    /**
     * Scans the record's video details in order and returns the first whose videoId equals the
     * current video. It returns null when none match, and convert then shows an empty name after
     * "已学至：".
     */
    public StudentRecordBean.VideoDetail findCurrentVideoDetail(StudentRecordBean bean){
        List<StudentRecordBean.VideoDetail> videoDetailRecord = bean.getVideoDetailRecord();
        for (StudentRecordBean.VideoDetail detail : videoDetailRecord) {
            if (bean.getCurrentVideo().equals(detail.getVideoId())) {
                return detail;
            }
        }
        return null;
    }

}
