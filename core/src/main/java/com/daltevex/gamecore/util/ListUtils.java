/*
 * Converts collections. getOptions copies items into a libGDX Array, presized and in iteration
 * order; getIdsList maps IdProvider items to their ids in stream order.
 */
package com.daltevex.gamecore.util;

import com.badlogic.gdx.utils.Array;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class ListUtils {

	private ListUtils() {
		// Do nothing
	}

	public static <T> Array<T> getOptions(Collection<T> items) {
		Array<T> array = new Array<>(items.size());
		items.forEach(array::add);
		return array;
	}

	public static <T extends IdProvider> List<Long> getIdsList(Collection<T> items) {
		return items.stream().map(IdProvider::getId).collect(Collectors.toList());
	}
}
