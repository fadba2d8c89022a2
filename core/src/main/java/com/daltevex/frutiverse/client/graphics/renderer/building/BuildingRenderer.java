/*
 * Base for building renderers: it sets their draw layer, builds sprites sized to the building, and
 * picks the concrete renderer from the building type.
 */
package com.daltevex.frutiverse.client.graphics.renderer.building;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.building.BuildingType;
import com.daltevex.gamecore.graphics.renderer.AbstractRenderer;

public abstract class BuildingRenderer extends AbstractRenderer<Building> {

    protected BuildingRenderer(Building building) {
        super(building);
        setZIdx(80);
    }

    protected Sprite createSprite(Building building, String tex) {
        Sprite sprite = new Sprite(assetsService.getTexture(tex));
        // Sized at twice the width and height, so a building of width 1.5 gets a sprite 3 metres
        // wide before getMToPx() scaling; the centred origin lets callers position and rotate the
        // sprite about the building's position.
        sprite.setSize(2 * building.getWidth() * getMToPx(), 2 * building.getHeight() * getMToPx());
        sprite.setOriginCenter();
        return sprite;
    }


    /**
     * Gun turrets and rocket silos share SimpleBuildingRenderer with different textures; any other
     * type returns null.
     */
    public static BuildingRenderer create(Building building) {
        if (building.getType() == BuildingType.FRACTION_BASE) {
            return new FractionBaseRenderer(building);
        } else if (building.getType() == BuildingType.GUN_TURRET) {
            return new SimpleBuildingRenderer(building, "textures/building/gun_turret_outline.png", "textures/building/gun_turret.png");
        } else if (building.getType() == BuildingType.FLAG) {
            return new FlagRenderer(building);
        } else if (building.getType() == BuildingType.ROCKET_SILO) {
            return new SimpleBuildingRenderer(building, "textures/building/silo_outline.png", "textures/building/silo.png");
        }
        return null;
    }
}
