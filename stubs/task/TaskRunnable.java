// Stand-in for a library type that only DeferredTask, which no job runs, names.
package task;

import work.WorkController;

public final class TaskRunnable implements Runnable {
	public final int mode;
	public final WorkController controller;

	public TaskRunnable(int mode, WorkController controller) {
		this.mode = mode;
		this.controller = controller;
	}

	public void run() {
	}
}
