/*
 * Client-side fruit built from a FruitSnapshot, copying its id, fraction, name, weapon,
 * experiences and active flag, and reporting Fruit as its object type. As a weapons owner it
 * exposes a single weapon, the bazookoid, and aims from its current position. The latest snapshot
 * location and the experiences can be replaced after construction as new data arrives.
 */
package com.daltevex.frutiverse.client.space.object;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.ship.weapon.WeaponDescription;
import com.daltevex.frutiverse.client.space.WeaponsOwner;
import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.frutiverse.net.protocol.snapshot.FruitSnapshot;
import com.daltevex.frutiverse.server.space.fruit.Experiences;
import com.daltevex.gamecore.utils.VectorUtil;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.ObjectLocation;

import java.util.function.Consumer;

public class ClientFruit extends Fruit implements SnapshotLocationProvider, WeaponsOwner {
    private ObjectLocation snapshotLocation;
    private WeaponDescription bazookoid;
    private Experiences experiences;

    public ClientFruit(FruitSnapshot snap) {
        super(snap.getId(), snap.getFraction());
        setName(snap.getName());
        bazookoid = WeaponDescription.create(snap.getBazookoid());
        experiences = snap.getExperiences();
        // Copied into the body definition, so a body created from it starts active or inactive as
        // the snapshot reported.
        bodyDef.active = snap.isActive();
    }

    @Override
    public Class<? extends GameObject> getObjectType() {
        return Fruit.class;
    }

    @Override
    public void forEachWeapon(Consumer<WeaponDescription> consumer) {
        // Only the bazookoid is handed to the consumer, so callers iterating weapons see exactly
        // one entry.
        consumer.accept(bazookoid);
    }

    @Override
    public float getAngleToTarget(Vector2 target) {
        return VectorUtil.angleToTarget(getPosition(), target);
    }

    @Override
    public ObjectLocation getSnapshotLocation() {
        return snapshotLocation;
    }

    @Override
    public void setSnapshotLocation(ObjectLocation snapshotLocation) {
        this.snapshotLocation = snapshotLocation;
    }

    public WeaponDescription getBazookoid() {
        return bazookoid;
    }

    @Override
    public Experiences getExperiences() {
        return experiences;
    }

    public void setExperiences(Experiences experiences) {
        this.experiences = experiences;
    }
}
