/*
 * Draws both hooks of a rope and the rope between them each frame, reusing one hook sprite for the
 * two ends. The hook size is fixed at construction from the main hook's size, so the second hook
 * is drawn at that same size. Positions stay in meters in the fields and are scaled to pixels only
 * when placing sprites.
 */
package com.daltevex.frutiverse.client.graphics.renderer;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.gamecore.graphics.renderer.AbstractRenderer;

public class HookRopeRenderer extends AbstractRenderer<HookRope> {
    private Sprite hook;
    private Sprite rope;

    private Vector2 mainPos = new Vector2();
    private Vector2 secondPos = new Vector2();

    public HookRopeRenderer(HookRope object) {
        super(object);
        hook = new Sprite(assetsService.getTexture("textures/weapons/hook.png"));
        hook.setSize(4 * object.getMain().getSize() * getMToPx(), 4 * object.getMain().getSize() * getMToPx());
        hook.setOriginCenter();
        rope = new Sprite(assetsService.getTexture("textures/weapons/hook_rope.png"));
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        mainPos.set(object.getMain().getPosition());
        hook.setOriginBasedPosition(mainPos.x * getMToPx(), mainPos.y * getMToPx());
        hook.setRotation(object.getMain().getAngle());
        hook.draw(batch);

        secondPos.set(object.getSecond().getPosition());
        hook.setOriginBasedPosition(secondPos.x * getMToPx(), secondPos.y * getMToPx());
        hook.setRotation(object.getSecond().getAngle());
        hook.draw(batch);

        // The vector points from the second hook to the main hook, so a strip anchored at its left
        // end on the second hook reaches the main hook. It is still in meters, hence the scaling
        // of its length on the next line; the rope is 0.05 m thick.
        Vector2 v = mainPos.cpy().sub(secondPos);
        rope.setSize(v.len() * getMToPx(), 0.05f * getMToPx());
        rope.setOrigin(0, rope.getHeight() / 2);
        rope.setRotation(v.angle());
        rope.setOriginBasedPosition(secondPos.x * getMToPx(), secondPos.y * getMToPx());
        rope.draw(batch);
    }
}
