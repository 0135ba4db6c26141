/*
 * Callers make reflective members accessible only through IMPL.makeAccessible; IMPL is fixed once,
 * at class initialisation, with major version 8 getting the legacy helper and 9 the modern one.
 */
package app.reflect;

import platform.Platform;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionHelper {
	// implementation chosen by the platform's major version
	public static final ReflectionHelper IMPL =
			Platform.majorVersion < 9
					? new LegacyReflectionHelper()
					: new ModernReflectionHelper();

	public abstract void makeAccessible(AccessibleObject in);
}
