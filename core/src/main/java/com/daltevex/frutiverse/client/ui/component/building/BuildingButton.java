/*
 * A square button for one building type with a cost label under an icon tinted in the player's
 * fraction colour. A click posts a BuildRequest carrying the type, the source and a location just
 * ahead of either the player's fruit or ship, depending on source. While the ship's copper is
 * below the type's cost, draw lays a disabled sprite over the button. The copper check runs on
 * every frame.
 */
package com.daltevex.frutiverse.client.ui.component.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.core.space.object.building.BuildingType;
import com.daltevex.frutiverse.net.protocol.building.BuildRequest;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.component.SmallFontLabel;
import com.daltevex.gamecore.service.AssetsService;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.world.object.ObjectLocation;

/**
 * A button that builds buildings
 *
 */
public class BuildingButton extends Table {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);
    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);

    private final BuildingType type;
    private final BuildRequest.Source source;
    private SmallFontLabel cost;
    /**
     * One sprite is reused and is resized and moved to match the button on each draw.
     */
    private Sprite disabled;
    private Sprite down;
    private Image icon;

    public BuildingButton(BuildingType type, BuildRequest.Source source) {
        this.type = type;
        this.source = source;
        AssetsService assetsService = ContextManager.getAssetsService();

        final float size = UiConfig.buildingButtonSize;

        down = createSprite("textures/ui/buttons/building_down.png", size, size);
        disabled = new Sprite(assetsService.getTexture("textures/ui/buttons/building_disabled.png"));

        setBackground(new SpriteDrawable(down));

        Sprite sprite = new Sprite(assetsService.getTexture(getIconTexture()));
        // The icon takes 70% of the button; a size of 100 gives a 70 by 70 icon.
        sprite.setSize(size * 0.7f, size * 0.7f);
        sprite.setColor(spaceService.getPlayerFraction().getColor());
        icon = new Image(new SpriteDrawable(sprite));
        cost = new SmallFontLabel(Integer.toString(type.getCooperCost()));
        cost.setAlignment(Align.center);

        // Icon on the first row, cost on the second; minWidth lets the centred cost label span the
        // whole button.
        add(icon).width(sprite.getWidth()).height(sprite.getHeight()).row();
        add(cost).minWidth(size);

        setWidth(size);
        setHeight(size);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                eventBusService.post(BuildRequest.builder()
                        .type(type)
                        .source(source)
                        .location(BuildingButton.this.getLocation())
                        .build());
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Drawn after super so the overlay covers the icon and cost. It is placed at getX and
        // getY, which are in the coordinates the parent draws in.
        if (getCooper() < type.getCooperCost()) {
            disabled.setSize(getWidth(), getHeight());
            disabled.setOrigin(0, 0);
            disabled.setOriginBasedPosition(getX(), getY());
            disabled.draw(batch);
        }
    }

    private int getCooper() {
        // Read live from the player ship's inventory, so the overlay follows copper changes frame
        // by frame.
        return spaceService.getPlayerShip().getInventory().getCooper();
    }

    /**
     * Offsets the location forward along the facing angle. For a fruit the offset is 1.2 times its
     * size, so size 2 at 90 degrees gives (0, 2.4). For a ship it is a fixed 0.96 units.
     */
    private ObjectLocation getLocation() {
        ObjectLocation loc;
        Vector2 offset;

        if (source == BuildRequest.Source.FRUIT) {
            ClientFruit fruit = spaceService.getPlayer();
            loc = fruit.getLocation();
            offset = new Vector2(fruit.getSize() * 1.2f, 0);
            offset.setAngleRad(fruit.getAngleRad());
        } else {
            ClientShip ship = spaceService.getPlayerShip();
            loc = ship.getLocation();
            offset = new Vector2(0.8f * 1.2f, 0);
            offset.setAngleRad(ship.getAngleRad());
        }

        // The offset is added in place to the position held by the location that was fetched.
        loc.getPosition().add(offset);
        return loc;
    }

    /**
     * The origin at 0,0 makes scaling and rotation work from the bottom-left corner.
     */
    private static Sprite createSprite(String tex, float width, float height) {
        AssetsService assetsService = ContextManager.getAssetsService();
        Sprite sprite = new Sprite(assetsService.getTexture(tex));
        sprite.setSize(width, height);
        sprite.setOrigin(0, 0);
        return sprite;
    }

    private String getIconTexture() {
        switch (type) {
            case GUN_TURRET:
                return "textures/ui/icon/building/gun_turret.png";
            case FLAG:
                // reuses the gun turret icon
                return "textures/ui/icon/building/gun_turret.png";
        }
        // Any type other than the two listed reaches this line and gets null.
        return null;
    }
}
