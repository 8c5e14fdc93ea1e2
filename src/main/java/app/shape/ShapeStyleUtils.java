/*
 * Holds two static methods that each take an IShapeDrawableStyleable and return an int, keeping no
 * state.
 */
package app.shape;

import com.hjq.shape.styleable.IShapeDrawableStyleable;

/**
 * shape 样式工具类
 */
public final class ShapeStyleUtils {

    public static int getShapeSolidColor(IShapeDrawableStyleable styleable) {
        return 0;
    }

    public static int getShapeStrokeWidth(IShapeDrawableStyleable styleable) {
        return 0;
    }
}
