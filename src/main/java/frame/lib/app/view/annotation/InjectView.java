/*
 * Kept at runtime because ViewInjector reads value() by reflection.
 */
package frame.lib.app.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标出由 ViewInjector 按 id 注入的视图字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
	int value();
}
