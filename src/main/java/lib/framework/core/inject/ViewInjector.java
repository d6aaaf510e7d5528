/*
 * Walks the target's class and each superclass up to, but not including, Object, setting every
 * @InjectView field to root.findViewById of its id.
 */
package lib.framework.core.inject;

import android.view.View;

import frame.lib.app.view.annotation.InjectView;

import java.lang.reflect.Field;

/**
 * 把 root 里的视图按 @InjectView 的 id 注入到 target 的字段
 */
public class ViewInjector {
	public static void inject(Object target, View root) {
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				InjectView inject = field.getAnnotation(InjectView.class);
				if (inject != null) {
					// Needed so that private fields can be set as well.
					field.setAccessible(true);
					try {
						field.set(target, root.findViewById(inject.value()));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
