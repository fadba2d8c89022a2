/*
 * Registers the protocol classes with a Kryo instance; Kryo assigns IDs in registration order, so
 * both peers must run init identically.
 */
package com.daltevex.frutiverse.vortex.protocol;

import com.esotericsoftware.kryo.Kryo;

import java.util.ArrayList;

/**
 * Helper class registering the protocol classes in Kryo
 */
public class KryoInitializer {

    /**
     * Private, leaving only the static init to be used.
     */
    private KryoInitializer() {

    }

    /**
     * Registers all kryo's classes.
     *
     * @param kryo Kryo instance to register classes in
     */
    public static void init(Kryo kryo) {
        // Order fixes each class's ID; adding new classes at the end keeps existing IDs.
        kryo.register(ArrayList.class);

        kryo.register(WrongProtocolVersion.class);
        kryo.register(ClientConnect.class);
        kryo.register(ClientsCount.class);
        kryo.register(GamesCount.class);
        kryo.register(PlayersCount.class);

        kryo.register(ClusterRegistration.class);
        kryo.register(ClusterRegistered.class);
        kryo.register(ClusterStatus.class);

        kryo.register(CreateGameRequest.class);
        kryo.register(CreateGameResponse.class);
        kryo.register(GameCreated.class);
        kryo.register(GameCreationFailed.class);
        kryo.register(GameStopped.class);

        kryo.register(JoinGameRequest.class);
        kryo.register(JoinGameResponse.class);
        kryo.register(RequestDenied.class);
        // The nested enum is a separate class and needs its own registration.
        kryo.register(RequestDenied.Reason.class);
        kryo.register(ServerDescription.class);
        kryo.register(ServersListRequest.class);
        kryo.register(ServersListResponse.class);
    }
}
