/*
 * Holds an executor, a TaskStore, a result callback and a TaskListener in final fields;
 * DispatchRunnable code 0 passes the whole object to listener.execute inside a ContainerTask.
 */
package app.dispatch;

import java.util.concurrent.Executor;

import store.TaskStore;

import guard.TaskListener;

public class TaskConfig {
	
	public final Executor executor;
	
	public final TaskStore store;
	
	public final ResultCallback callback;

    public final TaskListener listener;
	public TaskConfig(Executor executor2, TaskStore store2, ResultCallback callback2, TaskListener listener) {
		executor = executor2;
		store = store2;
		callback = callback2;
        this.listener = listener;
		}
	
}
