/*
 * Keeps a float energy level between zero and a maximum, draining or refilling it by rate times
 * time step; Lombok generates the builder, both constructors and the getters.
 */
package com.daltevex.frutiverse.core.space.ship;

import com.badlogic.gdx.math.MathUtils;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@Getter
public class Energy {
    private float maxEnergy;
    private float energy;
    private float drainage;
    private float restoration;

    public void restoreEnergy(float timeStep) {
        energy += getRestoration() * timeStep;
        energy = energy > getMaxEnergy() ? getMaxEnergy() : energy;
    }

    public boolean drainEnergy(float timeStep) {
        // Returns true only when the drain pushed energy below zero, in which case it is clamped
        // to zero; landing exactly on zero returns false. Example: 10 minus 30 × 0.5 gives -5,
        // which is stored as 0 and returns true.
        energy = energy - drainage * timeStep;
        if (energy < 0) {
            energy = 0;
            return true;
        }
        return false;
    }

    public boolean decrementEnergy(float delta) {
        energy = energy - delta;
        if (energy < 0) {
            energy = 0;
            return true;
        }
        return false;
    }

    public void restoreEnergy() {
        energy = getMaxEnergy();
    }

    public void setEnergy(float energy) {
        this.energy = MathUtils.clamp(energy, 0, getMaxEnergy());
    }
}
