/*
 * Builds and holds the client's solar system and its objects from server snapshots. createSpace
 * replaces any earlier SolarSystem and fills it with the snapshot's fruits and ships through
 * createFruit and createShip. createLocalPlayer then adds the player's own ship and fruit, and
 * their spawn callbacks install keyboard controllers on the system. addOtherPlayer, createShip and
 * createFruit all add to the current system field, so createSpace must run before any of them. The
 * system, player and playerShip fields back the getters and stay null until the call that sets
 * them has run.
 */
package com.daltevex.frutiverse.client.service.defaultimpl;

import com.daltevex.frutiverse.client.controller.fruit.FruitKeyboardController;
import com.daltevex.frutiverse.client.controller.fruit.PlayerFruitController;
import com.daltevex.frutiverse.client.controller.ship.PlayerShipController;
import com.daltevex.frutiverse.client.controller.ship.ShipKeyboardController;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.client.space.SolarSystem;
import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.net.protocol.core.PlayerJoined;
import com.daltevex.frutiverse.net.protocol.snapshot.FruitSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.SolarSystemSnapshot;
import com.daltevex.gamecore.world.object.SpawnInfo;

public class DefaultSpaceService implements SpaceService {

    private SolarSystem system;
    private ClientShip playerShip;
    private ClientFruit player;

    @Override
    public void createSpace(SolarSystemSnapshot snapshot) {
        // A repeated createSpace call disposes the system it replaces; on the first call there is
        // nothing to dispose.
        if (system != null) {
            system.dispose();
        }
        // Assigned before the loops below because createFruit and createShip add to this field.
        system = new SolarSystem(snapshot);

        // Fruits are added before ships, each through the same public method used for single
        // objects.
        snapshot.getFruits().forEach(this::createFruit);

        snapshot.getShips().forEach(this::createShip);
    }

    @Override
    public void createLocalPlayer(ShipSnapshot shipSnapshot,
                                  FruitSnapshot fruitSnaphost) {
        // The ship and fruit are linked both ways: the fruit owns and pilots the ship, and the
        // ship is both the fruit's current and its owned ship.
        playerShip = new ClientShip(shipSnapshot);
        player = new ClientFruit(fruitSnaphost);
        playerShip.setOwner(player);
        playerShip.setPilot(player);
        player.setShip(playerShip);
        player.setOwnedShip(playerShip);


        SpawnInfo<ClientShip> info = SpawnInfo.<ClientShip>builder()
                .gameObject(playerShip)
                .location(shipSnapshot.getLocation())
                .callback(s -> system.setShipController(createController(playerShip, player)))
                .build();
        system.add(info);

        SpawnInfo<ClientFruit> fruitInfo = SpawnInfo.<ClientFruit>builder()
                .gameObject(player)
                .location(fruitSnaphost.getLocation())
                .callback(f -> system.setFruitController(createController(player)))
                .build();
        system.add(fruitInfo);
    }

    /**
     * The two overloads are told apart by arity: a ship with its fruit yields a ship controller,
     * and a lone fruit yields a fruit controller.
     */
    private PlayerShipController createController(ClientShip ship, ClientFruit fruit) {
        return new ShipKeyboardController(ship, fruit);
    }

    private PlayerFruitController createController(ClientFruit fruit) {
        return new FruitKeyboardController(fruit);
    }

    @Override
    public void addOtherPlayer(PlayerJoined joined) {
        // Unlike createLocalPlayer, only the ship's owner is set here, with no pilot, no
        // fruit-to-ship link and no controller callback.
        ClientShip ship = new ClientShip(joined.getShip());
        ClientFruit fruit = new ClientFruit(joined.getFruit());
        ship.setOwner(fruit);

        SpawnInfo<Ship> shipInfo = SpawnInfo.<Ship>builder()
                .gameObject(ship)
                .location(joined.getShip().getLocation())
                .build();
        system.add(shipInfo);

        SpawnInfo<Fruit> fruitInfo = SpawnInfo.<Fruit>builder()
                .gameObject(fruit)
                .location(joined.getFruit().getLocation())
                .build();
        system.add(fruitInfo);
    }

    @Override
    public void createShip(ShipSnapshot shipSnap) {
        ClientShip ship = new ClientShip(shipSnap);
        SpawnInfo<Ship> info = SpawnInfo.<Ship>builder()
                .gameObject(ship)
                .location(shipSnap.getLocation())
                .build();
        system.add(info);
    }

    @Override
    public void createFruit(FruitSnapshot fruitSnap) {
        ClientFruit fruit = new ClientFruit(fruitSnap);
        SpawnInfo<Fruit> fruitInfo = SpawnInfo.<Fruit>builder()
                .gameObject(fruit)
                .location(fruitSnap.getLocation())
                .build();
        system.add(fruitInfo);
    }

    @Override
    public ClientShip getPlayerShip() {
        return playerShip;
    }

    @Override
    public ClientFruit getPlayer() {
        return player;
    }

    @Override
    public Fraction getPlayerFraction() {
        // Only valid after createLocalPlayer, since player is null until then.
        return player.getFraction();
    }

    @Override
    public SolarSystem getLevel() {
        return system;
    }
}
