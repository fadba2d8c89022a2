/*
 * Renders one ship each frame from back to front: engine, idle and boost effects first, then laser
 * beams, the layered hull sprites, the shield and an optional name label. The hull layers share
 * one size and a centre origin, and they are placed at the ship's position converted from metres
 * to pixels. A shared Vector2 field holds the pixel position between steps, so each step that uses
 * it sets it first. Laser and shield drawing go to child renderers built for the same ship.
 */
package com.daltevex.frutiverse.client.graphics.renderer.ship;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.graphics.effect.BoostEffect;
import com.daltevex.frutiverse.client.graphics.effect.EngineEffect;
import com.daltevex.frutiverse.client.graphics.effect.IdleEffect;
import com.daltevex.frutiverse.client.graphics.shader.ShipShader;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.client.ship.weapon.EnergyWeaponDescription;
import com.daltevex.frutiverse.client.ui.gui.game.GameGui;
import com.daltevex.frutiverse.client.ui.gui.game.ShipGui;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.graphics.SquareMesh;
import com.daltevex.gamecore.graphics.renderer.AbstractRenderer;
import com.daltevex.gamecore.gui.component.NormalFontLabel;

public class ShipRenderer extends AbstractRenderer<ClientShip> {
    private final SpaceService spaceService;
    private final LaserWeaponRenderer laserWeaponRenderer;
    private final ShieldRenderer shieldRenderer;

    private final Sprite background;
    private final Sprite health;
    private final Sprite outline;
    private final Sprite velocity;

    private final float outlineHeight = 5f;
    private final float velocityHeight = 2f;

    private final ShaderProgram shader;
    private final SquareMesh mesh;
    private final EngineEffect engineEffect;
    private final IdleEffect idleEffect;
    private final BoostEffect boostEffect;
    private final NormalFontLabel nameLbl;
    /**
     * Scratch vector reused by renderShip and renderName; each one overwrites it before use.
     */
    private final Vector2 pos = new Vector2();

    public ShipRenderer(ClientShip ship) {
        super(ship);
        laserWeaponRenderer = new LaserWeaponRenderer(ship);
        shieldRenderer = new ShieldRenderer(ship);
        spaceService = ContextManager.getService(SpaceService.class);
        background = createShipSprite("textures/ship/background.png", false);
        health = createShipSprite("textures/ship/health.png", true);
        outline = createShipSprite("textures/ship/outline.png", true);
        velocity = new Sprite(assetsService.getTexture("textures/ship/velocity.png"));
        engineEffect = new EngineEffect(ship);
        idleEffect = new IdleEffect(ship);
        boostEffect = new BoostEffect(ship);
        nameLbl = new NormalFontLabel();
        shader = ShipShader.getInstance();
        // The mesh is sized like the hull sprites, twice the ship's width and height in pixels.
        mesh = new SquareMesh(2 * ship.width * getMToPx(), 2 * ship.height * getMToPx());

        setZIdx(100);
    }

    private Sprite createShipSprite(String tex, boolean setColor) {
        Sprite sprite = new Sprite(assetsService.getTexture(tex));

        // width and height are treated as half-extents: a 1 m by 0.5 m ship gives a 2 m by 1 m
        // sprite before pixel scaling.
        sprite.setSize(2 * object.width * getMToPx(), 2 * object.height * getMToPx());
        sprite.setOriginCenter();

        // Only the health and outline layers are tinted with the fraction colour; the background
        // keeps its texture colours.
        if (setColor) {
            sprite.setColor(object.getFraction().getColor().cpy());
        }
        return sprite;
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        idleEffect.render(batch, timeStep);
        engineEffect.render(batch, timeStep);
        boostEffect.render(batch, timeStep);
        // A respawning ship of another fraction shows only its engine effects, while ships of the
        // player's own fraction are still drawn in full.
        if (object.isRespawning() && spaceService.getPlayerFraction() != object.getFraction()) {
            return;
        }
        // Beams are drawn before the hull, so the ship covers their start point.
        renderWeaponEffects(batch, timeStep);
        renderShip(batch);
        renderShield(batch, timeStep);
        renderName(batch);
    }

    private void renderShip(SpriteBatch batch) {
        pos.set(object.getPosition()).scl(getMToPx());
        float angle = object.getAngle();

        // The health layer fades with damage: 30 of 120 hp gives alpha 0.25, and 0 hp makes it
        // invisible.
        health.setAlpha((float) object.getHp() / object.getStartingHp());

        //ship
        renderShipSprite(background, pos, angle, batch);
        renderShipSprite(health, pos, angle, batch);
        renderShipSprite(outline, pos, angle, batch);
        renderShipSnap(pos, batch);
    }

    private void renderShipSprite(Sprite sprite, Vector2 pos, float angle, SpriteBatch batch) {
        // The sprite origin is its centre, so this places the sprite's centre on pos.
        sprite.setOriginBasedPosition(pos.x, pos.y);
        sprite.setRotation(angle);
        sprite.draw(batch);
    }

    private void renderShipSnap(Vector2 pos, SpriteBatch batch) {
        if (ShipGui.renderShipSnap) {
            Color c = Color.RED.cpy();
            c.a = 0.5f;
            // The parameter is replaced by the snapshot position in pixels, so the shared scratch
            // field is left untouched.
            pos = object.getSnapshotLocation().getPosition().cpy().scl(getMToPx());
            background.setColor(c);
            background.setOriginBasedPosition(pos.x, pos.y);
            // The snapshot angle is in radians while Sprite rotation takes degrees, hence the
            // conversion.
            background.setRotation(object.getSnapshotLocation().getAngleRad() * MathUtils.radiansToDegrees);
            background.draw(batch);
        }
    }

    /**
     * Binds the ship shader and standard alpha blending, passes the batch projection and the
     * fraction colour, draws the mesh, then restores the batch's default shader.
     */
    private void renderMesh(Vector2 pos, SpriteBatch batch) {
        Color color = object.getFraction().getColor();
        mesh.setPosition(pos);
        mesh.setAngle(object.getAngle());
        batch.setShader(shader);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shader.setUniformMatrix("u_projTrans", batch.getProjectionMatrix());
        shader.setUniformf("u_color", color.r, color.g, color.b);
        // Respawning ships are drawn at 20% opacity.
        shader.setUniformf("u_alpha", object.isRespawning() ? 0.2f : 1f);
        mesh.render(shader, GL20.GL_TRIANGLES);
        batch.setShader(null);
    }

    private void renderWeaponEffects(SpriteBatch batch, float timeStep) {
        object.forEachWeapon(wd -> {
            // Only laser energy weapons get a beam; other weapon kinds draw nothing here.
            if (wd instanceof EnergyWeaponDescription) {
                EnergyWeaponDescription ew = (EnergyWeaponDescription) wd;
                if (ew.isLaser()) {
                    laserWeaponRenderer.render(ew, batch, timeStep);
                }
            }
        });
    }

    private void renderShield(SpriteBatch batch, float timeStep) {
        shieldRenderer.render(batch, timeStep);
    }

    private void renderName(SpriteBatch batch) {
        if (GameGui.showShipNames) {
            pos.set(object.getPosition()).scl(getMToPx());
            nameLbl.setText(object.getName());
            // The label is centred horizontally on the ship and lifted one full sprite height
            // above its centre, which clears the hull's top edge.
            nameLbl.setPosition(pos.x - nameLbl.getPrefWidth() / 2, pos.y + background.getHeight());
            nameLbl.draw(batch, 1);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
