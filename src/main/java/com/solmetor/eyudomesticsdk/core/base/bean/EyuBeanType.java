/*
 * Marker interface with no methods, which tags bean classes.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

public interface EyuBeanType {

}
