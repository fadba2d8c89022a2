/*
 * Draws a laser beam from a ship to where its energy weapon reaches, each frame while the weapon
 * is firing. getTarget picks the end point, either the calculator's hit or the aim point clipped
 * to the upgraded range. render then stretches and rotates one sprite between the ship and that
 * point, converting metres to pixels.
 */
package com.daltevex.frutiverse.client.graphics.renderer.ship;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.client.ship.weapon.EnergyWeaponDescription;
import com.daltevex.frutiverse.core.space.physic.LaserHit;
import com.daltevex.frutiverse.core.space.physic.LaserTargetCalculator;
import com.daltevex.frutiverse.core.upgrade.ShipUpgradeType;
import com.daltevex.gamecore.config.GameConstantsService;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;

public class LaserWeaponRenderer {
    private final AssetsService assetsService;
    private final GameConstantsService constantsService;
    private final ClientShip ship;
    private final LaserTargetCalculator targetCalculator;
    private final Sprite laser;

    public LaserWeaponRenderer(ClientShip ship) {
        assetsService = ContextManager.getAssetsService();
        constantsService = ContextManager.getConstantsService();
        this.ship = ship;
        // The calculator is bound to the level returned at construction, so every hit test this
        // renderer makes uses that level.
        targetCalculator = new LaserTargetCalculator(ContextManager.getService(SpaceService.class).getLevel());

        laser = new Sprite(assetsService.getTexture("textures/weapons/laser_fire.png"));
    }

    public void render(EnergyWeaponDescription weapon, SpriteBatch batch, float timeStep) {
        if (weapon.isFiring()) {
            Vector2 pos = ship.getPosition();
            Vector2 target = getTarget(weapon);
            Vector2 delta = target.cpy().sub(pos);
            // Beam length is the distance from ship to end point, and its thickness is a fixed 0.1
            // m; both are scaled to pixels.
            laser.setSize(delta.len() * getMToPx(), 0.1f * getMToPx());
            // With the origin at the left-middle edge, rotation pivots on the ship end of the
            // beam, and setOriginBasedPosition then pins that end on the ship.
            laser.setOrigin(0, laser.getHeight() / 2);
            laser.setRotation(delta.angle());
            laser.setOriginBasedPosition(pos.x * getMToPx(), pos.y * getMToPx());
            laser.draw(batch);
        }
    }

    private Vector2 getTarget(EnergyWeaponDescription weapon) {
        Vector2 target = ship.getTarget();
        Vector2 pos = ship.getPosition();
        float range = getRange(weapon);
        LaserHit hit = targetCalculator.calculate(pos, target, range);
        if (hit == null) {
            Vector2 delta = target.cpy().sub(pos);
            // When there is no hit, the aim is cut to range: pos (0,0), target (30,40) and range
            // 13 give the end point (7.8,10.4).
            delta.limit(range);
            return pos.cpy().add(delta);
        } else {
            return hit.getPosition();
        }
    }

    private float getMToPx() {
        return constantsService.getMToPx();
    }

    private float getRange(EnergyWeaponDescription weapon) {
        // Each MINING_RANGE level adds 10% of the base range, so base 10 at level 3 gives 13.
        return weapon.getRange() * (1 + ship.getUpgrades().getLevel(ShipUpgradeType.MINING_RANGE) * 0.1f);
    }
}
