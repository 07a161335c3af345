/*
 * Turns Text rows into TextViewModel entries for an annimon Stream collect, one entry per marking
 * a text carries, in the order highlight, bookmark, underline, note. An optional folder id limits
 * each marking to those filed in that folder, checked per marking since each has its own folder
 * id.
 */
package org.soldalio.newbible.model.collector;

import com.annimon.stream.Collector;
import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Supplier;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.TextViewModel;

public class TextCollector implements Collector<Text, List<TextViewModel>, List<TextViewModel>> {

    /**
     * A negative value means no filter: the no-argument constructor leaves -1, so isFolder accepts
     * every folder.
     */
    private long folderId = -1L;

    public TextCollector() {
    }

    public TextCollector(long folderId) {
        this.folderId = folderId;
    }

    private boolean isFolder(long nodeFolderId) {
        return folderId < 0 || folderId == nodeFolderId;
    }

    @Override
    public BiConsumer<List<TextViewModel>, Text> accumulator() {
        return (list, text)->{
            // The four checks are independent, so one Text with both a highlight and a note yields
            // two entries, each with its own ActionType.
            if (text.isHighlight() && isFolder(text.getHighlight_folder_id())) {
                list.add(new TextViewModel(ActionType.COLOR, text));
            }
            if (text.isBookmark() && isFolder(text.getBookmark_folder_id())) {
                list.add(new TextViewModel(ActionType.BOOKMARK, text));
            }
            if (text.isUnderline() && isFolder(text.getUnderline_folder_id())) {
                list.add(new TextViewModel(ActionType.UNDERLINE, text));
            }
            if (text.isNote() && isFolder(text.getNote_folder_id())) {
                list.add(new TextViewModel(ActionType.NOTE, text));
            }
        };
    }

    @Override
    public Function<List<TextViewModel>, List<TextViewModel>> finisher() {
        return list -> list;
    }

    @Override
    public Supplier<List<TextViewModel>> supplier() {
        return ArrayList::new;
    }
}
