/*
 * Carries three values set once by the constructor: a next position, a page number and a flag,
 * readable through getters with no way to change them afterwards.
 */
package org.soldalio.newbible.event;

public class SoundNextVerseEvent {
    private int nextPosition;
    private int page;
    private boolean nextPage;

    public SoundNextVerseEvent(int nextPosition, int page, boolean nextPage) {
        this.nextPage = nextPage;
        this.page = page;
        this.nextPosition = nextPosition;
    }

    public int getNextPosition() {
        return nextPosition;
    }

    public int getPage() {
        return page;
    }

    public boolean isNextPage() {
        return nextPage;
    }
}
