/*
 * Generic factory contract: create builds a bean of type T from a Context.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import android.content.Context;

public interface EyuBeanFactory<T extends EyuBeanType> {

    T create(Context context);
}
