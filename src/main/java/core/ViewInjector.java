/*
 * Fills fields marked @ViewInject with the views whose ids they name, looking them up in the
 * activity's content or in a given root. It walks the target's class and then its superclasses,
 * stopping at the first class whose name starts with android. or java.
 */
package core;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Sets every field annotated with @ViewInject(R.id.x) to the view with that id: from the activity's
 * content, or from a given root view for holders, fragments and pages. Fields declared in the
 * target's superclasses are set too, up to the framework classes.
 */
public class ViewInjector {

	public static void inject(Activity activity) {
		inject(activity, activity, null);
	}

	public static void inject(Object target, View root) {
		inject(target, null, root);
	}

	private static void inject(Object target, Activity activity, View root) {
		for (Class<?> c = target.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null) {
					continue;
				}
				// An id that is not found yields null, which is still assigned; the root form
				// needs a non-null root.
				View view = activity != null ? activity.findViewById(viewInject.value()) : root.findViewById(viewInject.value());
				// Needed so private fields can be set.
				field.setAccessible(true);
				try {
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("cannot inject " + field, e);
				}
			}
		}
	}

	private static boolean isFrameworkClass(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}
}
