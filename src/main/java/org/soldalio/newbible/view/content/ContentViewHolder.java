/*
 * Runs a content browser panel with a toolbar over three nested levels: a book list, the chapter
 * list of one book, and the text of one chapter. The constructor hands each of the four bound
 * containers to its own holder. The three content holders get this object as their navigation
 * handler, and the toolbar gets a listener that sends back, filter and selection events here.
 * Opening a book records its id and title, and opening a chapter records its number. Back steps
 * out one level at a time and clears what that level set. The getters report 0 or "" whenever the
 * panel is hidden.
 */
package org.soldalio.newbible.view.content;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bible.amplifiedbible.R;

import org.soldalio.newbible.fragment.BaseFragment;
import org.soldalio.newbible.util.ColorUtil;

/**
 * Acts as the navigation handler that the child holders call into, and as the back-press listener
 * the fragment asks before handling back itself.
 */
public class ContentViewHolder implements ContentNavigationHandler, BaseFragment.NavigationHandler.BackPressedListener {
    @BindView(R.id.toolbarContainer)
    View toolbarContainer;

    @BindView(R.id.contentRootContainer)
    View contentRootContainer;

    @BindView(R.id.contentSubChapterContainer)
    View contentSubChapterContainer;

    @BindView(R.id.contentTextContainer)
    View contentTextContainer;

    /**
     * Book title and id are set by openSubChapterView and chapterNum by openTextChapterView;
     * skipBackPressed resets them as it leaves each level.
     */
    private String chapterTitle;
    private int chapterNum;
    private long chapterId;

    private ContentToolbarViewHolder toolbarHolder;
    private ContentRootViewHolder rootViewHolder;
    private ContentSubChapterViewHolder subChapterHolder;
    private ContentTextChapterViewHolder textChapterHolder;


    private ContentListener contentListener;

    private View containerView;
    private ToolbarListener toolbarListener;

    public ContentViewHolder(View contentRootView, ContentListener contentListener) {
        // Binding must come first, because every holder built below receives one of the bound
        // containers.
        ButterKnife.bind(this, contentRootView);
        this.contentListener = contentListener;
        this.containerView = contentRootView;

        // Must run before the toolbar holder is built, otherwise that holder would get a null
        // listener.
        initToolbarListener();
        toolbarHolder = new ContentToolbarViewHolder(toolbarContainer, toolbarListener);

        rootViewHolder = new ContentRootViewHolder(contentRootContainer, this);
        subChapterHolder = new ContentSubChapterViewHolder(contentSubChapterContainer, this);
        textChapterHolder = new ContentTextChapterViewHolder(contentTextContainer, this);

        // Starts in book-list mode, with the book filter on and search closed, the same state
        // show() restores.
        toolbarHolder.setBookFilter(true);
        toolbarHolder.closeSearch();
    }

    private void initToolbarListener() {
        toolbarListener = new ToolbarListener() {
            @Override
            public void onBackClick() {
                // Reuses the full back-press logic, so toolbar back and device back step out
                // identically; the boolean result is dropped here.
                skipBackPressed();
            }

            @Override
            public void onFilterChange() {
                rootViewHolder.doFilter();
            }

            @Override
            public void onChapterSelect(long bookId, String description) {
                openSubChapterView(bookId, description);
            }
        };
    }

    public long getChapterId() {
        // hide() does not clear the fields, so without this check a hidden panel would still
        // report the last opened book.
        if (!isShow()) {
            return 0;
        }
        return chapterId;
    }

    public int getChapterNum() {
        if (!isShow()) {
            return 0;
        }
        return chapterNum;
    }

    public String getChapterTitle() {
        if (!isShow()) {
            return "";
        }
        return chapterTitle;
    }

    /**
     * Only the chapter and text levels are hidden along with the container; the book list is left
     * as it is, and show() redraws it.
     */
    public void hide() {
        containerView.setVisibility(View.GONE);
        subChapterHolder.hide();
        textChapterHolder.hide();
    }

    public boolean isShow() {
        return containerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onTextSelect() {
        // Passes true here, while leaving through back passes false, so the listener can tell the
        // two exits apart.
        hide();
        contentListener.onHideContent(true);
    }

    @Override
    public void openSubChapterView(long bookId, String book) {
        // Leaves chapterNum untouched; it is reset only when back leaves the text level.
        chapterId = bookId;
        chapterTitle = book;
        textChapterHolder.hide();
        subChapterHolder.show(bookId, book);

        toolbarHolder.setBookFilter(false);
        toolbarHolder.closeSearch();
    }

    @Override
    public void openTextChapterView(long bookId, String book, int chapter) {
        chapterNum = chapter;
        // For book "John" and chapter 3 the title becomes "John 3".
        String toolbarTitle = book + " " + Integer.toString(chapter);
        textChapterHolder.show(bookId, chapter, toolbarTitle);

        toolbarHolder.setBookFilter(false);
        toolbarHolder.closeSearch();
    }

    @Override
    public void setToolbarTitle(int chapter) {
        toolbarHolder.setToolbarTitle(chapter);
    }

    /**
     * Each show restarts at the book list and rereads the background color, but keeps the stored
     * chapter fields.
     */
    public void show() {
        containerView.setVisibility(View.VISIBLE);
        containerView.setBackgroundColor(ColorUtil.getBackgroundColor());
        rootViewHolder.show();
        toolbarHolder.closeSearch();
        toolbarHolder.setBookFilter(true);
        subChapterHolder.hide();
        textChapterHolder.hide();
    }

    @Override
    public boolean skipBackPressed() {
        if (!isShow()) {
            return false;
        }


        if (textChapterHolder.isShow()) {
            chapterNum = 0;
            textChapterHolder.hide();
            subChapterHolder.updateToolbarTitle();

            return true;
        }

        // Runs for both the chapter-list and book-list cases, so the book selection is cleared
        // before either exit.
        toolbarHolder.closeSearch();
        toolbarHolder.setBookFilter(true);
        chapterTitle = "";
        chapterId = 0;

        if (subChapterHolder.isShow()) {
            subChapterHolder.hide();
            return true;
        }

        hide();
        contentListener.onHideContent(false);

        return true;
    }
}
