/*
 * Exposes a numeric id, which ListUtils.getIdsList collects.
 */
package com.daltevex.gamecore.util;

public interface IdProvider {
	long getId();
}
