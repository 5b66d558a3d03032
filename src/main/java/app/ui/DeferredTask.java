package app.ui;

import android.webkit.WebView;

import executor.TaskExecutor;
import task.TaskRunnable;
import work.WorkController;

/**
 * Runnable with two variants selected by {@code mode}:
 * <ul>
 *   <li>{@code mode 0} – loads a no-op JavaScript URL into a WebView.</li>
 *   <li>any other mode – hands a follow-up task to the target's executor.</li>
 * </ul>
 */
public final class DeferredTask implements Runnable {

    /**
     * 0 runs the WebView load; any other value queues follow-up work.
     */
    public final int mode; // selects which task to execute
    public final Object target; // the WebView (mode 0) or a WorkController (other modes)

    public DeferredTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // "javascript:void(0)" is a no-op URL – the WebView simply executes an empty JS statement
                ((WebView) this.target).loadUrl("javascript:void(0)");
                return;

            default:
                WorkController controller = (WorkController) this.target;

                // The task gets mode 4 and the controller, and runs on the controller's executor,
                // which must be a TaskExecutor.
                TaskRunnable task = new TaskRunnable(4, controller);
                TaskExecutor handler = (TaskExecutor) controller.executor;
                handler.execute(task);
                return;
        }
    }
}
