/*
 * Marker annotation for fields. It is kept at runtime so reflection can find it, and it carries no
 * values.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD,})
@Retention(RetentionPolicy.RUNTIME)
public @interface BindField {}
