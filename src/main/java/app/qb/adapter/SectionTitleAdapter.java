/*
 * Shows each paper section's name, plus a type heading that adds the section's question count and
 * total score. convert maps question types 1 to 6 to fixed headings, and showSectionTitle appends
 * the count and the summed scores, formatted by PriceUtils.
 */
package app.qb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.garrotec.lyjy.ui.main.qb.model.ExamBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamInfoBean;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemSectionTitleBinding;
import app.util.PriceUtils;

public class SectionTitleAdapter extends BindingRecyclerAdapter<ItemSectionTitleBinding, ExamInfoBean.PaperBean.SectionsBean> {
    public SectionTitleAdapter(Context context, List<ExamInfoBean.PaperBean.SectionsBean> datas) {
        super(context, datas);
    }

    @Override
    public void createItemView() {
        vb = ItemSectionTitleBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemSectionTitleBinding binding, ExamInfoBean.PaperBean.SectionsBean bean, int position) {
        /**
         * Type: 1单选 2多选 3判断 4填空 5问答 6材料
         */
        switch (bean.getQuestionType()) {
            case 1:
                showSectionTitle("单选题", bean.getDetail(), binding.tvType);
                break;
            case 2:
                showSectionTitle("多选题", bean.getDetail(), binding.tvType);
                break;
            case 3:
                showSectionTitle("判断题", bean.getDetail(), binding.tvType);
                break;
            case 4:
                showSectionTitle("填空题", bean.getDetail(), binding.tvType);
                break;
            case 5:
                showSectionTitle("问答题", bean.getDetail(), binding.tvType);
                break;
            case 6:
                showSectionTitle("材料题", bean.getDetail(), binding.tvType);
                break;

        }
        // Reached for every type. A type outside 1 to 6 skips the switch and leaves tvType showing
        // its previous text, which may come from a recycled row.
        binding.tvName.setText(bean.getName());
    }

    public void showSectionTitle(String title, List<ExamBean> data, TextView tv) {
        if (data != null && data.size() > 0) {
            // Material sections are scored through their sub-questions but counted by material.
            // For example, two materials with sub-scores 2+3 and 5 show a count of 2 and a total
            // of 10.
            if (title.equals("材料题")) {
                double total = 0;
                for (int m = 0; m < data.size(); m++) {
                    for (int n = 0; n < data.get(m).getChildren().size(); n++) {
                        total += data.get(m).getChildren().get(n).getScore();
                    }

                }
                title = title + "（共" + data.size() + "题，共" + PriceUtils.format(total) + "分）";
            } else {
                // Other section types sum each question's own score; for example, three 2-point
                // questions show a count of 3 and a total of 6.
                double total = 0;
                for (int j = 0; j < data.size(); j++) {
                    total += data.get(j).getScore();
                }
                title = title + "（共" + data.size() + "题，共" + PriceUtils.format(total) + "分）";
            }
            tv.setText(title);
        } else {
            // A null or empty list shows the bare heading, with no count or score.
            tv.setText(title);
        }
    }
}
