// Stand-in for the Doodle library (cn.hzw.doodle, not served by Maven here): the board a listener is handed, with its pen size.
package cn.hzw.doodle.core;

public interface IDoodle {
    /** The board's base unit for pen sizes, in pixels. */
    float getUnitSize();

    /** Sets the pen width in pixels. */
    void setSize(float size);
}
