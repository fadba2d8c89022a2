/*
 * Holds only sun snapshots, starting from an empty list and appending one SunSnapshot.forSun
 * result per add call.
 */
package com.daltevex.frutiverse.net.protocol.snapshot;

import com.daltevex.frutiverse.server.space.object.ServerSun;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class SunsSnapshot {

    private List<SunSnapshot> suns = new ArrayList<>();

    public void add(ServerSun sun) {
        suns.add(SunSnapshot.forSun(sun));
    }

}
