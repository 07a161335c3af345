/*
 * Orders verse view models for reading by comparing the Text each one wraps, one key after
 * another.
 */
package org.soldalio.newbible.model.comparator;

import java.util.Comparator;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.TextViewModel;

/**
 * Reading order: book (chapter ids follow the book order), then chapter number, then verse
 * position.
 */
public class ChapterTextComparator implements Comparator<TextViewModel> {

    @Override
    public int compare(TextViewModel textViewModel1, TextViewModel textViewModel2) {
        Text text1 = textViewModel1.getText();
        Text text2 = textViewModel2.getText();
        // Later keys only break ties. For example, chapter_id 3 sorts before chapter_id 4 whatever
        // their chapter numbers; chapter_num is compared only when the ids match, then position.
        // All three fields must be non-null.
        int result = text1.getChapter_id().compareTo(text2.getChapter_id());
        if (result == 0) {
            result = text1.getChapter_num().compareTo(text2.getChapter_num());
        }
        if (result == 0) {
            result = text1.getPosition().compareTo(text2.getPosition());
        }
        return result;
    }
}
