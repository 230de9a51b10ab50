/*
 * Keeps one process-wide registry of action containers, keyed by the simple class name of each. It
 * hands a container out only while that container allows access, and it can close and drop all of
 * them at once. Callers reach the registry through get().
 */
package com.selvora.mobile;

import com.selvora.game.sdk.base.IActionContainer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ActionContainerSet {

	private Map<String, IActionContainer> actionContainers;
	private static ActionContainerSet actionContainerSet;

	private ActionContainerSet() {
		super();
		actionContainers = new HashMap<String, IActionContainer>();
	}

	public static ActionContainerSet get() {
		synchronized (ActionContainerSet.class) {
			if (null == actionContainerSet) {
				actionContainerSet = new ActionContainerSet();
			}
		}
		return actionContainerSet;
	}

	/**
	 * A second container of the same class replaces the first, because both share one key;
	 * remove() likewise drops whichever instance of that class is stored.
	 */
	public void add(IActionContainer container) {
		actionContainers.put(container.getClass().getSimpleName(), container);
	}

	public void remove(IActionContainer container) {
		actionContainers.remove(container.getClass().getSimpleName());
	}

	/**
	 * Returns null when nothing is stored under name or when allowAccess() is false.
	 */
	public <T extends IActionContainer> T take(String name) {
		IActionContainer container = actionContainers.get(name);
		if (null != container && !container.allowAccess()) {
			container = null;
		}
		return (T) container;
	}

	public void closeAll() {
		if (null != actionContainers) {
			// Closing a snapshot lets a close() that calls remove() run without breaking the loop;
			// a failing close() is logged and the rest still run.
			Map<String, IActionContainer> copyActionContainers = new HashMap<String, IActionContainer>(actionContainers);
			Iterator<Map.Entry<String, IActionContainer>> iterator = copyActionContainers.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, IActionContainer> entry = iterator.next();
				IActionContainer container = entry.getValue();
				if (null != container) {
					try {
						container.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			actionContainers.clear();
		}
	}

}
