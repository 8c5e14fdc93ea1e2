// Stand-in for the shape view library (not served by Maven here): the styleable type that the
// app's style helpers take; they read nothing from it.
package com.hjq.shape.styleable;

public interface IShapeDrawableStyleable {
}
