/*
 * Animates a pear fruit with a Spine skeleton, loaded from a binary file and scaled so the body
 * region spans the fruit's diameter in pixels. Each frame, render queues helmet animations on
 * track 1 depending on whether the fruit has a gravity source. It queues run or idle animations on
 * track 0 from the direction of motion relative to the fruit's facing, and offsets both pupils
 * from the cursor direction. It then updates, applies and draws the skeleton. The two state fields
 * record what was last queued, so each animation starts once per change rather than every frame.
 */
package com.daltevex.frutiverse.client.graphics.renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.utils.ArithmeticUtils;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.graphics.renderer.AbstractRenderer;
import com.daltevex.gamecore.service.CameraService;

public class PearRenderer extends AbstractRenderer<ClientFruit> {
    private SkeletonRenderer renderer;
    private Skeleton skeleton;
    private AnimationState state;

    private final float scale;
    private Bone leftPupil;
    private Bone rightPupil;

    private Vector2 eyeDelta = new Vector2();

    private HelmetState helmetState = HelmetState.UNKNOWN;

    private enum HelmetState {
        UNKNOWN,
        ON,
        OFF
    }

    private MoveState moveState = MoveState.IDLE;

    private enum MoveState {
        IDLE,
        MOVE_RIGHT,
        MOVE_LEFT
    }

    private Vector2 pos = new Vector2();
    private Vector2 vel = new Vector2();

    private final CameraService camService;

    public PearRenderer(ClientFruit fruit) {
        super(fruit);
        camService = ContextManager.getService(CameraService.class);
        renderer = new SkeletonRenderer();
        TextureAtlas atlas = assetsService.getAtlas("animation/pear.atlas");

        TextureAtlas.AtlasRegion region = atlas.findRegion("body");
        // Example: size 0.5 m, 32 px per meter and a 64 px body region give 0.5 * 32 * 2 / 64 =
        // 0.5.
        scale = fruit.getSize() * getMToPx() * 2 / region.getRegionWidth();

        // Use the binary class to read the binary .skel file.
        SkeletonBinary skeletonBinary = new SkeletonBinary(atlas);
        // The scale must be set before reading, since the binary loader applies it to the data as
        // it loads.
        skeletonBinary.setScale(scale);
        SkeletonData skeletonData = skeletonBinary.readSkeletonData(Gdx.files.internal("animation/pear.skel"));

        skeleton = new Skeleton(skeletonData);

        leftPupil = skeleton.findBone("left_pupil");
        rightPupil = skeleton.findBone("right_pupil");

        AnimationStateData stateData = new AnimationStateData(skeletonData);

        state = new AnimationState(stateData);
        state.setTimeScale(1);
        state.setAnimation(0, "idle", true);

        setZIdx(150);
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        if (object.isOnBoard()) {
            // reset animation state
            helmetState = HelmetState.UNKNOWN;
            moveState = MoveState.IDLE;
            return;
        }

        // UNKNOWN differs from both ON and OFF, so the first drawn frame always queues one of the
        // two helmet animations.
        if (object.getGravitySource() != null && helmetState != HelmetState.OFF) {
            helmetState = HelmetState.OFF;
            state.addAnimation(1, "take_off_helmet", false, 0);
        } else if (object.getGravitySource() == null && helmetState != HelmetState.ON) {
            helmetState = HelmetState.ON;
            state.addAnimation(1, "put_on_helmet", false, 0);
        }

        pos.set(object.getPosition()).scl(getMToPx());
        vel.set(object.getLinearVelocity()).rotateRad(object.getAngleRad());
        // Velocity direction minus facing, wrapped around zero to within plus or minus pi. Bands:
        // -2.5 to -0.6 rad runs right, 0.6 to 2.5 runs left, and within 0.6 of zero or beyond 2.5
        // either way is idle. Example: facing 0 and moving along -y gives about -1.57, so the pear
        // runs right.
        float moveAngle = ArithmeticUtils.wrapAngleAroundZero(object.getLinearVelocity().angleRad() - object.getAngleRad());
        // vel is only rotated, so its length is the speed; sideways motion under 0.2 does not
        // start a run.
        if (moveState != MoveState.MOVE_RIGHT && moveAngle < -0.6f && moveAngle > -2.5f && vel.len() > 0.2f) {
            moveState = MoveState.MOVE_RIGHT;
            // setAnimation replaces the current clip, and the zero-delay addAnimation queues the
            // looping run to follow once the start clip ends.
            state.setAnimation(0, "start_run_right", false);
            state.addAnimation(0, "run_right", true, 0);
        } else if (moveState != MoveState.MOVE_LEFT && moveAngle > 0.6f && moveAngle < 2.5f && vel.len() > 0.2f) {
            moveState = MoveState.MOVE_LEFT;
            state.setAnimation(0, "start_run_left", false);
            state.addAnimation(0, "run_left", true, 0);
        } else if (moveState != MoveState.IDLE && ((moveAngle < 0.6f && moveAngle > -0.6f) || ((moveAngle > 2.5f || moveAngle < -2.5f)))) {
            if (moveState == MoveState.MOVE_RIGHT) {
                state.setAnimation(0, "stop_run_right", false);
            } else if (moveState == MoveState.MOVE_LEFT) {
                state.setAnimation(0, "stop_run_left", false);
            }
            state.addAnimation(0, "idle", true, 0);
            moveState = MoveState.IDLE;
        }

        Vector2 mouse = camService.getCursorPosition();
        // Vector from the cursor to the fruit, turned a quarter clockwise by rotate90(-1) and
        // capped at 3 * scale so the pupils stay near the eye centers.
        eyeDelta.set(object.getPosition()).sub(mouse);
        eyeDelta.rotate90(-1);
        eyeDelta.limit(3 * scale);

        leftPupil.setPosition(eyeDelta.x, eyeDelta.y);
        rightPupil.setPosition(eyeDelta.x, eyeDelta.y);

        skeleton.setPosition(pos.x, pos.y);
        skeleton.getRootBone().setRotation(object.getAngle() - 90);
        state.update(timeStep); // Update the animation time.
        state.apply(skeleton); // Poses skeleton bones based on the current animation.
        skeleton.updateWorldTransform(); // Uses the bone local poses to calculate world transforms. Necessary to set bone world positions or to use a bone's world transform for other purposes.
        renderer.draw(batch, skeleton);
    }
}
