/*
 * Pathfinding graph vertex holding an index, a world position and its outgoing connections; Lombok
 * generates the getters, a setter for idx, and equality and hashing based on idx alone.
 */
package com.daltevex.gamecore.ai.path;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@ToString(exclude = "connections")
@EqualsAndHashCode(of = "idx")
public class Node<T extends Node> {

    @Setter
    private int idx;

    private Vector2 position;

    private Array<Connection<T>> connections = new Array<>();

    public Node(int idx, Vector2 position) {
        this.idx = idx;
        this.position = position;
    }
}
