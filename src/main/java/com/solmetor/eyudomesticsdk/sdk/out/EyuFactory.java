/*
 * Hands out one shared IEyu, built lazily as an EyuImp; create itself returns a fresh EyuImp on
 * each call.
 */
package com.solmetor.eyudomesticsdk.sdk.out;

public class EyuFactory {

    public volatile static IEyu instance;
    public static IEyu create() {
        return new EyuImp();
    }

    public static IEyu getInstance(){
        synchronized(EyuFactory.class){
            if(instance == null){
                instance = create();
            }
        }
        return instance;
    }
}
