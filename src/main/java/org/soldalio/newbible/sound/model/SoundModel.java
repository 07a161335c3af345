package org.soldalio.newbible.sound.model;

import java.util.List;

import org.soldalio.newbible.dao.model.Text;

/**
 * One page to read aloud: its page position, the row to start from, the chapter's title and
 * number, and the page's rows (headings too) in page order.
 */
public class SoundModel {
    private int position;
    private int subPosition;
    private String chapter;
    private int subChapter;
    private List<Text> textList;

    public SoundModel(int position, int subPosition) {
        this.position = position;
        this.subPosition = subPosition;
    }

    public int getPosition() {
        return position;
    }

    public int getSubPosition() {
        return subPosition;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public int getSubChapter() {
        return subChapter;
    }

    public void setSubChapter(int subChapter) {
        this.subChapter = subChapter;
    }

    public List<Text> getTextList() {
        return textList;
    }

    public void setTextList(List<Text> textList) {
        this.textList = textList;
    }
}
