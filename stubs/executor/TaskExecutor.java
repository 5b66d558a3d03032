// Stand-in for a library type that only DeferredTask, which no job runs, names.
package executor;

public final class TaskExecutor {
	public void execute(Runnable task) {
		task.run();
	}
}
