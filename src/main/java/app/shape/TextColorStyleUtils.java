/*
 * Holds one static method that maps an ITextColorStyleable to an int, keeping no state.
 */
package app.shape;

import com.hjq.shape.styleable.ITextColorStyleable;

/**
 * 文字颜色样式工具类
 */
public final class TextColorStyleUtils {

    public static int getTextColorState(ITextColorStyleable styleable) {
        return 0;
    }
}
