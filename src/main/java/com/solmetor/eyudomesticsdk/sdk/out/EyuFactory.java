package com.solmetor.eyudomesticsdk.sdk.out;

public class EyuFactory {

    public volatile static IEyu starpyImpl;
    public static IEyu create() {
        return new EyuImp();
    }

    /**
     * Creates one shared EyuImp on first use; every call takes the class lock.
     */
    public static IEyu getInstance(){
        synchronized(EyuFactory.class){
            if(starpyImpl == null){
                starpyImpl = create();
            }
        }
        return starpyImpl;
    }
}
