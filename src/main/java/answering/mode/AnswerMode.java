/*
 * Names three answering modes, NORMAL, FAVORITE and ERROR_BOOK, and nothing else.
 */
package answering.mode;

public enum AnswerMode {
    NORMAL, FAVORITE, ERROR_BOOK
}
