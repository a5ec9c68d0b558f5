/*
 * Checks which threads SchedulerTransformer's four transformers subscribe and deliver on, with the
 * main-thread scheduler pointed at a named test thread.
 */
package com.tortalor.network;

import java.util.concurrent.Executors;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SchedulerTransformerTest {

    @BeforeClass
    public static void pointMainThreadAtTestScheduler() {
        // Runs once before any test so RxAndroid's main-thread scheduler is initialized as a
        // single thread named test-main, giving the receiving side a known name to match.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(
                init -> Schedulers.from(Executors.newSingleThreadExecutor(r -> new Thread(r, "test-main"))));
    }

    /** 订阅线程 -> 接收线程 */
    private static String threads(ObservableTransformer<String, String> transformer) {
        // fromCallable records the subscribing thread, and the map after compose appends the
        // thread that receives, giving for example test-main -> test-main.
        return Observable.fromCallable(() -> Thread.currentThread().getName())
                .compose(transformer).map(name -> name + " -> " + Thread.currentThread().getName()).blockingFirst();
    }

    private static String threads(SingleTransformer<String, String> transformer) {
        return Single.fromCallable(() -> Thread.currentThread().getName())
                .compose(transformer).map(name -> name + " -> " + Thread.currentThread().getName()).blockingGet();
    }

    @Test
    public void transformersSubscribeAndDeliverOnTheirSchedulers() {
        // RxCachedThreadScheduler-N is how the io scheduler names its worker threads; \d+ accepts
        // any worker number.
        assertTrue(threads(SchedulerTransformer.<String>schedulers()).matches("RxCachedThreadScheduler-\\d+ -> test-main"));
        assertTrue(threads(SchedulerTransformer.<String>singleSchedulers()).matches("RxCachedThreadScheduler-\\d+ -> test-main"));
        assertEquals("test-main -> test-main", threads(SchedulerTransformer.<String>main()));
        assertEquals("test-main -> test-main", threads(SchedulerTransformer.<String>singleMain()));
    }
}
