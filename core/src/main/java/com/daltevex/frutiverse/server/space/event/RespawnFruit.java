/*
 * Event carrying the server fruit to respawn; Lombok supplies an empty constructor, a builder and
 * accessors.
 */
package com.daltevex.frutiverse.server.space.event;

import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@AllArgsConstructor
@ToString
@NoArgsConstructor
@Builder
public class RespawnFruit {
    private ServerFruit fruit;
}
