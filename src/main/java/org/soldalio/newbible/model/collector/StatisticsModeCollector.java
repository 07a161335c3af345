/*
 * Filters StatPage records by their chapter's mode inside an annimon Stream collect, gathering
 * matches into a new ArrayList that the finisher returns as it is.
 */
package org.soldalio.newbible.model.collector;

import com.annimon.stream.Collector;
import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Supplier;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.StatPage;
import org.soldalio.newbible.service.db.cache.ChapterCache;

public class StatisticsModeCollector implements Collector<StatPage, List<StatPage>, List<StatPage>> {

    private int mode;

    public StatisticsModeCollector(int mode) {
        this.mode = mode;
    }

    @Override
    public BiConsumer<List<StatPage>, StatPage> accumulator() {
        // Mode 0 keeps every page without a cache lookup; mode 1 keeps pages whose chapter mode is
        // exactly 1; mode 2 keeps chapter mode 2 or higher; any other mode keeps nothing. A page
        // in a mode-3 chapter passes only when mode is 0 or 2.
        return (statPages, statPage)->{
            if (mode == 0) {
                statPages.add(statPage);
                return;
            }
            Chapter chapter = ChapterCache.getInstance().getChapterById(statPage.getChapter_id());
            int chapterMode = chapter.getMode();

            if (chapterMode == 1 && mode == 1) {
                statPages.add(statPage);
                return;
            }

            if (chapterMode > 1 && mode == 2) {
                statPages.add(statPage);
            }
        };
    }

    @Override
    public Function<List<StatPage>, List<StatPage>> finisher() {
        return statPages -> statPages;
    }

    @Override
    public Supplier<List<StatPage>> supplier() {
        return ArrayList::new;
    }
}
