package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ClassificationItemBinding;
import app.event.EventMessage;
import app.event.EventType;

import app.click.ClickUtils;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.model.SystemBean;

import java.util.List;

import app.image.ImageLoader2;

/**
 * Can cap how many items are shown without changing the underlying list.
 */
public class ClassificationAdapter extends BindingRecyclerAdapter<ClassificationItemBinding, SystemBean.Classifica> {
    public boolean limited;
    public int maxCount = 4;

    public ClassificationAdapter(Activity activity, List<SystemBean.Classifica> list) {
        super(activity, list);
    }

    /**
     * Posts the item id only; the clicked view is not used.
     */
    public static void openQuestionDetails(SystemBean.Classifica classifica, View view) {
        App.postEvent(new EventMessage(EventType.SYSTEM_QUESTION_IN_DETAILS, classifica.getId()));
    }

    @Override
    public void createItemView() {
        this.vb = ClassificationItemBinding.inflate(LayoutInflater.from(this.mContext));
    }

    /**
     * Limited with a cap of 4: 10 items show 4, and 3 items show 3. When not limited, every item
     * is shown. maxCount is not checked, so callers pass a non-negative value.
     */
    @Override
    public int getItemCount() {
        if (!this.limited || super.getItemCount() <= this.maxCount) {
            return super.getItemCount();
        }
        return this.maxCount;
    }

    @Override
    public void convert(ClassificationItemBinding classificationItemBinding, SystemBean.Classifica classifica, int i) {
        ImageLoader2.load(classifica.getCoverPic(), R.mipmap.icon_tiku_error, 10, classificationItemBinding.coverImage);
        // The badge is hidden on every bind.
        classificationItemBinding.badgeView.setVisibility(View.GONE);
        classificationItemBinding.nameView.setText(classifica.getName());
        classificationItemBinding.priceView.setText(classifica.getcPrice());
        classificationItemBinding.subjectView.setText(classifica.getSubject());
        ClickUtils.onClick(classificationItemBinding.itemContainer, view -> {
            openQuestionDetails(classifica, view);
        });
    }

    /**
     * Redraws immediately. setLimited always resets the cap to 4.
     */
    public void setLimit(boolean z, int i) {
        this.limited = z;
        this.maxCount = i;
        notifyDataSetChanged();
    }

    public void setLimited(boolean z) {
        setLimit(z, 4);
    }
}
