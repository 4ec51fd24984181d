/*
 * Finds and calls a static getService method by reflection, starting at a given class and walking
 * up its superclasses until one declares it with the exact parameter types.
 * Class.getDeclaredMethod is looked up once in the static block and, when that lookup succeeded,
 * is called reflectively; otherwise it is called directly. Every failure is rethrown unchecked
 * through sneakyThrow.
 */
package app.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 反射类工具类.
 * <p>Java反射机制 {@link Method#invoke(Object, Object...)}
 * 可以直接调用任意对象的方法.</p>
 * */
public final class ClassInvoker {
  
  /** Class getDeclaredMethod. */ 
  
  public static final Method getDeclaredMethodHandle;
 
  
  /** Class forName. */ 
  
  public static final Method forNameHandle; 

   static {
     // A handle whose lookup throws stays null, and invokeService then calls getDeclaredMethod
     // directly.
     Method tmpGetMethod = null;
     Method tmpForName = null;
    try {
     tmpGetMethod = Class.class.getDeclaredMethod("getDeclaredMethod", new Class[] {
              String.class, Class[].class });
     Class.class.getDeclaredMethod("forName", new Class[] {String.class });
     tmpForName = Class.class.getDeclaredMethod("forName", new Class[] {
               String.class, boolean.class, ClassLoader.class });
    } catch (Exception e) { /* ignored. */ }
    getDeclaredMethodHandle = tmpGetMethod;
    forNameHandle = tmpForName;  
  }
   
   /**
   * 反射调用类(或其父类)中的静态方法 getService.
   * 
   * @param clz 起始查找的类
   * @param type 参数类型
   * @param value 参数值
   * @return 返回执行结果
   * */
  
   public static Object invokeService(Class clz, Class[] type, Object[] value) {
    try {
      if (clz == null) 
         throw new NullPointerException("ClassInvoker: Invoke class is null.");  
     Method method = null;
        do {
            // Only methods declared on clz itself are searched here, so an inherited getService is
            // reached by the superclass walk.
            try { method = (null != getDeclaredMethodHandle ? 
                            (Method) getDeclaredMethodHandle.invoke(clz, "getService", type) 
                          : clz.getDeclaredMethod("getService", type));
                  } 
         catch (NoSuchMethodException ee) {
                    // Once getSuperclass returns null past Object, method stays null and the loop
                    // ends.
                    clz = clz.getSuperclass();
                    if (clz != null) { continue; } else break;
             } catch (InvocationTargetException ite) {
                    // Errors raised inside the reflective lookup arrive wrapped. A missing method
                    // moves the search to the superclass; any other non-null cause is rethrown
                    // inside a RuntimeException.
                    if (ite.getTargetException() instanceof NoSuchMethodException) {
                      clz = clz.getSuperclass();
                      if (clz != null) { continue; } else break;
                    }
                    if (ite.getTargetException() != null) { 
                       throw new RuntimeException(ite.getTargetException()); }
                 // With no cause to unwrap, the wrapper itself is rethrown.
                 throw ite;
               }
            if (null != method) break;
        } while (true);  
        if (null == method)
           throw new NoSuchMethodException("getService "+Arrays.toString(type));
                         method.setAccessible(true); 
 
       // The receiver is null because getService is static; value must match type, and exceptions
       // it throws arrive wrapped in InvocationTargetException.
       return  method.invoke(null, value);
    } catch (Throwable t) {
       // The caught Throwable, checked or not, leaves unchanged, so callers see the
       // NoSuchMethodException from above without a wrapper.
       throw sneakyThrow(t);
    }
  }

  /** 不声明地抛出受检异常. */

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }

}
