/*
 * Pairs a Text with either a TextSpan or an ActionType, depending on which constructor is used,
 * and the field that constructor does not set stays null.
 */
package org.soldalio.newbible.model;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;

/**
 * Класс для работы с выделяемым текстом и его подстветкой
 */
public class TextViewModel {

    private TextSpan textSpan;
    private Text text;
    private ActionType actionType;

    /**
     * Leaves actionType null, so getActionType returns null for objects built here.
     */
    public TextViewModel(TextSpan textSpan, Text text) {
        this.textSpan = textSpan;
        this.text = text;
    }

    /**
     * Leaves textSpan null, so getTextSpan returns null for objects built here.
     */
    public TextViewModel(ActionType actionType, Text text) {
        this.actionType = actionType;
        this.text = text;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public Text getText() {
        return text;
    }

    public TextSpan getTextSpan() {
        return textSpan;
    }
}
