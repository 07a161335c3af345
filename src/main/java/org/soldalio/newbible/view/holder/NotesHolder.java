/*
 * Shows the stored notes in a list, with an empty message when there are none. The list is
 * reloaded from the note service each time the screen is shown and after each deletion. A long
 * press on a row arrives through onLongClick, which asks for confirmation before deleting. The
 * back press hides the screen while it is visible. Loading goes through RxUtil's background
 * schedulers, and the adapter and empty view are updated in the subscriber.
 */
package org.soldalio.newbible.view.holder;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bible.amplifiedbible.R;

import io.reactivex.Observable;

import java.util.List;

import org.soldalio.newbible.adapter.holder.CommonNoteViewHolder;
import org.soldalio.newbible.adapter.holder.NoteListViewHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Note;
import org.soldalio.newbible.fragment.BaseFragment;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.NoteDBService;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.RxUtil;

/**
 * Notes list, newest first; a long press deletes a note once the user confirms.
 */
public class NotesHolder implements CommonNoteViewHolder.LongClickListener,
        BaseFragment.NavigationHandler.BackPressedListener {
    private final View rootView;
    private final View emptyView;
    private final BaseRecyclerViewAdapter adapter;

    public NotesHolder(View rootView) {
        this.rootView = rootView;
        emptyView = rootView.findViewById(R.id.notesEmptyTextView);
        // No click listener is given, so rows react only through the long press passed to each
        // NoteListViewHolder.
        adapter = new BaseRecyclerViewAdapter(R.layout.item_note, null) {
            @Override
            protected BaseViewHolder createHolder(View itemView) {
                return new NoteListViewHolder(itemView, NotesHolder.this);
            }
        };
        RecyclerView recyclerView = rootView.findViewById(R.id.notesRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    private static NoteDBService getNoteService() {
        return DaoServiceFactory.getInstance().getService(NoteDBService.class);
    }

    private void load() {
        ((Observable<List<Note>>) getNoteService().readAllObservable())
                .compose(RxUtil.applyBgSchedulers())
                .subscribe(notes -> {
                    adapter.setItems(notes);
                    // Checked on every load, so deleting the last note brings the empty message
                    // back.
                    emptyView.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
                }, throwable -> Log.e(NotesHolder.class.getSimpleName(), "notes", throwable));
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
        rootView.setBackgroundColor(ColorUtil.getBackgroundColor());
        load();
    }

    @Override
    public void onLongClick(int position) {
        // The note is taken from the adapter before the dialog opens. The OK handler deletes that
        // note and then reloads the whole list; cancel changes nothing.
        Note note = (Note) adapter.getItem(position);
        new AlertDialog.Builder(rootView.getContext())
                .setMessage(R.string.notes_delete)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    getNoteService().delete(note);
                    load();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public boolean skipBackPressed() {
        // Returns false while hidden, so the back press goes on to other handlers. When visible,
        // it only hides the screen and consumes the press.
        if (rootView.getVisibility() != View.VISIBLE) {
            return false;
        }
        rootView.setVisibility(View.GONE);
        return true;
    }
}
