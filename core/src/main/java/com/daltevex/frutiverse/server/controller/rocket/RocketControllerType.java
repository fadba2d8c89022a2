/*
 * Lists the rocket steering modes; each constant overrides create to build its own controller
 * class for the given rocket.
 */
package com.daltevex.frutiverse.server.controller.rocket;

import com.daltevex.frutiverse.core.space.object.projectile.Rocket;

public enum RocketControllerType {

    FULL_SPEED {
        @Override
        public RocketController create(Rocket rocket) {
            return new FullSpeedRocketController(rocket);
        }
    }, AGILE {
        @Override
        public RocketController create(Rocket rocket) {
            return new AgileRocketController(rocket);
        }
    }, INTERPLANETARY {
        @Override
        public RocketController create(Rocket rocket) {
            return new InterplanetaryRocketController(rocket);
        }
    };

    /**
     * Each call builds a new controller, and its constructor reads the rocket's steerable and
     * target.
     */
    public abstract RocketController create(Rocket rocket);

}
