/*
 * Shows one reading page. bind resets the holder, looks up the chapter for the page position in
 * ChapterCache and loads its texts in the background. showTexts then adds one child view per text:
 * a TextSelectableView for a verse, an inflated heading otherwise. Because children and texts
 * share indices, one row index serves both lists, and updateStyle, showText and getVerseRow rely
 * on that. The selection lives in selectedIds and the read-aloud row in soundRow; both feed the
 * highlight flag given to each verse view. Mark, note and removal callbacks go to
 * TextSpanDBService, whose returned span list is set on the text and redrawn, while the
 * PageListener hears of loads, selection changes and link clicks.
 */
package org.soldalio.newbible.view.holder;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bible.amplifiedbible.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.Link;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDataService;
import org.soldalio.newbible.service.db.TextSpanDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;
import org.soldalio.newbible.util.SpannedUtil;
import org.soldalio.newbible.view.TextSelectableView;

/**
 * One reading page: the title, headings and verse rows of the chapter at a page position, the
 * verses the user selected and the marks put on them. Each text has one child view, so a row is
 * found by the text's index.
 */
public class PageHolder extends RecyclerView.ViewHolder implements TextSelectableView.TextSelectableListener {
    private final TextView titleView;
    private final LinearLayout textContainer;
    private final PageListener pageListener;

    private Chapter chapter;
    private int page;
    /**
     * -1 means no row is read aloud; it can never equal a row index.
     */
    private int soundRow = -1;
    private List<Text> texts = new ArrayList<>();
    /**
     * Holds text ids, not row indices. bind clears it, so a reused holder starts with no
     * selection.
     */
    private final Set<Long> selectedIds = new HashSet<>();
    /**
     * The running load, kept so that a rebind can cancel it before its result arrives for a page
     * no longer shown.
     */
    private Disposable disposable;

    public PageHolder(View pageView, PageListener pageListener) {
        super(pageView);
        this.pageListener = pageListener;
        titleView = pageView.findViewById(R.id.pageTitleView);
        textContainer = pageView.findViewById(R.id.pageTextContainer);
    }

    private static TextSpanDBService getSpanService() {
        return DaoServiceFactory.getInstance().getService(TextSpanDBService.class);
    }

    /**
     * Loads the page off the main thread and shows it; a page still loading is dropped.
     */
    public void bind(int page) {
        // Without this dispose, a slow earlier load could finish after the new one and fill this
        // holder with the wrong chapter.
        if (disposable != null) {
            disposable.dispose();
        }
        this.page = page;
        soundRow = -1;
        selectedIds.clear();
        // Texts and children are cleared together so their indices stay in step while the new load
        // runs. updateStyle on the empty page then loops zero times.
        texts = new ArrayList<>();
        textContainer.removeAllViews();
        titleView.setText("");
        itemView.setBackgroundColor(ColorUtil.getBackgroundColor());
        disposable = Observable.fromCallable(() -> ChapterCache.getInstance().getByPagePosition(page))
                .flatMap(ch -> {
                    chapter = ch;
                    return (Observable<List<Text>>) TextDataService.getTextListObservable(ch.getId(), ch.getNum());
                })
                .compose(RxUtil.applyBgSchedulers())
                .subscribe(this::showTexts, throwable -> Log.e(PageHolder.class.getSimpleName(), "page " + page, throwable));
    }

    private void showTexts(List<Text> list) {
        texts = list;
        // The title joins the chapter title and number with a space, e.g. title Genesis and number
        // 2 give "Genesis 2".
        titleView.setText(chapter.getTitle() + " " + chapter.getNum());
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        for (Text text : texts) {
            if (text.isVerse()) {
                textContainer.addView(new TextSelectableView(itemView.getContext()));
            } else {
                TextView headingView = (TextView) inflater.inflate(R.layout.view_page_heading, textContainer, false);
                headingView.setText(SpannedUtil.fromHtml(text.getText()));
                textContainer.addView(headingView);
            }
        }
        // The new verse views are empty until here: updateStyle reaches each of them through
        // showText, which sets the text and highlight.
        updateStyle();
        // The listener is told only after every row exists, so it can already query verse rows and
        // counts.
        pageListener.onPageStateChanged(this);
    }

    /**
     * Applies the current Settings (colours, font, size, spacing) to the page as shown.
     */
    public void updateStyle() {
        itemView.setBackgroundColor(ColorUtil.getBackgroundColor());
        SettingsTextStyleUtil.prepareSettingsTextColor(titleView);
        for (int i = 0; i < textContainer.getChildCount(); i++) {
            // Relies on texts and children lining up one to one, as showTexts builds them. A
            // heading row only gets the Settings text colour.
            if (texts.get(i).isVerse()) {
                showText(i);
            } else {
                SettingsTextStyleUtil.prepareSettingsTextColor(textContainer.getChildAt(i));
            }
        }
    }

    public int getPage() {
        return page;
    }

    /**
     * The row of the verse at that position, -1 when the page has none.
     */
    public int getVerseRow(int position) {
        for (int i = 0; i < texts.size(); i++) {
            // Only verse rows match, but the returned index counts heading rows too, e.g. with one
            // heading before the verses the first verse is row 1.
            if (texts.get(i).isVerse() && texts.get(i).getPosition() == position) {
                return i;
            }
        }
        return -1;
    }

    public int getVerseCount() {
        int count = 0;
        for (Text text : texts) {
            if (text.isVerse()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The selected verses in page order.
     */
    public List<Text> getSelectedList() {
        List<Text> list = new ArrayList<>();
        for (Text text : texts) {
            // Iterating texts rather than the set gives page order, whatever order the taps came
            // in.
            if (selectedIds.contains(text.getId())) {
                list.add(text);
            }
        }
        return list;
    }

    private void showText(int position) {
        // A row is highlighted when it is the sound row or selected, so clearing the selection
        // still leaves a read-aloud row marked.
        Text text = texts.get(position);
        ((TextSelectableView) textContainer.getChildAt(position)).setModel(text, position,
                position == soundRow || selectedIds.contains(text.getId()), this);
    }

    /**
     * Underlays the verse row read aloud (-1 for none) besides the rows the user selected.
     */
    public void markSoundRow(int row) {
        soundRow = row;
        // Redraws every verse row, since the previous sound row must lose its highlight too.
        updateStyle();
    }

    private void showSpans(int position, List<TextSpan> spans) {
        // The span list returned by the service replaces the text's spans before the row is
        // redrawn.
        texts.get(position).setTextSpanList(spans);
        showText(position);
    }

    private void showNoteDialog(String note, NoteListener noteListener) {
        EditText editText = new EditText(itemView.getContext());
        // Prefilled with the existing note when editing, empty for a new one. Cancel calls no
        // listener, so nothing is stored or changed.
        editText.setText(note);
        new AlertDialog.Builder(itemView.getContext())
                .setTitle(R.string.note)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> noteListener.onNote(editText.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onTextClick(int position) {
        long id = texts.get(position).getId();
        // Toggles the verse: remove returns false when the id was not selected, so it is added,
        // and a second tap unselects it.
        if (!selectedIds.remove(id)) {
            selectedIds.add(id);
        }
        showText(position);
        pageListener.onPageStateChanged(this);
    }

    @Override
    public void onLinkClick(Link link) {
        pageListener.onLinkClick(link);
    }

    /**
     * Marks go into the folder last used; a note asks for its text first.
     */
    @Override
    public void onActionSelected(int position, int start, int end, ActionType actionType, ColorUtil.ActionColor actionColor) {
        Text text = texts.get(position);
        // The folder is read when the action is chosen, not when a note dialog is later confirmed.
        long folderId = Settings.getInstance().getLastFolder();
        if (actionType == ActionType.NOTE) {
            // For a note, nothing is stored until OK. The span then gets no colour and carries the
            // typed text.
            showNoteDialog("", note -> showSpans(position,
                    getSpanService().addSpan(text, start, end, folderId, actionType, null, note)));
        } else {
            // Every other action is stored at once, with the chosen colour and an empty text.
            showSpans(position, getSpanService().addSpan(text, start, end, folderId, actionType, actionColor, ""));
        }
    }

    @Override
    public void onRemoveSpan(int position, TextSpan textSpan) {
        showSpans(position, getSpanService().removeSpan(textSpan));
    }

    @Override
    public void onNoteClick(int position, TextSpan textSpan) {
        showNoteDialog(textSpan.getText(), note -> {
            // The edited text is set on the span before saving, so saveNoteSpan stores the new
            // note.
            textSpan.setText(note);
            showSpans(position, getSpanService().saveNoteSpan(textSpan));
        });
    }

    /**
     * Called from the note dialog's OK button with the typed text.
     */
    private interface NoteListener {
        void onNote(String note);
    }

    public interface PageListener {
        void onLinkClick(Link link);

        /**
         * The page's verses were shown or its selection changed.
         */
        void onPageStateChanged(PageHolder pageHolder);
    }
}
