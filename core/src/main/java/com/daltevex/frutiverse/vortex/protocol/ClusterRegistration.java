package com.daltevex.frutiverse.vortex.protocol;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Registration data about cluster
 */
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Data
public class ClusterRegistration {
    /**
     * Cluster engine's version
     */
    private String version;
    /**
     * Cluster's maximum amount of games
     */
    private int maximumGames;
}
