package org.soldalio.newbible.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.util.SettingsTextStyleUtil;

/**
 * Adapter over a plain item list: every row is inflated from one layout, shows its item through
 * BaseViewHolder.updateView, and a tap on the row's background view reports the item.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseViewHolder> {

    private final int layoutId;
    private final OnItemClickListener itemClickListener;
    private List items = new ArrayList();

    /**
     * @param itemClickListener may be null for rows that take no taps
     */
    public BaseRecyclerViewAdapter(int layoutId, OnItemClickListener itemClickListener) {
        this.layoutId = layoutId;
        this.itemClickListener = itemClickListener;
    }

    /**
     * @param itemView the row inflated from this adapter's layout
     */
    protected abstract BaseViewHolder createHolder(View itemView);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.updateView(items.get(position));
        holder.getBackgroundView().setOnClickListener(view -> {
            // The holder's current position, so a row moved since binding reports its own item.
            int current = holder.getAdapterPosition();
            if (itemClickListener != null && current != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(items.get(current), current);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(Object item, int position);
    }

    /**
     * Row holder bound by ButterKnife from its *_ViewBinding, so annotated fields are set once this
     * constructor returns.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The view that takes the row's taps.
         */
        public abstract View getBackgroundView();

        public abstract void updateView(Object item);

        /**
         * Text colour of the current day or night mode from Settings.
         */
        protected void prepareSettingsTextColor(TextView textView) {
            SettingsTextStyleUtil.prepareSettingsTextColor(textView);
        }
    }
}
