// Stand-in for the Doodle library (cn.hzw.doodle, not served by Maven here): a pen colour.
package cn.hzw.doodle;

public class DoodleColor {
    final int color;

    public DoodleColor(int color) {
        this.color = color;
    }
}
