/*
 * Upgrade request naming the upgrade type to raise by one level.
 */
package com.daltevex.frutiverse.net.protocol.upgrade;

import com.daltevex.frutiverse.core.upgrade.ShipUpgradeType;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Asks the server to spend a skill point on one level of the given upgrade.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ShipUpgradeRequest {
    private ShipUpgradeType type;
}
