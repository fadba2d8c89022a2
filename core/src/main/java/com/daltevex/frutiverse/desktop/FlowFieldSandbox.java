/*
 * Interactive sandbox that draws a steering flow field around moving ships so its shape can be
 * tuned by eye. Each frame, render lets the left mouse button move the target ship and the right
 * button move the free ship, draws the bodies and each ship's velocity, then samples
 * GravitationFlowField.lookup on an integer grid and draws each result as a coloured arrow.
 * Positions are kept in meters and multiplied by the meters-to-pixels factor for drawing, while
 * cursor positions are converted the opposite way.
 */
package com.daltevex.frutiverse.desktop;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ai.steer.behaviors.FollowFlowField;
import com.badlogic.gdx.ai.utils.ArithmeticUtils;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.daltevex.gamecore.config.GameConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class FlowFieldSandbox extends ApplicationAdapter {
    private ShapeRenderer shapeRenderer;
    private SolarSystem system = new SolarSystem();
    /**
     * Not in the enemy list, so it never bends the field; it is drawn in yellow and moved with the
     * right mouse button.
     */
    private Ship ship = new Ship(-4, 4, 4);
    /**
     * Added to the enemy list in create, so dragging it with the left mouse button reshapes the
     * field.
     */
    private Ship target = new Ship(-7, 24, 0);
    private GameConstants constants = new GameConstants();
    private OrthographicCamera cam;

    private GravitationFlowField flowField;

    @Override
    public void create() {
        super.create();
        cam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        shapeRenderer = new ShapeRenderer();

        system.enemies.add(new Ship(-25, 15, 3.14f));
        system.enemies.add(target);

        ship.getPosition().set(-15, -6);
        target.getPosition().set(11, 4);

        flowField = new GravitationFlowField();

        cam.zoom = 10;
    }

    /**
     * Sums one vector per enemy ship and caps the total at length 1.5. Every call returns the same
     * dir instance, so a caller that keeps a result must copy it before the next lookup.
     */
    private class GravitationFlowField implements FollowFlowField.FlowField<Vector2> {
        private Vector2 dir = new Vector2();
        private Vector2 delta = new Vector2();

        @Override
        public Vector2 lookup(Vector2 position) {
            dir.setZero();

            Vector2 targetPos = ship.getPosition();
            system.forEachEnemy(enemy -> {
                // A copy, so adding the velocity leaves the enemy's own position unchanged.
                Vector2 prediciton = enemy.getPosition().cpy().add(enemy.getLinearVelocity());
                delta.set(prediciton).sub(position);

                // Angle of the line from the query point to the predicted position, measured
                // against the enemy's heading and wrapped into -π to π; values near ±π mean the
                // point lies ahead of the enemy along its heading. A point exactly at the
                // prediction gives a zero delta, which setLength below leaves at zero.
                float relativeRot = ArithmeticUtils.wrapAngleAroundZero(delta.angleRad() - enemy.getAngleRad());

                // Strength is 0.1 beyond 16 units and 1 between 4 and 16; under 4 it is 1 ahead of
                // the enemy and 0.2 elsewhere.
                float len = 0.1f;
                if (delta.len() < 4) {
                    if (Math.abs(relativeRot) > 2.5) {
                        len = 1;
                    } else {
                        len = 0.2f;
                    }
                } else if (delta.len() < 16) {
                    len = 1;
                }

                // Turn applied to the vector pointing at the enemy. Example: target at (11,4)
                // moving (4,0) predicts (15,4); from (20,4) delta is (-5,0) and relativeRot is π,
                // so length 5 gives len 1 and rot π/2, and the contribution (-1,0) is turned to
                // (0,-1).
                float rot = 0f;
                if (delta.len() < 6) {
                    if (Math.abs(relativeRot) > 2.5f) {
                        rot = relativeRot - MathUtils.PI / 2;
                    } else if (relativeRot < -1) {
                        rot = 2.63f;
                    } else if (relativeRot > 1) {
                        rot = 2.63f;
                    }
                } else {
                    if (Math.abs(relativeRot) > 2.5f) {
                        rot = 0.5f;
                    } else if (relativeRot < -1) {
                        rot = 2.63f;
                    } else if (relativeRot > 1) {
                        rot = 2.63f;
                    }
                }

                // Length is set before rotating, and the rotation keeps that length.
                delta.setLength(len);
                delta.rotateRad(rot);

                dir.add(delta);
            });
            dir.limit(1.5f);
            return dir;
        }
    }

    @Override
    public void render() {
        if (Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
            target.getPosition().set(getCursorPosition());
        }
        if (Gdx.input.isButtonPressed(Input.Buttons.RIGHT)) {
            ship.getPosition().set(getCursorPosition());
        }

        Gdx.gl.glClearColor(0.05f, 0.1f, 0.07f, 1);
        // The coverage buffer bit is added only when the backbuffer uses coverage sampling.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));

        cam.update();
        shapeRenderer.setProjectionMatrix(cam.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

        shapeRenderer.setColor(Color.BLUE);
        system.forEachPlanet(planet -> {
            shapeRenderer.circle(planet.position.x * getMToPx(), planet.position.y * getMToPx(), planet.radius * getMToPx());
            shapeRenderer.circle(planet.position.x * getMToPx(), planet.position.y * getMToPx(), planet.radius * getMToPx() / 1.5f);
        });

        shapeRenderer.setColor(Color.RED);
        system.forEach(Sun.class, sun -> {
            shapeRenderer.circle(sun.position.x * getMToPx(), sun.position.y * getMToPx(), sun.radius * getMToPx());
        });

        shapeRenderer.setColor(Color.RED);
        // Inside these lambdas ship is the enemy being visited and shadows the field; the free
        // ship's velocity line is drawn separately after the loop.
        system.forEachEnemy(ship -> {
            shapeRenderer.line(ship.getPosition().x * getMToPx(), ship.getPosition().y * getMToPx(),
                    (ship.getPosition().x + ship.getLinearVelocity().x) * getMToPx(),
                    (ship.getPosition().y + ship.getLinearVelocity().y) * getMToPx());
        });
        shapeRenderer.line(ship.getPosition().x * getMToPx(), ship.getPosition().y * getMToPx(),
                (ship.getPosition().x + ship.getLinearVelocity().x) * getMToPx(),
                (ship.getPosition().y + ship.getLinearVelocity().y) * getMToPx());

        shapeRenderer.end();

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(Color.YELLOW);
        shapeRenderer.circle(ship.getPosition().x * getMToPx(), ship.getPosition().y * getMToPx(), 0.3f * getMToPx());
        shapeRenderer.setColor(Color.RED);
        shapeRenderer.circle(target.getPosition().x * getMToPx(), target.getPosition().y * getMToPx(), 0.3f * getMToPx());
        shapeRenderer.setColor(Color.ORANGE);
        system.forEachEnemy(ship -> {
            shapeRenderer.circle(ship.getPosition().x * getMToPx(), ship.getPosition().y * getMToPx(), 0.3f * getMToPx());
        });
        shapeRenderer.end();
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

        shapeRenderer.setColor(Color.OLIVE);
        // One lookup per integer point from x -50 to 49 and y -40 to 39, 8000 per frame.
        for (int x = -50; x < 50; x++) {
            for (int y = -40; y < 40; y++) {
                Vector2 dir = flowField.lookup(new Vector2(x, y));
                // Shortens the shared vector lookup returned; lookup zeroes it again at its next
                // call.
                dir.limit(0.9f);
                // Near-zero vectors are skipped, so regions without pull show no arrow. The colour
                // then follows the capped length: above 0.75 a darkened lime, above 0.5 olive,
                // above 0.25 forest, otherwise brown.
                if (dir.len() > 0.0001) {
                    if (dir.len() > 0.75) {
                        // Copies the constant colour first, because Color.add changes the instance
                        // it is called on.
                        shapeRenderer.setColor(Color.LIME.cpy().add(-0.3f, -0.1f, -0.2f, 0));
                    } else if (dir.len() > 0.5) {
                        shapeRenderer.setColor(Color.OLIVE);
                    } else if (dir.len() > 0.25) {
                        shapeRenderer.setColor(Color.FOREST);
                    } else {
                        shapeRenderer.setColor(Color.BROWN);
                    }
                    shapeRenderer.line(x * getMToPx(), y * getMToPx(), (x + dir.x) * getMToPx(), (y + dir.y) * getMToPx());
                    shapeRenderer.circle((x + dir.x) * getMToPx(), (y + dir.y) * getMToPx(), 0.1f * getMToPx());
                }
            }
        }
        shapeRenderer.end();
    }

    /**
     * Unprojecting through the camera turns window coordinates, whose y axis points down, into
     * camera units, which are drawing pixels here; scaling by pixels-to-meters then gives the
     * world position that ships use.
     */
    public Vector2 getWorldPosition(float screenX, float screenY) {
        Vector3 pos3 = cam.unproject(new Vector3(screenX, screenY, 0));
        Vector2 pos = new Vector2(pos3.x, pos3.y);

        return pos.scl(constants.getPxToM());
    }

    public Vector2 getCursorPosition() {
        return getWorldPosition(Gdx.input.getX(), Gdx.input.getY());
    }

    private class SolarSystem {
        private List<Planet> planets = new ArrayList<>();
        private List<Sun> suns = new ArrayList<>();
        private List<Ship> enemies = new ArrayList<>();

        public void forEachPlanet(Consumer<Planet> consumer) {
            planets.forEach(consumer);
        }

        public void forEach(Class<Sun> type, Consumer<Sun> consumer) {
            suns.forEach(consumer);
        }


        public void forEachEnemy(Consumer<Ship> consumer) {
            enemies.forEach(consumer);
        }
    }

    private class Planet {
        private Vector2 position = new Vector2();
        private float radius;

        public Planet(float x, float y, float r) {
            position.set(x, y);
            this.radius = r;
        }

        public Vector2 getPosition() {
            return position;
        }

        public float getGravityRadius() {
            return radius;
        }
    }

    private class Sun {
        private Vector2 position = new Vector2();
        private float radius;

        public Sun(float x, float y, float r) {
            position.set(x, y);
            this.radius = r;
        }

        public Vector2 getPosition() {
            return position;
        }

        public float getRadius() {
            return radius;
        }
    }

    /**
     * The constructor only turns the velocity, whose starting length is 4, so each ship starts at
     * speed 4 and its heading is the velocity's direction.
     */
    private class Ship {
        private Vector2 position = new Vector2();
        private Vector2 velocity = new Vector2(4, 0);

        public Ship(float x, float y, float angleRad) {
            position.set(x, y);
            setAngleRad(angleRad);
        }

        public Vector2 getPosition() {
            return position;
        }

        public void setPosition(Vector2 position) {
            this.position.set(position);
        }

        public float getAngleRad() {
            return velocity.angleRad();
        }

        public void setAngleRad(float angleRad) {
            velocity.setAngleRad(angleRad);
        }

        public Vector2 getLinearVelocity() {
            return velocity;
        }

        public void setLinearVelocity(Vector2 velocity) {
            this.velocity.set(velocity);
        }

    }


    private float getMToPx() {
        return constants.getMToPx();
    }

    /**
     * Runs the sandbox on its own in a 1600 by 900 window with the stock LWJGL application.
     */
    public static void main(String[] args) throws Exception {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.width = 1600;
        config.height = 900;
        new LwjglApplication(new FlowFieldSandbox(), config);
    }
}
