/*
 * Runs Tasks against a millisecond clock that starts at zero and moves only when step is called.
 * Tasks scheduled from any thread wait in newTasks until the start of the next step. Due tasks
 * then run, and finished ones are either rescheduled through scheduleTask or disposed.
 */
package com.daltevex.gamecore.timer;

import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.List;

public class TaskTimer implements Disposable {

	private long time = 0;
	private final List<Task> tasks = new ArrayList<>(), newTasks = new ArrayList<>(), repeatedTasks = new ArrayList<>();

	public void step(float timeStep) {
		// The cast truncates, so a step of 0.0166 seconds advances time by 16 rather than 16.6.
		time += (long) (timeStep * 1000);
		scheduleNewTasks();
		executeTasks();
		// Repeats go back into newTasks, so a repeating task runs at most once per step, even with
		// a zero interval.
		scheduleRepeatedTasks();
	}

	private void scheduleNewTasks() {
		synchronized (newTasks) {
			tasks.addAll(newTasks);
			newTasks.clear();
		}
	}

	private void executeTasks() {
		synchronized (tasks) {
			List<Task> toRemove = new ArrayList<>();
			for (Task task : tasks) {
				if (task.executeTime <= time) {
					task.execute(time);
					toRemove.add(task);
					repeatedTasks.add(task);
				}
				if (task.isCanceled()) {
					toRemove.add(task);
				}
			}

			tasks.removeAll(toRemove);
		}
	}

	private void scheduleRepeatedTasks() {
		for (Task task : repeatedTasks) {
			if (task.repeatCount > 0) {
				// Each run lowers the count by one, so repeatCount n gives n + 1 runs. With 2, the
				// task runs, then runs again at 1 and at 0, and is disposed.
				scheduleTask(task, task.intervalSeconds, task.intervalSeconds, task.repeatCount - 1);
			}
			else if (task.repeatCount == -1) {
				scheduleTask(task, task.intervalSeconds, task.intervalSeconds, -1);
			}
			else {
				task.dispose();
			}
		}
		repeatedTasks.clear();
	}

	@Override
	public void dispose() {
		for (Task task : tasks) {
			task.dispose();
		}
	}

	public void scheduleTask(Task task) {
		scheduleTask(task, 0, 0, 0);
	}

	public void scheduleTask(Task task, float delaySeconds) {
		scheduleTask(task, delaySeconds, 0, 0);
	}

	public void scheduleTask(Task task, float delaySeconds, float intervalSeconds) {
		// A repeatCount of -1 repeats until the task is canceled.
		scheduleTask(task, delaySeconds, intervalSeconds, -1);
	}

	public void scheduleTask(Task task, float delaySeconds, float intervalSeconds, int repeatCount) {

		task.executeTime = (long) (time + delaySeconds * 1000f);
		task.intervalSeconds = intervalSeconds;
		task.repeatCount = repeatCount;
		task.setCanceled(false);
		task.setScheduled(true);

		synchronized (newTasks) {
			newTasks.add(task);
		}
	}

}
