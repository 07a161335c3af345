package org.soldalio.newbible.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bible.amplifiedbible.R;

import org.soldalio.newbible.view.holder.PageHolder;

/**
 * The reading pages of the pager, one per page position.
 */
public class PagesAdapter extends RecyclerView.Adapter<PageHolder> {
    private final PageHolder.PageListener pageListener;
    private int pageCount;

    public PagesAdapter(PageHolder.PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        notifyDataSetChanged();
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
    public int getItemCount() {
        return pageCount;
    }
}
