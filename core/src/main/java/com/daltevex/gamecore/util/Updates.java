package com.daltevex.gamecore.util;

import com.daltevex.gamecore.utils.Executor;
import com.daltevex.gamecore.utils.ReadWriteList;

public class Updates {
	private ReadWriteList<Executor> updates = new ReadWriteList<>();

	public void execute() {
		if (!updates.isEmpty()) {
			// The list is swapped out before running, so updates added during execution run on the
			// next call, not this one.
			// add holds the same monitor, so no add can land in the old list after it is run.
			ReadWriteList<Executor> current;
			synchronized (this) {
				current = updates;
				updates = new ReadWriteList<>();
			}
			current.forEach(Executor::execute);
		}
	}

	public synchronized void add(Executor update) {
		updates.add(update);
	}
}
