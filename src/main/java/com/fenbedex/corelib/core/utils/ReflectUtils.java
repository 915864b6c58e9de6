/*
 * Reflection helpers that create instances and look up and call declared methods, turning on
 * setAccessible so non-public members work. newInstance and getMethod swallow every failure and
 * return null, and they log it only when CoreConfig.DEBUG was true at class load. invokeMethod
 * finds its method through getMethod but rethrows invocation failures as IllegalArgumentException
 * carrying the method name. invokeMethodByArgs works out parameter types from the arguments before
 * delegating to invokeMethod.
 */
package com.fenbedex.corelib.core.utils;

import android.util.Log;

import com.fenbedex.corelib.core.CoreConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtils {

  private static final boolean debugEnabled = CoreConfig.DEBUG;

  public static Object newInstance(Class<?> clz, Class<?>[] paramTypes,
      Object[] paramValues) {
    try {
      Constructor<?> c = clz.getDeclaredConstructor(paramTypes);
      c.setAccessible(true);
      return c.newInstance(paramValues);
    } catch (Exception e) {
      if (debugEnabled) {
        Log.w("LeReflectUtils", "newInstance Exception", e);
      }
    } catch (Error e) {
      if (debugEnabled) {
        Log.w("LeReflectUtils", "newInstance Error", e);
      }
    }
    return null;
  }

  /**
   * Only methods declared directly on clz are found, not inherited ones, because getDeclaredMethod
   * is used.
   */
  public static Method getMethod(Class<?> clz, String mName , Class<?>... paramClz) {
    try {
      Method m = clz.getDeclaredMethod(mName, paramClz);
      m.setAccessible(true);
      return m;
    } catch (Exception e) {
      if (debugEnabled) {
        Log.w("LeReflectUtils", "getMethod Exception", e);
      }
    } catch (Error e) {
      if (debugEnabled) {
        Log.w("LeReflectUtils", "getMethod Error", e);
      }
    }
    return null;
  }

  public static boolean invokeMethod(Object target, String mName,
      Class<?>[] paramTypes, Object[] params, Object[] result) {
    boolean invoke = false;
    if (target != null) {
      // Only the target's runtime class is searched, so a method declared on a superclass counts
      // as not found and the call returns false.
      Method m = getMethod(target.getClass(), mName, paramTypes);
      if (m != null) {
        m.setAccessible(true);
        Object r;
        try {
          r = m.invoke(target, params);
          if (result != null && result.length > 0) {
            result[0] = r;
          }
          invoke = true;
        } catch (IllegalAccessException e) {
          throw new IllegalArgumentException(mName, e);
        } catch (InvocationTargetException e) {
          throw new IllegalArgumentException(mName, e);
        } catch (ExceptionInInitializerError e) {
          throw new IllegalArgumentException(mName, e);
        }
      } else {
        if (debugEnabled) {
          Log.w("LeReflectUtils", mName + " not found.");
        }
        invoke = false;
      }
    }
    return invoke;
  }

  public static boolean invokeMethodByArgs(Object target, String mName,
      Object[] params, Object[] result) {
    // Runtime classes must match the declared types exactly: an Integer argument gives
    // Integer.class, which does not match an int parameter, and a null argument leaves a null
    // entry.
    Class<?>[] paramTypes = params == null ? null : new Class<?>[params.length];
    if (params != null) {
      for (int i = 0; i < params.length; i++) {
        paramTypes[i] = params[i] == null ? null : params[i].getClass();
      }
    }
    return invokeMethod(target, mName, paramTypes, params, result);
  }

}
