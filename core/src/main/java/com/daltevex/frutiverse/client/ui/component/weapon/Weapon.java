/*
 * Draws one weapon slot of the HUD as a scene2d actor: a background sprite, an ammo bar made by
 * the subclass, a name label and an ammo text label, topped by either an active or an outline
 * frame. The static factory picks the subclass from the description's type. Both labels take fresh
 * text from the description on every draw. setPosition moves every part together, so it must be
 * called before the parts line up with the actor.
 */
package com.daltevex.frutiverse.client.ui.component.weapon;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.daltevex.frutiverse.client.ship.weapon.AmmoWeaponDescription;
import com.daltevex.frutiverse.client.ship.weapon.EnergyWeaponDescription;
import com.daltevex.frutiverse.client.ship.weapon.WeaponDescription;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.component.NormalFontLabel;
import com.daltevex.gamecore.gui.component.ProgressBar;
import com.daltevex.gamecore.service.AssetsService;

public abstract class Weapon<T extends WeaponDescription> extends Actor implements ProgressBar.ValueProvider {

    private final AssetsService assetsService = ContextManager.getAssetsService();
    protected final T weapon;

    private NormalFontLabel name;
    private NormalFontLabel ammo;
    private ProgressBar ammoBar;
    private Sprite bcg;
    private Sprite outline;
    private Sprite active;

    /**
     * The actor takes the scaled background's size, and the ammo bar spans its full width and a
     * fifth of its height. createAmmoBar runs inside this constructor, before any subclass fields
     * are set, so overrides should rely only on their arguments.
     */
    protected Weapon(T weapon) {
        this.weapon = weapon;
        bcg = createSprite("textures/ui/weapon/background.png");
        outline = createSprite("textures/ui/weapon/outline.png");
        active = createSprite("textures/ui/weapon/active.png");
        setSize(bcg.getWidth(), bcg.getHeight());

        ammoBar = createAmmoBar(bcg.getWidth(), bcg.getHeight() * 0.2f);
        ammoBar.setValueProvider(this);

        name = new NormalFontLabel();
        name.setSize(getWidth(), name.getPrefHeight());
        name.setAlignment(Align.center);

        ammo = new NormalFontLabel();
        ammo.setSize(getWidth(), ammo.getPrefHeight());
        ammo.setAlignment(Align.center);
    }

    protected abstract ProgressBar createAmmoBar(float width, float height);

    /**
     * Returns null for a description that is neither ammo- nor energy-based, so callers must check
     * the result.
     */
    public static Weapon create(WeaponDescription wd) {
        if (wd instanceof AmmoWeaponDescription) {
            return new AmmoWeapon((AmmoWeaponDescription) wd);
        } else if (wd instanceof EnergyWeaponDescription) {
            return new EnergyWeapon((EnergyWeaponDescription) wd);
        }
        return null;
    }

    private Sprite createSprite(String tex) {
        Sprite sprite = new Sprite(assetsService.getTexture(tex));
        // Scales uniformly so every sprite is UiConfig.weaponWidth wide: a 200-pixel-wide texture
        // with a weaponWidth of 100 gets scale 0.5 and half its height.
        final float scale = UiConfig.weaponWidth / sprite.getWidth();
        sprite.setSize(sprite.getWidth() * scale, sprite.getHeight() * scale);
        // A bottom-left origin makes setOriginBasedPosition in setPosition put the sprite's
        // lower-left corner at the actor's position.
        sprite.setOrigin(0, 0);
        return sprite;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        bcg.draw(batch);
        ammoBar.render(batch);
        // Text is reset on every frame, so the name and the bar text follow changes in the
        // description.
        name.setText(weapon.getName());
        name.draw(batch, parentAlpha);
        ammo.setText(weapon.getBarText());
        ammo.draw(batch, parentAlpha);

        if (weapon.isActive()) {
            active.draw(batch);
        } else {
            outline.draw(batch);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        bcg.setOriginBasedPosition(x, y);
        outline.setOriginBasedPosition(x, y);
        active.setOriginBasedPosition(x, y);
        // The name sits at the top, half a margin below the upper edge, and the ammo text sits a
        // quarter margin above the bottom, over the bar.
        name.setPosition(x, y + getHeight() - name.getPrefHeight() - UiConfig.margin / 2);
        ammo.setPosition(x, y + UiConfig.margin / 4);
        ammoBar.setPosition(x, y);
    }
}
