/*
 * Marker type for the background music service; it declares no methods.
 */
package com.daltevex.frutiverse.client.service;

public interface MusicService {

}
