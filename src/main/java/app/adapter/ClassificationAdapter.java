/*
 * Binds question-bank categories to cards that show cover, name, price and subject. Tapping a card
 * posts a SYSTEM_QUESTION_IN_DETAILS event that carries the category id. setLimit can cap how many
 * cards are shown, and getItemCount applies that cap to the full list size.
 */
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

import app.image.ImageLoader;

public class ClassificationAdapter extends BindingRecyclerAdapter<ClassificationItemBinding, SystemBean.Classifica> {
    public boolean limited;
    public int maxCount = 4;

    public ClassificationAdapter(Activity activity, List<SystemBean.Classifica> list) {
        super(activity, list);
    }

    public static void openQuestionDetails(SystemBean.Classifica classifica, View view) {
        App.postEvent(new EventMessage(EventType.SYSTEM_QUESTION_IN_DETAILS, classifica.getId()));
    }

    @Override
    public void createItemView() {
        this.vb = ClassificationItemBinding.inflate(LayoutInflater.from(this.mContext));
    }

    @Override
    public int getItemCount() {
        // Example: with limited true, maxCount 4 and 10 items, this returns 4. With 3 items it
        // returns 3. With limited false it always returns the full size.
        if (!this.limited || super.getItemCount() <= this.maxCount) {
            return super.getItemCount();
        }
        return this.maxCount;
    }

    @Override
    public void convert(ClassificationItemBinding binding, SystemBean.Classifica classifica, int position) {
        ImageLoader.load(classifica.getCoverPic(), R.mipmap.icon_tiku_error, 10, binding.coverImage);
        // The badge is hidden on every bind, so a recycled card never shows one.
        binding.badgeView.setVisibility(View.GONE);
        binding.nameView.setText(classifica.getName());
        binding.priceView.setText(classifica.getcPrice());
        binding.subjectView.setText(classifica.getSubject());
        ClickUtils.setOnClick(binding.itemContainer, view -> {
            openQuestionDetails(classifica, view);
        });
    }

    /**
     * notifyDataSetChanged is needed because the visible count changes even though the list itself
     * does not.
     */
    public void setLimit(boolean limited, int maxCount) {
        this.limited = limited;
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    /**
     * Also resets the cap to 4, discarding any custom maxCount set earlier.
     */
    public void setLimited(boolean limited) {
        setLimit(limited, 4);
    }
}
