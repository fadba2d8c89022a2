/*
 * Registers with a Kryo instance each class that is sent over the network, so peers can exchange
 * game messages tagged with integer class IDs instead of class names. The single static method
 * init first covers library types (vectors, colour, collections, arrays) and ObjectLocation with
 * its own serializer. It then covers the protocol messages and the game model types they carry,
 * grouped by feature. Kryo gives each newly registered class the next free ID, so the order of
 * these calls is part of the wire format. Both ends must run the same init against equally
 * configured Kryo objects.
 */
package com.daltevex.frutiverse.net;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.kryo.Kryo;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.inventory.Inventory;
import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.frutiverse.core.space.object.building.BuildingType;
import com.daltevex.frutiverse.core.space.object.projectile.ProjectileType;
import com.daltevex.frutiverse.core.space.object.projectile.RocketDefinition;
import com.daltevex.frutiverse.core.space.ship.Boost;
import com.daltevex.frutiverse.core.space.ship.Energy;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.core.upgrade.ShipUpgradeType;
import com.daltevex.frutiverse.core.upgrade.ShipUpgrades;
import com.daltevex.frutiverse.net.protocol.RemoveObject;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidDestructionSnapshot;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidPosition;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidPositions;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidSnapshot;
import com.daltevex.frutiverse.net.protocol.building.BuildRequest;
import com.daltevex.frutiverse.net.protocol.building.BuildingPosition;
import com.daltevex.frutiverse.net.protocol.building.BuildingSnapshot;
import com.daltevex.frutiverse.net.protocol.core.ControllerUpdate;
import com.daltevex.frutiverse.net.protocol.core.GameOver;
import com.daltevex.frutiverse.net.protocol.core.IncorrectVersion;
import com.daltevex.frutiverse.net.protocol.core.JoinGameFromLobby;
import com.daltevex.frutiverse.net.protocol.core.JoinGameRequest;
import com.daltevex.frutiverse.net.protocol.core.JoinGameResponse;
import com.daltevex.frutiverse.net.protocol.core.MaximumLobbyTime;
import com.daltevex.frutiverse.net.protocol.core.PlayerJoined;
import com.daltevex.frutiverse.net.protocol.core.ServerIsFull;
import com.daltevex.frutiverse.net.protocol.core.StartGameRequest;
import com.daltevex.frutiverse.net.protocol.fruit.FruitControllerUpdate;
import com.daltevex.frutiverse.net.protocol.fruit.FruitEnteredShip;
import com.daltevex.frutiverse.net.protocol.fruit.FruitExitedShip;
import com.daltevex.frutiverse.net.protocol.hook.HookPosition;
import com.daltevex.frutiverse.net.protocol.hook.HookRopeRemove;
import com.daltevex.frutiverse.net.protocol.hook.HookRopeSpawn;
import com.daltevex.frutiverse.net.protocol.lobby.AddBotRequest;
import com.daltevex.frutiverse.net.protocol.lobby.EnterLobby;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerDescription;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerFractionChange;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerLeftLobby;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerReady;
import com.daltevex.frutiverse.net.protocol.lobby.RemoveBotRequest;
import com.daltevex.frutiverse.net.protocol.planet.PlanetDestruction;
import com.daltevex.frutiverse.net.protocol.planet.PlanetPosition;
import com.daltevex.frutiverse.net.protocol.planet.PlanetSnapshot;
import com.daltevex.frutiverse.net.protocol.planet.PlanetVertices;
import com.daltevex.frutiverse.net.protocol.repairspot.RepairSpotPosition;
import com.daltevex.frutiverse.net.protocol.repairspot.RepairSpotSnaphost;
import com.daltevex.frutiverse.net.protocol.respawn.RespawnFinished;
import com.daltevex.frutiverse.net.protocol.respawn.RespawnRequest;
import com.daltevex.frutiverse.net.protocol.respawn.RespawnStart;
import com.daltevex.frutiverse.net.protocol.snapshot.DynamicSolarSystemSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.FruitSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.FruitStats;
import com.daltevex.frutiverse.net.protocol.snapshot.LocationSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.ProjectileSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.RocketSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipStats;
import com.daltevex.frutiverse.net.protocol.snapshot.SolarSystemSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.SunSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.SunsSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.weapon.AmmoWeaponSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.weapon.EnergyWeaponSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.weapon.WeaponSnapshot;
import com.daltevex.frutiverse.net.protocol.upgrade.ShipUpgradeRequest;
import com.daltevex.frutiverse.net.protocol.upgrade.ShipUpgradeResponse;
import com.daltevex.frutiverse.server.controller.rocket.RocketControllerType;
import com.daltevex.frutiverse.server.space.fruit.Experiences;
import com.daltevex.frutiverse.server.weapon.ShipMiningLaser;
import com.daltevex.frutiverse.server.weapon.energy.ShipShield;
import com.daltevex.gamecore.ai.SteerableLimiter;
import com.daltevex.gamecore.net.serializer.ObjectLocationSerializer;
import com.daltevex.gamecore.world.object.ObjectLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class KryoInitializer {
    /**
     * Private and empty: the class holds no state and is used only through its static init method.
     */
    private KryoInitializer() {
    }

    /**
     * Call once per Kryo instance, before it reads or writes any of these types. A class missing
     * here either fails to serialize or is written with its full class name, depending on the
     * Kryo's registration-required setting.
     */
    public static void init(Kryo kryo) {
        // For Kryo, Vector2[] is a class separate from Vector2, so the array type needs its own
        // entry; AsteroidSnapshot sends its vertices as such an array.
        kryo.register(Vector2.class);
        kryo.register(Vector2[].class);
        kryo.register(Color.class);
        // Concrete collection classes are registered, not List or Set, because Kryo writes the
        // runtime class of a value; AsteroidPositions, for instance, holds an ArrayList.
        kryo.register(ArrayList.class);
        kryo.register(HashSet.class);
        kryo.register(HashMap.class);
        kryo.register(float[].class);
        // ObjectLocation is the only type here given an explicit serializer; every other class
        // uses whatever default serializer Kryo picks for it. The asteroid messages embed
        // ObjectLocation, so their location fields are written through this serializer.
        kryo.register(ObjectLocation.class, new ObjectLocationSerializer());
        kryo.register(SteerableLimiter.class);

        // Core
        kryo.register(IncorrectVersion.class);
        // Each message's place in this sequence, not its name, decides the ID it gets on the wire.
        kryo.register(JoinGameRequest.class);
        kryo.register(JoinGameResponse.class);
        kryo.register(ControllerUpdate.class);
        kryo.register(GameOver.class);
        kryo.register(StartGameRequest.class);
        kryo.register(JoinGameFromLobby.class);
        kryo.register(MaximumLobbyTime.class);
        kryo.register(ServerIsFull.class);

        // Lobby
        kryo.register(EnterLobby.class);
        kryo.register(PlayerDescription.class);
        kryo.register(PlayerLeftLobby.class);
        kryo.register(PlayerFractionChange.class);
        kryo.register(PlayerReady.class);
        kryo.register(AddBotRequest.class);
        kryo.register(RemoveBotRequest.class);

        // Game
        kryo.register(RemoveObject.class);
        // Model types are registered alongside the messages because Kryo needs an entry for the
        // class of every value it writes, including values nested in the fields of a sent message.
        kryo.register(Fraction.class);
        kryo.register(Boost.class);
        kryo.register(Energy.class);
        // Nested classes are distinct classes for Kryo and need their own entries, just like
        // top-level ones.
        kryo.register(ShipMiningLaser.LaserEnergy.class);
        kryo.register(ShipShield.ShieldEnergy.class);
        kryo.register(Experiences.class);
        kryo.register(Inventory.class);
        kryo.register(Ship.ShipInventoryCapacity.class);
        kryo.register(Fruit.FruitInvetoryCapacity.class);

        // Solar System
        kryo.register(SolarSystemSnapshot.class);
        kryo.register(DynamicSolarSystemSnapshot.class);
        kryo.register(SunSnapshot.class);

        // Ship
        kryo.register(ShipSnapshot.class);

        // Missile
        kryo.register(ProjectileSnapshot.class);
        kryo.register(RocketSnapshot.class);
        kryo.register(RocketControllerType.class);
        kryo.register(RocketDefinition.class);

        // Fruit
        kryo.register(FruitStats.class);
        kryo.register(FruitSnapshot.class);

        // Player
        kryo.register(PlayerJoined.class);

        kryo.register(ProjectileType.class);

        // Ship
        kryo.register(ShipStats.class);

        // Location
        kryo.register(LocationSnapshot.class);

        // Asteroid
        kryo.register(AsteroidPositions.class);

        // Sun
        kryo.register(SunsSnapshot.class);

        // Asteroid
        kryo.register(AsteroidPosition.class);

        kryo.register(HookPosition.class);
        kryo.register(HookRopeSpawn.class);
        kryo.register(HookRopeRemove.class);

        kryo.register(BuildingSnapshot.class);
        kryo.register(BuildingPosition.class);
        kryo.register(BuildingType.class);
        kryo.register(BuildRequest.class);
        // The nested Source type is not covered by the BuildRequest entry above and is registered
        // on its own.
        kryo.register(BuildRequest.Source.class);

        kryo.register(RepairSpotSnaphost.class);
        kryo.register(RepairSpotPosition.class);

        kryo.register(PlanetDestruction.class);
        kryo.register(PlanetSnapshot.class);
        kryo.register(PlanetPosition.class);
        kryo.register(PlanetVertices.class);

        // AsteroidDestructionSnapshot holds a list of AsteroidSnapshot, which holds an
        // ObjectLocation and a Vector2 array. Each class in that chain has an entry, including
        // ArrayList, the list type made by its one-argument constructor.
        kryo.register(AsteroidDestructionSnapshot.class);
        kryo.register(AsteroidSnapshot.class);
        kryo.register(AsteroidPosition.class);

        // The general weapon snapshot and both of its variants each get their own ID; every
        // concrete class that travels needs one.
        kryo.register(WeaponSnapshot.class);
        kryo.register(EnergyWeaponSnapshot.class);
        kryo.register(AmmoWeaponSnapshot.class);

        kryo.register(RespawnStart.class);
        kryo.register(RespawnFinished.class);
        kryo.register(RespawnRequest.class);

        kryo.register(ShipUpgradeRequest.class);
        kryo.register(ShipUpgradeResponse.class);
        kryo.register(ShipUpgradeType.class);
        kryo.register(ShipUpgrades.class);

        kryo.register(FruitExitedShip.class);
        kryo.register(FruitEnteredShip.class);
        kryo.register(FruitEnteredShip.class);
        // Putting a new registration anywhere above an existing one shifts the IDs of all later
        // classes. New types are therefore best added after this line, identically on both ends.
        kryo.register(FruitControllerUpdate.class);
    }
}
