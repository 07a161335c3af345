/*
 * Runs text searches and shows their results. The query field's submit, the type spinner and both
 * Settings checkboxes each call search, which asks TextDBService in the background and stores the
 * list in SearchCache with the list position reset. showResults always reads back from
 * SearchCache, so show restores the last results and scroll position after the screen was hidden.
 * The selected set doubles as the selection-mode flag. SearchCopyShareHolder opens and closes that
 * mode and asks for copy, share and select all through the listener methods here. Outside
 * selection mode, a result click saves its position, hides the screen and hands the Text to the
 * OnResultClickListener.
 */
package org.soldalio.newbible.view.holder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.bible.amplifiedbible.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.soldalio.newbible.adapter.holder.SearchResultViewHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.fragment.BaseFragment;
import org.soldalio.newbible.model.SearchType;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.cache.SearchCache;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.EmailUtils;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.ShareTextUtil;

/**
 * Search screen: the query, the SearchType and the exact phrase and part of a word choices of Settings;
 * the results, kept in SearchCache, open their page or, in the bottom panel's selection mode, are
 * selected for copy and share.
 */
public class SearchHolder implements SearchCopyShareHolder.SearchCopyShareListener,
        BaseFragment.NavigationHandler.BackPressedListener {
    private final View rootView;
    private final SearchView queryView;
    private final Spinner typeSpinner;
    private final RecyclerView resultRecyclerView;
    private final TextView resultCountTextView;
    private final SearchCopyShareHolder copyShareHolder;
    private final BaseRecyclerViewAdapter adapter;
    private final OnResultClickListener listener;

    /**
     * Set from SearchCache by showResults. Rows and the selection look results up in it by
     * position.
     */
    private List<Text> results = new ArrayList<>();
    /**
     * The selected results in selection mode, null outside it.
     */
    private Set<Text> selected;
    private Disposable disposable;

    public SearchHolder(View rootView, OnResultClickListener listener) {
        this.rootView = rootView;
        this.listener = listener;
        queryView = rootView.findViewById(R.id.searchQueryView);
        typeSpinner = rootView.findViewById(R.id.searchTypeSpinner);
        resultRecyclerView = rootView.findViewById(R.id.searchRecyclerView);
        resultCountTextView = rootView.findViewById(R.id.resultCountTextView);
        copyShareHolder = new SearchCopyShareHolder(rootView, this);

        adapter = new BaseRecyclerViewAdapter(R.layout.item_search_result, this::onResultClick) {
            @Override
            protected BaseViewHolder createHolder(View itemView) {
                return new SearchResultViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
                // After the base binding, each row learns whether selection mode is on and whether
                // its result is selected. This way a notifyDataSetChanged redraws the selection
                // state of all rows when the mode changes.
                super.onBindViewHolder(holder, position);
                ((SearchResultViewHolder) holder).updateSelection(selected != null, selected != null && selected.contains(results.get(position)));
            }
        };
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        resultRecyclerView.setAdapter(adapter);
        initOptions();
    }

    private void initOptions() {
        queryView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView itself, so a search starts only
                // on submit.
                return false;
            }
        });
        // The spinner position is taken as the SearchType ordinal, here and in search, so the
        // spinner entries follow the enum order.
        typeSpinner.setSelection(SearchCache.getInstance().getSearchType().ordinal());
        // Each item selection re-runs search with the new type. With an empty query, search
        // returns at once.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                search();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        CheckBox exactPhraseCheckBox = rootView.findViewById(R.id.exactPhraseCheckBox);
        exactPhraseCheckBox.setChecked(Settings.getInstance().isSearchExactPhrase());
        exactPhraseCheckBox.setOnCheckedChangeListener((view, checked) -> {
            // The choice is saved before searching, because search reads it back from Settings.
            Settings.getInstance().setSearchExactPhrase(checked);
            Settings.getInstance().save();
            search();
        });
        CheckBox partialCheckBox = rootView.findViewById(R.id.partialCheckBox);
        partialCheckBox.setChecked(Settings.getInstance().isSearchPartial());
        partialCheckBox.setOnCheckedChangeListener((view, checked) -> {
            Settings.getInstance().setSearchPartial(checked);
            Settings.getInstance().save();
            search();
        });
    }

    /**
     * Runs the query off the main thread; an empty query searches nothing.
     */
    private void search() {
        String query = queryView.getQuery().toString().trim();
        // Returns before any dispose, so a search already running is left to finish.
        if (query.isEmpty()) {
            return;
        }
        // A newer search cancels the one in flight, so the older results cannot overwrite the
        // newer ones.
        if (disposable != null) {
            disposable.dispose();
        }
        TextDBService textDBService = DaoServiceFactory.getInstance().getService(TextDBService.class);
        // The fourth argument is the negation of isSearchPartial, e.g. with the part-of-a-word box
        // checked it passes false.
        disposable = ((Observable<List<Text>>) textDBService.searchObservable(query, SearchType.values()[typeSpinner.getSelectedItemPosition()],
                        Settings.getInstance().isSearchExactPhrase(), !Settings.getInstance().isSearchPartial()))
                .compose(RxUtil.applyBgSchedulers())
                .subscribe(list -> {
                    SearchCache.getInstance().setSearchResult(list);
                    // A new result list starts at the top; only a result click stores another
                    // position.
                    SearchCache.getInstance().setListPosition(0);
                    showResults();
                }, throwable -> Log.e(SearchHolder.class.getSimpleName(), "search", throwable));
    }

    /**
     * The results of SearchCache at its list position, their count on the bottom panel.
     */
    private void showResults() {
        results = SearchCache.getInstance().getSearchResult();
        // Every display of results leaves selection mode. For example, a fresh search during
        // selection drops the selected set.
        selected = null;
        adapter.setItems(results);
        resultRecyclerView.scrollToPosition(SearchCache.getInstance().getListPosition());
        resultCountTextView.setText(rootView.getResources().getString(R.string.search_result_count, results.size()));
        // The panel starts at zero selected out of results.size().
        copyShareHolder.updateSelectedCount(0, results.size());
        copyShareHolder.openBottomPanel();
    }

    /**
     * In selection mode the row is selected or unselected; otherwise its verse's page opens.
     */
    private void onResultClick(Object item, int position) {
        if (selected != null) {
            // remove returns false when the item was not selected, so a first tap adds it and a
            // second removes it.
            if (!selected.remove(item)) {
                selected.add((Text) item);
            }
            // Only the tapped row is redrawn, and the panel's count follows the set's size.
            adapter.notifyItemChanged(position);
            copyShareHolder.updateSelectedCount(selected.size(), results.size());
            return;
        }
        // Stored before hiding, so a later show scrolls back to this result.
        SearchCache.getInstance().setListPosition(position);
        hide();
        listener.onResultClick((Text) item);
    }

    private List<Text> getSelectedList() {
        // Filtering results rather than using the set keeps copied and shared text in result
        // order.
        return Stream.of(results).filter(selected::contains).toList();
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
        rootView.setBackgroundColor(ColorUtil.getBackgroundColor());
        showResults();
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * Leaves selection mode first, then closes the screen.
     */
    @Override
    public boolean skipBackPressed() {
        // A hidden screen passes the back press on, while a visible one always consumes it.
        if (rootView.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (selected != null) {
            copyShareHolder.cancelCopyShareMode();
        } else {
            hide();
        }
        return true;
    }

    @Override
    public void closeSelectedMode() {
        selected = null;
        // Leaving the mode changes how every row looks, so all rows are redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void copyItems() {
        // Nothing selected means nothing is copied and no toast shows.
        if (selected.isEmpty()) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) rootView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", ShareTextUtil.prepareText(getSelectedList())));
        Toast.makeText(rootView.getContext(), R.string.copied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openSelectedMode() {
        selected = new HashSet<>();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void selectAll(boolean value) {
        // true selects every result, and false empties the set while staying in selection mode.
        // The count is refreshed either way.
        selected = new HashSet<>(value ? results : new ArrayList<>());
        adapter.notifyDataSetChanged();
        copyShareHolder.updateSelectedCount(selected.size(), results.size());
    }

    @Override
    public void shareItems() {
        // Same empty check as copy: no share is sent without selected results.
        if (selected.isEmpty()) {
            return;
        }
        EmailUtils.sendShare(rootView.getContext(), null, rootView.getResources().getString(R.string.app_name),
                ShareTextUtil.prepareText(getSelectedList()));
    }

    public interface OnResultClickListener {
        void onResultClick(Text text);
    }
}
