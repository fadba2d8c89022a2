/*
 * Serializes an ObjectLocation for Kryo in 16 bytes: position as two full 4-byte floats, then
 * velocity, angle and angular velocity as four 2-byte fixed-point values. read must take the
 * fields in exactly the order write emits them, since the stream carries no field tags.
 */
package com.daltevex.gamecore.net.serializer;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.daltevex.gamecore.world.object.ObjectLocation;

public class ObjectLocationSerializer extends Serializer<ObjectLocation> {

    @Override
    public void write(Kryo kryo, Output output, ObjectLocation loc) {
        writeLongFloat(output, loc.getPosition().x);
        writeLongFloat(output, loc.getPosition().y);
        writeShortFloat(output, loc.getVelocity().x);
        writeShortFloat(output, loc.getVelocity().y);
        writeShortFloat(output, loc.getAngleRad());
        writeShortFloat(output, loc.getAngularVel());
    }

    @Override
    public ObjectLocation read(Kryo kryo, Input input, Class<ObjectLocation> aClass) {
        Vector2 pos = new Vector2(readLongFloat(input), readLongFloat(input));
        Vector2 vel = new Vector2(readShortFloat(input), readShortFloat(input));
        float angle = readShortFloat(input);
        float angularVel = readShortFloat(input);
        return ObjectLocation.builder()
                .position(pos)
                .velocity(vel)
                .angleRad(angle)
                .angularVel(angularVel)
                .build();
    }

    private void writeLongFloat(Output output, float value) {
        output.writeFloat(value);
    }

    private float readLongFloat(Input input) {
        return input.readFloat();
    }

    private void writeShortFloat(Output output, float value) {
        // Scales to thousandths and truncates toward zero, so 1.2345 becomes 1234 and reads back
        // as 1.234. Past about ±32.767 the narrowing to short keeps only the low 16 bits, and the
        // value wraps.
        short i = (short) (value * 1000);
        output.writeShort(i);
    }

    private float readShortFloat(Input input) {
        int i = input.readShort();
        return i / 1000f;
    }
}
