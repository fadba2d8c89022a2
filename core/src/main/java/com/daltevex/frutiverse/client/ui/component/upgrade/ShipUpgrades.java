/*
 * Builds the scrollable grid of every ship upgrade button and keeps the buttons in step with
 * server responses. The constructor lays out two top-aligned columns side by side: weapons
 * (cannon, rocket launcher, and mining in two rows) and ship and shield. Each button starts at the
 * level the player's ship reports for its type. The instance subscribes itself to the event bus at
 * the end of construction, and when an upgrade response arrives it finds the button by type and
 * updates its level. dispose() must be called to unsubscribe again.
 */
package com.daltevex.frutiverse.client.ui.component.upgrade;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.core.upgrade.ShipUpgradeType;
import com.daltevex.frutiverse.net.protocol.upgrade.ShipUpgradeResponse;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.component.NormalFontLabel;
import com.daltevex.gamecore.service.EventBusService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ShipUpgrades extends ScrollPane implements Disposable {

    private final EventBusService eventBusService;
    private final SpaceService spaceService;
    /**
     * One button per type. The handler looks up incoming responses here.
     */
    private final Map<ShipUpgradeType, ShipUpgrade> upgrades = new HashMap<>();
    /**
     * Outer two-column table. The same object is the scroll pane's widget, passed to super().
     */
    private final Table container;

    /**
     * Private because the container has to be created before super() can wrap it. create() does
     * this.
     */
    private ShipUpgrades(Table container) {
        super(container);
        this.eventBusService = ContextManager.getService(EventBusService.class);
        this.spaceService = ContextManager.getService(SpaceService.class);
        this.container = container;
        // Padding set through defaults applies to cells added after this line, which covers both
        // columns.
        container.defaults().pad(UiConfig.margin);
        container.align(Align.top);

        Table weapons = createRow();
        weapons.align(Align.top);
        weapons.add(new NormalFontLabel("Cannon")).row();
        Table row = createRow();
        add(row, ShipUpgradeType.CANNON);
        add(row, ShipUpgradeType.CANNON_DAMAGE);
        add(row, ShipUpgradeType.CANNON_FIRE_RATE);
        add(row, ShipUpgradeType.CANNON_VELOCITY);
        weapons.add(row).row();

        weapons.add(new NormalFontLabel("Rocket Launcher")).row();
        row = createRow();
        add(row, ShipUpgradeType.ROCKET_LAUNCHER);
        add(row, ShipUpgradeType.ROCKET_DAMAGE);
        add(row, ShipUpgradeType.ROCKET_FIRE_RATE);
        add(row, ShipUpgradeType.ROCKET_VELOCITY);
        weapons.add(row).row();

        weapons.add(new NormalFontLabel("Mining Laser")).row();
        row = createRow();
        add(row, ShipUpgradeType.MINIG_LASER);
        add(row, ShipUpgradeType.MINING_DAMAGE);
        add(row, ShipUpgradeType.MINING_CAPACITY);
        add(row, ShipUpgradeType.MINING_RESTORATION);
        weapons.add(row).row();

        // The mining group is split across two rows, four buttons then two.
        row = createRow();
        add(row, ShipUpgradeType.MINING_RANGE);
        add(row, ShipUpgradeType.MINING_EFFICENCY);
        weapons.add(row).row();

        // growY makes both columns take the full height, and their top alignment keeps the content
        // at the top.
        container.add(weapons).growY();

        Table others = createRow();
        others.align(Align.top);

        others.add(new NormalFontLabel("Ship")).row();
        row = createRow();
        add(row, ShipUpgradeType.SHIP_HEALTH);
        add(row, ShipUpgradeType.SHIP_SPEED);
        add(row, ShipUpgradeType.SHIP_BOOST);
        add(row, ShipUpgradeType.SHIP_CARGO_SIZE);
        others.add(row).row();

        others.add(new NormalFontLabel("Shield")).row();
        row = createRow();
        add(row, ShipUpgradeType.SHIELD);
        add(row, ShipUpgradeType.SHIELD_HEALTH);
        add(row, ShipUpgradeType.SHIELD_RESTORATION);
        others.add(row).row();

        container.add(others).growY();

        // Registration comes last, so responses are handled only after every button is in the map.
        this.eventBusService.register(this);
    }

    private Table createRow() {
        Table row = new Table();
        row.defaults().pad(UiConfig.margin);
        return row;
    }

    private Cell<ShipUpgrade> add(Table container, ShipUpgradeType type) {
        // This needs the player's ship to exist when the window is built. Levels are read once
        // here, and later changes arrive only through responses.
        ClientShip ship = spaceService.getPlayerShip();
        ShipUpgrade upgrade = new ShipUpgrade(type, ship.getUpgrades().getLevel(type));
        // Registering the same type twice would replace the earlier mapping, and that earlier
        // button would no longer receive updates.
        upgrades.put(type, upgrade);
        return container.add(upgrade);
    }

    public static ShipUpgrades create() {
        Table container = new Table();
        return new ShipUpgrades(container);
    }

    @Subscribe
    public void onShipUpgradeResponse(ShipUpgradeResponse response) {
        ShipUpgrade upgrade = upgrades.get(response.getType());
        upgrade.setLevel(response.getLevel());
    }

    @Override
    public void dispose() {
        // Removes this subscriber, so response handling stops after dispose.
        eventBusService.unregister(this);
    }
}
