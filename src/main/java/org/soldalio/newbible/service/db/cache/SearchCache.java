/*
 * Keeps the last search result, list position and search type across screens; the result list is
 * stored and returned by reference. Starts as an empty list, position 0 and SearchType.ALL.
 */
package org.soldalio.newbible.service.db.cache;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.model.SearchType;

public class SearchCache {
    /**
     * Raw List, so callers decide the element type and cast on read.
     */
    private List searchResult = new ArrayList<>();
    private int listPosition;
    private SearchType searchType = SearchType.ALL;

    private SearchCache() {
    }

    public static SearchCache getInstance() {
        return SearchCache.SingletonHelper.INSTANCE;
    }

    public int getListPosition() {
        return listPosition;
    }

    public List getSearchResult() {
        return searchResult;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public void setSearchResult(List searchResult) {
        this.searchResult = searchResult;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    private static class SingletonHelper {
        private static final SearchCache INSTANCE = new SearchCache();
    }
}
