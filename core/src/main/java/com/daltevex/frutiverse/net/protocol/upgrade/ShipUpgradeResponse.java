/*
 * Upgrade answer with the type and the level it now has.
 */
package com.daltevex.frutiverse.net.protocol.upgrade;

import com.daltevex.frutiverse.core.upgrade.ShipUpgradeType;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The new level of an upgrade after a granted ShipUpgradeRequest.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ShipUpgradeResponse {
    private ShipUpgradeType type;
    private int level;
}
