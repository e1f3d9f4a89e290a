/*
 * Accepts background or network call runnables; Java picks the overload from the argument's static
 * type.
 */
package com.elvatec.said.util;

import com.elvatec.said.network.BackgroundCallRunnable;
import com.elvatec.said.network.NetworkCallRunnable;

public interface BackgroundExecutor {
	<R> void execute(BackgroundCallRunnable<R> runnable);
	<R> void execute(NetworkCallRunnable<R> runnable);
}
