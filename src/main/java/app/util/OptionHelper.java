/*
 * A plain holder with public mutable fields and no behaviour; callers fill and read them directly.
 */
package app.util;

/**
 * Items of the small option grids: a label, the content shown for it and whether it is selected.
 */
public class OptionHelper {

    public static class Option {
        public String label;
        public String content;
        public boolean selected;
    }
}
