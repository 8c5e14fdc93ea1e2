// Stand-in for the Doodle library (cn.hzw.doodle, not served by Maven here): callbacks of a DoodleView.
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {
    /** The board has its size and can be drawn on. */
    void onReady(IDoodle doodle);

    /** save() rendered the board into bitmap; run saveFinish when done with it. */
    void onSaved(IDoodle doodle, Bitmap bitmap, Runnable saveFinish);
}
