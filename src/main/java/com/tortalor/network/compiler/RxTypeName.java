/*
 * Holds JavaPoet names for RxJava 2 and RxAndroid types, so generated code can reference them
 * without loading them.
 */
package com.tortalor.network.compiler;

import com.squareup.javapoet.ClassName;

/**
 * Type names for rx classes.
 */
public class RxTypeName {
    public final static ClassName observableTransformerName = ClassName.get("io.reactivex", "ObservableTransformer");

    public final static ClassName singleTransformerName = ClassName.get("io.reactivex", "SingleTransformer");

    public final static ClassName schedulersName = ClassName.get("io.reactivex.schedulers", "Schedulers");

    /**
     * RxAndroid's main-thread scheduler.
     */
    public final static ClassName androidSchedulersName = ClassName.get("io.reactivex.android.schedulers", "AndroidSchedulers");
}
