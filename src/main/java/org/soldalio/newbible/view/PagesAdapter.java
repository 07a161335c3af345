package org.soldalio.newbible.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.bible.amplifiedbible.R;

import org.soldalio.newbible.view.holder.PageHolder;

/**
 * The reading pages of the pager, one per page position.
 */
public class PagesAdapter extends RecyclerView.Adapter<PageHolder> {
    private static final Object PAYLOAD_STYLE = new Object();

    private final PageHolder.PageListener pageListener;
    private int pageCount;
    private RecyclerView recyclerView;

    public PagesAdapter(PageHolder.PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        notifyDataSetChanged();
    }

    /**
     * Pages shown keep their verses and selection and take the current Settings' style.
     */
    public void updateStyle() {
        notifyItemRangeChanged(0, pageCount, PAYLOAD_STYLE);
    }

    /**
     * The holder showing that page, null while it is not laid out.
     */
    public PageHolder getPageHolder(int page) {
        return recyclerView == null ? null : (PageHolder) recyclerView.findViewHolderForAdapterPosition(page);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.page_reading, parent, false), pageListener);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.contains(PAYLOAD_STYLE)) {
            holder.updateStyle();
        } else {
            holder.bind(position);
        }
    }

    /**
     * A page the pager held aside comes back without a new bind; its listener hears of it again.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull PageHolder holder) {
        pageListener.onPageStateChanged(holder);
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }
}
