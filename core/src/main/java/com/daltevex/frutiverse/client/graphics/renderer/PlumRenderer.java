/*
 * Draws a plum fruit as one sprite, scaled from its texture to 90 percent of the fruit's diameter
 * in height with its aspect ratio kept, and skips drawing while the fruit is on board.
 */
package com.daltevex.frutiverse.client.graphics.renderer;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.gamecore.graphics.renderer.AbstractRenderer;

public class PlumRenderer extends AbstractRenderer<ClientFruit> {
    private final Sprite sprite;

    private final Vector2 pos = new Vector2();

    public PlumRenderer(ClientFruit fruit) {
        super(fruit);
        sprite = new Sprite(assetsService.getTexture("textures/fruit/plums/plum.png"));

        // Example: size 0.5 m at 32 px per meter with a 64 px tall texture gives 0.5, then 0.45
        // after the next line, so the plum is drawn 28.8 px tall.
        float scale = fruit.getSize() * getMToPx() * 2 / sprite.getHeight();
        scale *= 0.9f;
        sprite.setSize(sprite.getWidth() * scale, sprite.getHeight() * scale);
        // The x origin is the fruit radius in pixels rather than half the sprite width, so
        // placement and rotation pivot that far from the left edge; getHeight already reflects the
        // new size.
        sprite.setOrigin(fruit.getSize() * getMToPx(), sprite.getHeight() / 2);

        setZIdx(150);
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        if (object.isOnBoard()) {
            return;
        }

        pos.set(object.getPosition()).scl(getMToPx());

        sprite.setOriginBasedPosition(pos.x, pos.y);
        sprite.setRotation(object.getAngle());
        sprite.draw(batch);
    }
}
