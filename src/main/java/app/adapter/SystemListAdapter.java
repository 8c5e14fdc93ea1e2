/*
 * Shows one row per SystemBean section. Each row is a title over a nested list of its items. The
 * section's resource type picks the nested adapter. Type 3 uses ClassificationAdapter. Every other
 * type uses ResourceItemAdapter, which posts the event chosen by eventOf with the tapped item's
 * id.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.annotation.BindingRecyclerAdapter;
import app.click.ClickUtils;
import app.databinding.ClassificationItemBinding;
import app.databinding.SystemItemBinding;
import app.event.EventMessage;
import app.event.EventType;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ui.common.model.SystemBean;

import java.util.List;

/**
 * The sections of a system class, each a title over its items. Tapping an item posts the
 * SYSTEM_*_IN_DETAILS event of its section's type with the item's id.
 */
public class SystemListAdapter extends BindingRecyclerAdapter<SystemItemBinding, SystemBean> {

    /**
     * Kept for building the nested adapters, which take an Activity.
     */
    public Activity activity;

    public SystemListAdapter(Activity activity, List<SystemBean> list) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    public void createItemView() {
        vb = SystemItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(SystemItemBinding binding, SystemBean bean, int position) {
        binding.nameText.setText(bean.getName());
        // A new layout manager and adapter are made on every bind, so a reused row shows only the
        // current section's items.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Question-bank items open through ClassificationAdapter's own event.
        binding.recyclerView.setAdapter(bean.getResourceTypeEnum() == 3
                ? new ClassificationAdapter(activity, bean.getList())
                : new ResourceItemAdapter(activity, bean.getList(), eventOf(bean.getResourceTypeEnum())));
    }

    /**
     * 1 maps to the record event and 2 to the live event. Every other value, including 3, maps to
     * the practice event, though convert sends type 3 to ClassificationAdapter instead.
     */
    public static EventType eventOf(int resourceType) {
        switch (resourceType) {
            case 1:
                return EventType.SYSTEM_RECORD_IN_DETAILS;
            case 2:
                return EventType.SYSTEM_LIVE_IN_DETAILS;
            default:
                return EventType.SYSTEM_PRACTICE_IN_DETAILS;
        }
    }

    /**
     * An item row that posts the given event instead of the question-bank one.
     */
    public static class ResourceItemAdapter extends ClassificationAdapter {
        /**
         * The event posted when an item is tapped.
         */
        public EventType eventType;

        public ResourceItemAdapter(Activity activity, List<SystemBean.Classifica> list, EventType eventType) {
            super(activity, list);
            this.eventType = eventType;
        }

        /**
         * Calls the parent first so the row is filled as usual, then sets a click on itemContainer
         * that posts eventType with the item's id through App.postEvent.
         */
        @Override
        public void convert(ClassificationItemBinding binding, SystemBean.Classifica classifica, int position) {
            super.convert(binding, classifica, position);
            ClickUtils.setOnClick(binding.itemContainer, view -> App.postEvent(new EventMessage(eventType, classifica.getId())));
        }
    }
}
