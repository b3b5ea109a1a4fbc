package schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Results observed on the main scheduler reach the main looper, in order, and can be cancelled. */
@RunWith(RobolectricTestRunner.class)
public class MainLooperSchedulerTest {
    @Test
    public void deliversOnTheMainLooper() throws Exception {
        List<Integer> seen = new ArrayList<>();
        List<Boolean> onMain = new ArrayList<>();
        Observable.just(1, 2, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(MainLooperScheduler.getMainSchedulerSafe())
                .subscribe(value -> {
                    seen.add(value);
                    onMain.add(Looper.myLooper() == Looper.getMainLooper());
                });
        for (int i = 0; i < 50 && seen.size() < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of(1, 2, 3), seen);
        assertTrue(onMain.stream().allMatch(Boolean::booleanValue));

        List<Integer> cancelled = new ArrayList<>();
        MainLooperScheduler.getMainSchedulerSafe()
                .scheduleDirect(() -> cancelled.add(1), 10, java.util.concurrent.TimeUnit.MILLISECONDS)
                .dispose();
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(cancelled.isEmpty());
    }
}
