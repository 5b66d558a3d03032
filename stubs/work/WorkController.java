// Stand-in for a library type that only DeferredTask, which no job runs, names.
package work;

public final class WorkController {
	public Object executor;
}
