/*
 * Shows question-and-answer replies as chat bubbles. View type 2 uses the white left-hand layout
 * and type 1 the green right-hand layout, and convert fills both the same way with the reply's
 * remark text.
 */
package app.qb.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.model.ExpandSub;
import com.garrotec.lyjy.ui.main.answering.model.QuestionReplays;

import java.util.List;

import app.text.TextHelper;

public class ChatQaAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public ChatQaAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(2, R.layout.item_chat_qa_text_white_left);
        addItemType(1, R.layout.item_chat_qa_text_green_right);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Every item must be an ExpandSub wrapping a QuestionReplays; any other item type throws
        // ClassCastException here.
        QuestionReplays reply = (QuestionReplays) ((ExpandSub) item).getData();
        TextHelper.setText(helper.getView(R.id.tvText), reply.getRemark());
    }
}
