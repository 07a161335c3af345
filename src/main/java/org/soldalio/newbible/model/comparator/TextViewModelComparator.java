/*
 * Sorts text view models newest first by creation date, reading the date that matches each model's
 * marking type.
 */
package org.soldalio.newbible.model.comparator;

import java.util.Comparator;

import org.soldalio.newbible.model.TextViewModel;

public class TextViewModelComparator implements Comparator<TextViewModel> {

    private long getDateCreate(TextViewModel textViewModel) {
        Long dateCreate;
        // With no action type the date comes from the model's text span; otherwise it comes from
        // the Text field for that marking.
        if (textViewModel.getActionType() == null) {
            dateCreate = textViewModel.getTextSpan().getDate();
        } else {
            switch (textViewModel.getActionType()) {
                case COLOR:
                    dateCreate = textViewModel.getText().getHighlight_date();
                    break;
                case BOOKMARK:
                    dateCreate = textViewModel.getText().getBookmark_date();
                    break;
                case UNDERLINE:
                    dateCreate = textViewModel.getText().getUnderline_date();
                    break;
                case NOTE:
                    dateCreate = textViewModel.getText().getNote_date();
                    break;
                // Action types other than these four get date 0.
                default:
                    return 0;
            }
        }
        return dateCreate;
    }

    @Override
    public int compare(TextViewModel textViewModel1, TextViewModel textViewModel2) {
        long date1 = getDateCreate(textViewModel1);
        long date2 = getDateCreate(textViewModel2);
        // Arguments are swapped, so a date of 200 sorts before 100, giving descending order.
        return Long.valueOf(date2).compareTo(date1);
    }
}
