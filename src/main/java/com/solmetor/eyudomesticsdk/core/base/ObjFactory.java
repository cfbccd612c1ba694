/*
 * Checks by name whether a class can be loaded, and creates instances through the no-argument
 * constructor.
 */
package com.solmetor.eyudomesticsdk.core.base;

/**
 * 按类名判断/创建对象（插件类可能不在包内）
 */
public class ObjFactory {

    public static boolean isHaveClass(String className) {
        try {
            // Catching Throwable also turns linkage and initializer errors into false.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static Object create(Class<?> clazz) throws Exception {
        return clazz.newInstance();
    }
}
