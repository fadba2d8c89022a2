/*
 * Draws a shield sprite centred on a ship whenever its shield is active, sized once at
 * construction from the ship's shield size.
 */
package com.daltevex.frutiverse.client.graphics.renderer.ship;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.gamecore.config.GameConstantsService;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;

public class ShieldRenderer {
    private final AssetsService assetsService;
    private final GameConstantsService constantsService;
    private final ClientShip ship;
    private final Sprite shield;

    public ShieldRenderer(ClientShip ship) {
        assetsService = ContextManager.getAssetsService();
        constantsService = ContextManager.getConstantsService();
        this.ship = ship;

        shield = new Sprite(assetsService.getTexture("textures/ship/shield.png"));
        // shieldSize acts as a radius: the sprite is twice that on each side, in pixels. The size
        // is fixed here, so later changes to shieldSize are not picked up.
        shield.setSize(2 * ship.shieldSize * getMToPx(), 2 * ship.shieldSize * getMToPx());
        shield.setOriginCenter();
    }

    public void render(SpriteBatch batch, float timeStep) {
        // An inactive shield draws nothing, and the sprite keeps its last position.
        if (!ship.isShieldActive()) return;

        Vector2 pos = ship.getPosition();
        shield.setOriginBasedPosition(pos.x * getMToPx(), pos.y * getMToPx());
        shield.draw(batch);
    }

    private float getMToPx() {
        return constantsService.getMToPx();
    }
}
