/*
 * Shows a vertical stack of weapon widgets for one WeaponsOwner, anchored near the top-left of the
 * screen. It is filled from the owner's current weapons and then kept current through AddWeapon
 * events on the event bus. Each event's change is handed to updates, and draw runs it through
 * execute before drawing. dispose must be called to unregister from the bus.
 */
package com.daltevex.frutiverse.client.ui.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.client.ship.weapon.WeaponDescription;
import com.daltevex.frutiverse.client.space.WeaponsOwner;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.client.ui.component.weapon.Weapon;
import com.daltevex.frutiverse.client.ui.event.AddWeapon;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.util.Updates;

import org.greenrobot.eventbus.Subscribe;

public class WeaponGroup extends Group implements Disposable {

    private final EventBusService eventBusService;

    private final Updates updates = new Updates();
    private final WeaponsOwner owner;
    private int height;

    public WeaponGroup(WeaponsOwner owner) {
        eventBusService = ContextManager.getService(EventBusService.class);
        this.owner = owner;
        eventBusService.register(this);
        owner.forEachWeapon(this::addWeapon);
        layout();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        updates.execute();
        super.draw(batch, parentAlpha);
    }

    @Subscribe
    public void onAddWeapon(AddWeapon add) {
        // Events for other owners are ignored; matching uses equals.
        if (!owner.equals(add.getOwner())) return;
        updates.add(() -> {
            addWeapon(add.getWeapon());
            layout();
        });
    }

    private void addWeapon(WeaponDescription wd) {
        Weapon weapon = Weapon.create(wd);
        // Inserting at index 0 makes the newest weapon the first child, so layout puts it at y = 0
        // and pushes older ones up.
        addActorAt(0, weapon);
    }

    private void layout() {
        // Stacks the children upward. With two children of height 40 and a margin of 10 they sit
        // at y 0 and 50 and height ends at 100. The group is then placed at screen height minus
        // 100. Because height is an int, the compound add truncates any fraction at each step.
        height = 0;
        getChildren().forEach(actor -> {
            actor.setPosition(0, height);
            height += actor.getHeight() + UiConfig.margin;
        });
        setPosition(UiConfig.margin, Gdx.graphics.getHeight() - height);
    }

    /**
     * Includes the margin added after the last child.
     */
    public int getGroupHeight() {
        return height;
    }

    @Override
    public void dispose() {
        eventBusService.unregister(this);
    }
}
