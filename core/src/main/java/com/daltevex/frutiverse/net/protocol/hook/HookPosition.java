package com.daltevex.frutiverse.net.protocol.hook;

/**
 * Registered with Kryo only; hook positions travel as LocationSnapshot in the dynamic snapshot.
 */
public class HookPosition {
}
