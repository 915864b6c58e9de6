/*
 * Unit checks of the core library's building blocks under Robolectric: tasks that catch their own
 * exceptions, tasks that take a parameter, the two-way Callback, TaskExecutor's threading, and a
 * PreferenceValue stored through CoreLib. Each test collects what ran and compares it in one
 * assertion. The preference test inits CoreLib before it writes and clears ContextHolder at the
 * end.
 */
package com.fenbedex.corelib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.fenbedex.talkmoment.PrefsConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceValue;

/** The core library's basics: task hooks, callbacks, the executor, preferences. */
@RunWith(RobolectricTestRunner.class)
public class CoreLibTest {

    @Test
    public void tasksAndCallbacksHandOn() {
        List<Object> seen = new ArrayList<>();
        // If SafeRunnable let the exception out of run(), the test would fail here. Nothing is
        // added to seen, so the expected list starts with the typing task's param.
        new SafeRunnable() {
            @Override
            public void execute() {
                throw new IllegalStateException("caught by SafeRunnable");
            }
        }.run();

        // The typing task of the input bar: data set by the caller is the param its execute() reads.
        ParamTask typing = new ParamTask() {
            @Override
            public void execute() {
                seen.add(param);
            }
        };
        typing.data = "点评";
        typing.run();
        new BaseTask() {
            @Override
            public void execute() {
                seen.add("task");
            }
        }.run();

        // Implementers override one of onResult / onCallback; calling the other reaches it.
        new Callback<String>() {
            @Override
            public void onCallback(Object o) {
                seen.add("callback " + o);
            }
        }.onResult("a");
        new Callback<String>() {
            @Override
            public void onResult(String s) {
                seen.add("result " + s);
            }
        }.onCallback("b");
        // The order is the order of the calls above: the param, the plain task, then each callback
        // routed to the method its subclass overrides.
        assertEquals(List.of("点评", "task", "callback a", "result b"), seen);
    }

    @Test
    public void executorRunsOffTheCallerAndABlockedTaskDoesNotStallTheNext() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // Each task counts it down once, so it reaches zero only if the second task runs while the
        // first still blocks on release.
        CountDownLatch second = new CountDownLatch(2);
        // A one-slot array, so the lambda can hand its thread back to the test.
        Thread[] worker = new Thread[1];
        TaskExecutor.execute(() -> {
            worker[0] = Thread.currentThread();
            second.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        TaskExecutor.execute(second::countDown);
        assertTrue("the second task ran while the first is blocked", second.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), worker[0]);
        // Unblocks the first task so its worker is not left waiting after the test.
        release.countDown();
    }

    @Test
    public void preferenceValueStoresThroughCoreLib() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        CoreLib.init(activity.getPackageName(), activity, PrefsConfig.getPrefsFactory(), null, false);
        // Writes under the key user_id, with 0 as the default when nothing is stored.
        new PreferenceValue(ValueType.INTEGER, "user_id", 0).setValue(10005);
        CoreLib.release();
        // A new PreferenceValue read after CoreLib.release() still sees the value, and the raw
        // SharedPreferences file under that name holds it too.
        assertEquals(10005, new PreferenceValue(ValueType.INTEGER, "user_id", 0).getInt());
        assertEquals(10005, activity.getSharedPreferences("com_fenbedex_talkmoment_sp", Context.MODE_PRIVATE)
                .getInt("user_id", 0));
        ContextHolder.clear();
    }
}
