/*
 * Contract for per-frame camera movement and for switching focus between ship and fruit.
 */
package com.daltevex.frutiverse.client.service;

public interface CameraPositionUpdater {

    void update(float timeStep);

    void resetPosition();

    void focusShip();

    void focusFruit();

}
