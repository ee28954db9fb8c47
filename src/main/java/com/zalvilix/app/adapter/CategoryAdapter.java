/*
 * Shows category rows that mix title rows (view type 0) with selectable content rows (view type
 * 1), and lets the user pick at most three content rows. Selection is kept in two places that must
 * stay in step: selectedMap, keyed by adapter position, drives row backgrounds, while
 * selectedItems holds the beans passed to the listener. While autoSelect is true, binding marks
 * rows whose category code matches an entry of selectedItems and reports once when the last row
 * binds. Any click turns auto-selection off.
 */
package com.zalvilix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.CategoryItemBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    private final Context context;
    private OnCategorySelectListener listener;
    /**
     * Maps each position to its selected flag. Positions never stored here read as false.
     */
    private SparseBooleanArray selectedMap;
    private boolean initialized;
    private List<CategoryItemBean> categories;
    /**
     * This holds whatever list reference was passed to setSelectedItems, and the adapter adds,
     * sets and removes on it directly. The caller's list therefore changes along with the
     * selection.
     */
    List<CategoryItemBean> selectedItems;
    private List<CategoryItemBean> pendingList;
    /**
     * Stays true until the first click, or until the last row is bound during the auto-select
     * pass. setCategories can switch it back on.
     */
    private boolean autoSelect;

    public interface OnCategorySelectListener {
        void onSelectionChanged(int position, List<CategoryItemBean> alreadyChoseCategories);

        void onSelectLimitReached();
    }

    public CategoryAdapter(Context context, List<CategoryItemBean> categories) {
        selectedMap = new SparseBooleanArray();
        initialized = false;
        selectedItems = new ArrayList<>();
        this.context = context;
        this.categories = categories;
        pendingList = new ArrayList<>();
        autoSelect = true;
    }

    /**
     * This does not notify the adapter or clear selectedMap, so the existing flags stay keyed to
     * the old positions.
     */
    public void setCategories(List<CategoryItemBean> categories, boolean autoSelect) {
        this.categories = categories;
        this.autoSelect = autoSelect;
    }

    public void setSelectedItems(List<CategoryItemBean> selectedItems) {
        this.selectedItems = selectedItems;
    }

    /**
     * Stores the flag and redraws every row through notifyDataSetChanged.
     */
    public void setSelected(int position, boolean selected) {
        selectedMap.put(position, selected);
        notifyDataSetChanged();
    }

    /**
     * Records the position as selected without a redraw, because it is called from inside
     * onBindViewHolder.
     */
    public void selectPosition(int position, boolean selected) {
        selectedMap.put(position, true);
    }

    private boolean isSelected(int position) {
        return selectedMap.get(position);
    }

    public void setOnCategoryClickListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    /**
     * A null entry counts as a content row. It therefore gets a ContentHolder, but binding skips
     * it.
     */
    private boolean isTitle2(int position) {
        return categories.get(position) != null && categories.get(position).isTitle();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            TitleHolder holder = new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_categoey_type_title, parent, false));
            return holder;
        } else {
            ContentHolder holder = new ContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_categoey_type_content, parent, false));
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, final int position) {
        // Binding does nothing when the list is empty or the bean at this position is null.
        if (categories != null && categories.size() > 0) {
            final CategoryItemBean item = categories.get(position);
            if (item != null) {
                if (isTitle2(position)) {
                    if (!TextUtils.isEmpty(item.getIndustryName())) {
                        ((TitleHolder) holder2).getTitleView().setText(item.getIndustryName());
                    }
                } else {
                    if (!TextUtils.isEmpty(categories.get(position).getCategoryName())) {
                        ((ContentHolder) holder2).getContentView().setText(categories.get(position).getCategoryName());
                    } else {
                        ((ContentHolder) holder2).getContentView().setText("");
                    }
                    // Already selected rows get the f5f5f5 background. Unselected rows start with
                    // dbdbdb, which the auto-select pass below may switch.
                    if (isSelected(position)) {
                        ((ContentHolder) holder2).getContentView().setBackgroundResource(R.drawable.bg_circle_f5f5f5_5);
                    } else {
                        ((ContentHolder) holder2).getContentView().setBackgroundResource(R.drawable.bg_circle_dbdbdb_5);
                        // 按已选分类自动勾选，绑定到最后一项时回调一次
                        if (selectedItems != null && selectedItems.size() > 0) {
                            if (autoSelect) {
                                for (int i = 0; i < selectedItems.size(); i++) {
                                    // Matching is by category code. The matched entry is replaced
                                    // with the bound bean, so selectedItems holds the same object
                                    // that the click handler later passes to remove.
                                    if (TextUtils.equals(selectedItems.get(i).getCategoryCode(), item.getCategoryCode())) {
                                        ((ContentHolder) holder2).getContentView().setBackgroundResource(R.drawable.bg_circle_f5f5f5_5);
                                        selectPosition(position, true);
                                        item.setPosition(position);
                                        selectedItems.set(i, item);
                                    }
                                }
                                // Fires once, when the final position binds during auto-select,
                                // and then ends the pass. If the last row is a title or is already
                                // selected, this line is not reached. For example, with 10 rows it
                                // runs only when position 9 is an unselected content row.
                                if (position == categories.size() - 1) {
                                    listener.onSelectionChanged(position, selectedItems);
                                    autoSelect = false;
                                }
                            }
                        }
                    }
                    ((ContentHolder) holder2).getContentView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clearing the flag first means the rebind triggered by setSelected
                            // does not re-run code matching.
                            autoSelect = false;
                            if (isSelected(position)) {
                                // Deselecting clears the flag, removes the bean and reports the
                                // shortened list.
                                setSelected(position, false);
                                selectedItems.remove(item);
                                listener.onSelectionChanged(position, selectedItems);
                            } else {
                                // At most three items can be chosen. With three already chosen, a
                                // fourth click only reports the limit and changes nothing.
                                if (selectedItems.size() >= 3) {
                                    listener.onSelectLimitReached();
                                } else {
                                    setSelected(position, true);
                                    // The row position is stored on the bean before it joins
                                    // selectedItems.
                                    item.setPosition(position);
                                    selectedItems.add(item);
                                    listener.onSelectionChanged(position, selectedItems);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // categories must be non-null here, or this call throws.
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for title rows and 1 for content rows. onCreateViewHolder and the holder casts
        // in onBindViewHolder both depend on these exact values.
        if (isTitle2(position)) {
            return 0;
        } else {
            return 1;
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_categoey_title);
        }

        public TextView getTitleView() {
            return titleView;
        }
    }

    class ContentHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        public ContentHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_recy_categoey_content);
        }

        public TextView getContentView() {
            return contentView;
        }
    }
}
