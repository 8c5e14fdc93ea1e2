/*
 * Backs one section of a vlayout DelegateAdapter with a list of items and a page counter for paged
 * loading. Subclasses inflate each row in inflateItemView and fill it in bindItem, while this
 * class creates the holders, maps positions to items and sends the matching notify call for each
 * edit. The list stays null until replaceData or updateData assigns one, and until then the
 * single-item and append edits return without doing anything. updateData also advances or resets
 * currentPage, which getRequestPage and getNextPage read to pick the page for the next request.
 */
package app.annotation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BaseDelegateAdapter<T> extends DelegateAdapter.Adapter<QuickViewHolder> {
    public Activity activity;

    public List<T> data;

    public int startPage = 1;

    /**
     * Stays 0 until the first updateData call; only resetPage and incrementPage change it.
     */
    public int currentPage;

    public int pageSize = 20;

    public LayoutHelper layoutHelper;

    public int getStartPage() {
        return startPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    /**
     * Post-increment: with currentPage 3 the call returns 3 and leaves the counter at 4.
     */
    public int incrementPage() {
        return currentPage++;
    }

    public int resetPage() {
        return currentPage = startPage;
    }

    public int updatePage(boolean loadMore) {
        return loadMore ? incrementPage() : resetPage();
    }

    public BaseDelegateAdapter(Activity activity, LayoutHelper layoutHelper) {
        this.activity = activity;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the section draws nothing before data is set.
        return data != null ? data.size() : 0;
    }

    @NonNull
    @Override
    public QuickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItemView(LayoutInflater.from(activity), parent, viewType);
        return new QuickViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuickViewHolder holder, int position) {
        // A position past the end, or a null list, still binds but passes a null item, so bindItem
        // must accept null.
        if (data != null && position < data.size()) {
            bindItem(holder, data.get(position), position);
        } else {
            bindItem(holder, null, position);
        }
    }

    public abstract void bindItem(QuickViewHolder holder, T item, int position);

    public abstract View inflateItemView(LayoutInflater inflater, ViewGroup parent, int viewType);

    public void addData(int position, T item) {
        if (item == null || data == null) {
            return;
        }
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void setItem(int position, T item) {
        if (item == null || data == null || data.size() <= position) {
            return;
        }
        data.set(position, item);
        notifyItemChanged(position);
    }

    public void addData(T item) {
        if (item == null || data == null) {
            return;
        }
        // Appends by inserting at index size, which reuses the notifyItemInserted path.
        addData(data.size(), item);
    }

    public void removeItem(int position) {
        if (data == null || data.size() <= position) {
            return;
        }
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void replaceData(Collection<T> collection) {
        updateData(collection, false);
    }

    public void updateData(Collection<T> collection, boolean loadMore) {
        // Load-more appends, and does nothing if either list is null. Otherwise the collection is
        // copied, so later changes by the caller do not reach the adapter; a null one clears the list.
        if (loadMore) {
            if (collection != null && data != null) {
                data.addAll(collection);
            }
        } else {
            this.data = collection == null ? new ArrayList<>() : new ArrayList<>(collection);
        }
        // Runs after the list change: load-more steps currentPage forward, while a replace sets it
        // back to startPage. With startPage 1, replaceData leaves currentPage at 1 and a later
        // load-more leaves it at 2.
        updatePage(loadMore);
        notifyDataSetChanged();
    }

    public void addAllData(Collection<T> data) {
        // append at the end of the current list
        if (this.data != null) {
            insertAllData(this.data.size(), data);
        }
    }

    public void insertAllData(int position, Collection<T> data) {
        if (data == null || this.data == null) {
            return;
        }
        this.data.addAll(position, data);
        // Notifies the whole set rather than the inserted range.
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data != null && data.size() > position ? data.get(position) : null;
    }

    public List<T> getData() {
        return data;
    }

    public Collection<T> getDataAsCollection() {
        return data;
    }

    public Activity getActivity() {
        return activity;
    }

    public void swapItems(int fromPosition, int toPosition) {
        Collections.swap(data, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public int getRequestPage(boolean loadMore) {
        // After replaceData with startPage 1, a load-more request asks for page 2 (currentPage +
        // 1), while a refresh asks for startPage again.
        return loadMore ? getNextPage() : getStartPage();
    }

    public int getNextPage() {
        return currentPage + 1;
    }
}
