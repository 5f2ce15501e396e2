/*
 * Runs an action on the main thread again and again, waiting delays[index] before each run.
 * scheduleNext posts the task and moves index on; run invokes the action and schedules again. With
 * delays {1000, 5000} and stopAtEnd false, the waits are 1000, 5000, 5000 and so on. With
 * stopAtEnd true, the action runs once after each delay, and the run that finds every delay used
 * stops without calling the action.
 */
package app.device2;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class RepeatingTask implements Runnable {
    @NotNull
    public final Function1<RepeatingTask, Unit> action;
    @NotNull
    public final Long[] delays;
    @NotNull
    public final Handler handler;
    public int index;
    public boolean running;
    public final boolean stopAtEnd;

    @Override
    public void run() {

        if (this.index >= this.delays.length) {

            // When stopAtEnd is true, the task stops once every delay has been used; otherwise the
            // last delay is used again for good.
            if (stopAtEnd) {
                handler.removeCallbacks(this);
                this.running = false;
                return;
            }
            //这一行的意思就是：！！把最后一个延迟重复。
            this.index = this.delays.length - 1;
        }

        action.invoke(this);

        scheduleNext();

    }

    public RepeatingTask(@NotNull Function1<? super RepeatingTask, Unit> action, @NotNull Long[] delays, boolean stopAtEnd) {
        this.action = (Function1<RepeatingTask, Unit>) action;
        this.delays = delays;
        this.stopAtEnd = stopAtEnd;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Needs index inside delays; run() pulls it back to the last delay before calling here.
     */
    public final void scheduleNext() {
        long delay = delays[index];

        handler.postDelayed(this, delay);

        //下一次延迟的index。
        index++;
    }

}
