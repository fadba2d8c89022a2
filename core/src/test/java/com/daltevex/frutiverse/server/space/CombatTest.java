package com.daltevex.frutiverse.server.space;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.HeadlessServerContextCreator;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.projectile.Projectile;
import com.daltevex.frutiverse.core.space.object.projectile.ProjectileType;
import com.daltevex.frutiverse.net.protocol.core.ControllerUpdate;
import com.daltevex.frutiverse.server.ai.ship.behavior.AttackBuilding;
import com.daltevex.frutiverse.server.ai.ship.behavior.ShipControll;
import com.daltevex.frutiverse.server.service.ControllerService;
import com.daltevex.frutiverse.server.service.ScoreService;
import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.frutiverse.server.weapon.ammo.AmmoWeapon;
import com.daltevex.frutiverse.server.weapon.ammo.ShipCannon;
import com.daltevex.frutiverse.server.weapon.energy.ShipShield;
import com.daltevex.frutiverse.server.weapon.event.FireProjectile;
import com.daltevex.gamecore.context.Context;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.service.defaultimpl.DefaultThreadsWatcherService;
import com.daltevex.gamecore.world.object.ObjectLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The world is built as the game server builds it: the headless server context, its space service
 * creating the solar system and a player, stepped with the simulation thread's time step.
 */
public class CombatTest {

    private static final float TIME_STEP = 0.033333335f;
    private static final int CONNECTION = 1;

    private DefaultThreadsWatcherService watcher;
    private EventBusService eventBus;
    private ControllerService controllers;
    private SolarSystem system;
    private ServerShip ship;

    @Before
    public void setUp() {
        new HeadlessApplication(new ApplicationAdapter() {
        });
        watcher = new DefaultThreadsWatcherService();
        Context context = new HeadlessServerContextCreator(watcher).create();
        ContextManager.setContext(context);
        eventBus = context.getService(EventBusService.class);
        controllers = context.getService(ControllerService.class);
        SpaceService space = context.getService(SpaceService.class);
        space.createSpace();
        system = space.getLevel();
        context.getService(ScoreService.class).init();

        // As GameServer.createPlayer does for a connected player.
        space.createPlayer("pilot", Fraction.PEARS, created -> {
            controllers.createShipController(CONNECTION, created);
            ship = created;
        }, fruit -> controllers.createFruitController(CONNECTION, fruit));
        stepUntil(() -> ship != null && ship.getShield() != null);
    }

    @After
    public void tearDown() {
        watcher.dispose();
        Gdx.app.exit();
    }

    private void stepUntil(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            system.step(TIME_STEP);
        }
        assertTrue("not reached within 150 steps (5 s)", done.getAsBoolean());
    }

    /**
     * A shot at cannon speed fired at the ship's side from 3 units away. (At the nose the hull
     * reaches 0.8 of the shield's radius of 1, so a shot there can touch both in one step.)
     */
    private void shootAtShip(long damage) {
        Vector2 side = new Vector2(0, 1).rotateRad(ship.getAngleRad());
        eventBus.post(FireProjectile.builder()
                .ownerId(-1)
                .type(ProjectileType.CANNON)
                .location(ObjectLocation.builder()
                        .position(ship.getPosition().cpy().mulAdd(side, 3))
                        .velocity(side.cpy().scl(-10))
                        .angleRad(side.angleRad() + MathUtils.PI)
                        .build())
                .basicVelocity(10)
                .range(15)
                .damage(damage)
                .build());
    }

    private List<Projectile> projectiles() {
        List<Projectile> found = new ArrayList<>();
        system.forEach(Projectile.class, found::add);
        return found;
    }

    @Test
    public void projectileHitLowersTheShipsHpAndIsRemoved() {
        long hp = ship.getHp();

        shootAtShip(700);
        stepUntil(() -> ship.getHp() != hp);

        assertEquals(hp - 700, ship.getHp());
        assertTrue("projectile left in the world", projectiles().isEmpty());
    }

    @Test
    public void shieldedShipTakesTheHitOnTheShield() {
        ShipShield shield = ship.getShield();
        // A new ship's shield starts empty and fills while not in use.
        stepUntil(() -> shield.getEnergy() >= 2000);
        // The shield is the fourth weapon the space service gives a new ship.
        controllers.getShipController(CONNECTION).setUpdate(ControllerUpdate.builder().weapon(3).fire(true).build());
        stepUntil(ship::isShieldActive);
        assertEquals(shield, ship.getActiveWeapon());
        long hp = ship.getHp();

        shootAtShip(700);
        system.step(TIME_STEP);
        float biggestDrop = 0;
        for (int i = 0; i < 150 && !projectiles().isEmpty(); i++) {
            float energy = shield.getEnergy();
            system.step(TIME_STEP);
            biggestDrop = Math.max(biggestDrop, energy - shield.getEnergy());
        }

        assertTrue("projectile left in the world", projectiles().isEmpty());
        assertEquals(hp, ship.getHp());
        assertTrue("shield lost only " + biggestDrop + " in one step", biggestDrop >= 700);
    }

    @Test
    public void cannonFiredThroughItsControllerPutsAProjectileInTheWorld() {
        controllers.getShipController(CONNECTION).setUpdate(ControllerUpdate.builder().weapon(1).fire(true).build());
        AmmoWeapon cannon = (AmmoWeapon) ship.getActiveWeapon();
        assertTrue(cannon instanceof ShipCannon);
        int ammo = cannon.getAmmo();

        stepUntil(() -> !projectiles().isEmpty());

        Projectile shot = projectiles().get(0);
        assertEquals(ship.getId(), shot.getOwnerId());
        assertEquals(cannon.getDamage(), shot.getDamage());
        assertTrue("shot did not start at the ship", shot.getPosition().dst(ship.getPosition()) < 2);
        assertTrue(cannon.getAmmo() < ammo);
    }

    /**
     * A player out of his ship fires the fruit's bazookoid at an asteroid and leaves the game
     * before it lands: as ConnectionsManager has it, his controllers go and his ship and fruit leave
     * the level. The shot still breaks the asteroid, with no one to credit, and the step goes on.
     */
    @Test
    public void aBazookoidShotWhoseFruitHasLeftStillBreaksTheAsteroidItHits() {
        List<Asteroid> asteroids = new ArrayList<>();
        system.forEach(Asteroid.class, asteroids::add);
        Asteroid asteroid = asteroids.get(0);
        float radius = 0;
        for (Vector2 vertex : asteroid.getVertices()) {
            radius = Math.max(radius, vertex.len());
        }
        eventBus.post(FireProjectile.builder()
                .ownerId(ship.getOwner().getId())
                .type(ProjectileType.BAZOOKOID)
                .location(ObjectLocation.builder()
                        .position(asteroid.getPosition().cpy().add(radius + 3, 0))
                        .velocity(new Vector2(-10, 0))
                        .angleRad(MathUtils.PI)
                        .build())
                .basicVelocity(10)
                .range(15)
                .damage(700)
                .miningRadius(0.15f)
                .build());
        controllers.removeControllers(CONNECTION);
        system.remove(ship);
        system.remove(ship.getOwner());

        stepUntil(asteroid::isDead);
        system.step(TIME_STEP);
        assertTrue("projectile left in the world", projectiles().isEmpty());
    }

    /**
     * A bot's attack on a building, as BotController drives it: it picks the nearest enemy building
     * and, once within 12 units, attacks only if nothing solid lies between them.
     */
    @Test
    public void aBuildingIsAttackedOnlyInSightAndNotThroughItsPlanet() throws Exception {
        Building[] enemy = new Building[1];
        system.forEachBuilding(building -> {
            if (building.getFraction() != ship.getFraction() && enemy[0] == null) {
                enemy[0] = building;
            }
        });
        Building target = enemy[0];
        Vector2 planet = target.getPlanet().getPosition();
        Vector2 outward = target.getPosition().cpy().sub(planet);
        AttackBuilding attack = new AttackBuilding(ship, system);

        // 11 units from the building, a sixth of the way around the planet of radius 10.
        ship.setPosition(outward.cpy().rotateDeg(60).add(planet));
        assertEquals("MOVE_TO_RANGE", attackState(attack));

        // 8 units straight out from the building.
        ship.setPosition(outward.cpy().scl(19 / outward.len()).add(planet));
        assertEquals("ATTACK", attackState(attack));
    }

    private String attackState(AttackBuilding attack) throws Exception {
        attack.pickTarget();
        attack.calculate(new ShipControll());
        Field state = AttackBuilding.class.getDeclaredField("state");
        state.setAccessible(true);
        return state.get(attack).toString();
    }
}
