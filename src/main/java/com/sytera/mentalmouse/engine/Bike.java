/*
 * Builds a two-wheeled vehicle out of Box2D bodies and keeps its sprites in step with them. A
 * frame body carries two small axle bodies on prismatic suspension joints. The wheel bodies hang
 * off those axles on revolute motor joints. Larger sensor circles, pinned to each axle, report
 * when a wheel touches the ground body. The bike registers itself as the world's contact listener,
 * so beginContact and endContact keep counters that move() and update() read. A caller drives it
 * each frame with move() and update(lean), and restarts it with setGround() followed by reset().
 */
package com.sytera.mentalmouse.engine;

import com.sytera.mentalmouse.Settings;
import com.sytera.texturemanager.TextureManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Implements ContactListener because the constructor installs this object as the world's contact
 * listener, which replaces any listener set before.
 */
public class Bike extends Entity implements ContactListener {

    private Sprite frameSprite, backWheelSprite, frontWheelSprite;
    /**
     * The axle bodies sit between the frame and the wheels. The ground wheels are sensor circles
     * 1.4 times the wheel radius that only report contacts.
     */
    private Body frame, frontWheel, backWheel, frontAxel, backAxel, frontGroundWheel, backGroundWheel;
    private Shape rect;
    private PrismaticJoint backJoint;
    private RevoluteJoint backMotor;
    private PrismaticJoint frontJoint;
    private RevoluteJoint frontMotor;
    private Entity frontSuspension;
    private PhysicsWorld world;
    private Body ground;
    private int screenWidth;
    private Rider rider;
    /**
     * Tuning values. The radius is in pixels and is divided by BikePhysics.PTM_RATIO before it
     * reaches Box2D.
     */
    private float FRAME_DAMPING = 12f;
    private float ACCEL_VAL = 0.225f;// speed up value
    private float BIKE_WHEEL_RADIUS = 18.5f;
    private float WHEEL_RESTITUTION = 0.0f;
    private float WHEEL_DENSITY = 4.5f;
    /**
     * Ramps up by ACCEL_VAL on each driving move() call until it is no longer below MOTOR_SPEED,
     * so it can overshoot slightly: from 0, 45 steps of 0.225 give 10.125.
     */
    private float motorSpeed = 0.0f;
    /**
     * Start point in pixels. The constructor and setGround overwrite these before reset() reads
     * them.
     */
    private float initPosX = 100.0f;
    private float initPosY = 200.0f;
    /**
     * Net count of frame-to-ground contacts now touching. A value above zero enables the crash
     * check in update().
     */
    private int engineContact = 0;
    private boolean finished = false;
    /**
     * These are counters rather than flags because a sensor can touch several ground fixtures at
     * once, and each touch ends on its own.
     */
    private int frontWheelOnGround = 0;
    private int backWheelOnGround = 0;

    private boolean died;

    /**
     * Scales the lean force in update(). It feeds the mul factor there.
     */
    private float sensitivity;
    private static final float WHEEL_FRICTION = 100000.0f;
    private static final float MOTOR_SPEED = 10.075f;
    private static final float MAX_MOTOR_TORQUE = 93.5f;
    private static final float ROTATE_MUL = -2.9f;

    private static final boolean AUTO_LEAN = false;

    public Bike(PhysicsWorld world, Entity level, TextureManager asm, int screenWidth, float yGroundVal, float sensitivity, Body ground) {

        this.ground = ground;
        this.world = world;

        // Must happen before any step, so that the contact counters see every contact from the
        // start.
        world.setContactListener(this);

        this.screenWidth = screenWidth;

        this.sensitivity = sensitivity;

        // This one level/pack pair starts further right and below the ground value. Every other
        // level starts 28 px above yGroundVal.
        if (Settings.currentLevel == 4 && Settings.currentLevelPack == 8) {
            initPosX = 250.0f;
            initPosY = 60.0f + yGroundVal;
        } else {
            initPosX = 100.0f;
            initPosY = yGroundVal - 28.0f;
        }

        // makeRectBody passes width and height to setAsBox as half-extents, so this 28x16
        // rectangle yields a 56x32 px box.
        rect = new Rectangle(initPosX, initPosY - 8.0f, 28.0f, 16.0f);
        rect.setColor(1f, 1f, 0f);
        frameSprite = new Sprite(initPosX, initPosY - 8.0f, asm.getTextureRegion("bike-body"));
        // The frame is a sensor, so it never pushes against the ground. Its contacts only feed
        // engineContact through testContact.
        frame = makeRectBody(world, rect, 3.0f, 0.0f, 0.3f, true);

        // Body-local coordinates in meters for an extra triangular sensor on the frame.
        Vector2 vertices[] = {
                new Vector2(0.375f, 0.1875f),
                new Vector2(1.25f, 1.0f),
                new Vector2(0.375f, 1.0f)};

        FixtureDef triangeFx = new FixtureDef();
        // Zero density adds no mass. Being on the frame body, any ground contact of this fixture
        // also counts toward engineContact.
        triangeFx.density = 0.0f;
        triangeFx.restitution = 0.0f;
        triangeFx.isSensor = true;
        PolygonShape triang = new PolygonShape();
        triang.set(vertices);
        triangeFx.shape = triang;
        frame.setUserData("Frame");
        frame.createFixture(triangeFx);
        triang.dispose();

        // Heavy angular damping slows the frame's spin, which lets the lean forces in update() tip
        // it only gradually.
        frame.setAngularDamping(FRAME_DAMPING);
        Shape r = new Rectangle(initPosX - 34, initPosY + 9f, 10, 10);
        r.setColor(1f, 0f, 1f);
        backAxel = makeRectBody(world, r, 2.5f, 0, 1, true);
        backAxel.setUserData("Bike");
        // The suspension slides along the line from the frame centre toward the back axle.
        Vector2 axis = (backAxel.getWorldCenter().sub(frame.getWorldCenter()));
        axis.nor();

        // The back axle may travel between -0.03125 m and 0 m. Its motor speed and force are reset
        // on each update() call.
        backJoint = makeSuspension(world, frame, backAxel, frame.getWorldCenter(), axis, true, true, -0.03125f, 0, false);

        r = new Rectangle(initPosX + 37, initPosY + 9f, 10, 10);
        r.setColor(1f, 0f, 1f);
        frontAxel = makeRectBody(world, r, 2.5f, 0, 1, true);

        frontAxel.setUserData("Bike");
        // Anchor point for the front fork: 0.90625 m right of the frame centre and 0.59375 m in
        // negative y. The front axis runs from there to the front axle, normalised by hand.
        Vector2 bikeFrontFixturePos = frame.getWorldCenter().add(new Vector2(0.90625f, -0.59375f));
        Vector2 frontaxis = (frontAxel.getWorldCenter().sub(bikeFrontFixturePos));
        float frontaxisLength = frontaxis.len();
        frontaxis.x /= frontaxisLength;
        frontaxis.y /= frontaxisLength;

        frontJoint = makeSuspension(world, frame, frontAxel, bikeFrontFixturePos, frontaxis, true, true, -0.0625f, 0.15625f, false);
        TextureRegion t = asm.getTextureRegion("bike_wheelfront-hd");

        backWheelSprite = new Sprite(initPosX - 34f, initPosY + 9, t);

        // Group index -1 is shared by all four circles. In Box2D, fixtures in the same negative
        // group never collide, so the wheels and ground sensors ignore each other.
        backWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS, WHEEL_DENSITY, WHEEL_RESTITUTION, WHEEL_FRICTION, initPosX - 34f, initPosY + 9, -1, false);
        backWheel.setUserData("Bike");
        backWheel.setAngularDamping(0.5f);
        // The motor starts at speed 0. move() later sets the speed and enables the motor.
        backMotor = makeRevoluteJoint(world, backAxel, backWheel, true, 0f, MAX_MOTOR_TORQUE, false);


        frontWheelSprite = new Sprite(initPosX + 37f, initPosY + 9, t);

        frontWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS, WHEEL_DENSITY, WHEEL_RESTITUTION, WHEEL_FRICTION, initPosX + 37f, initPosY + 9, -1, false);
        frontWheel.setUserData("Bike");
        frontWheel.setAngularDamping(0.5f);

        frontMotor = makeRevoluteJoint(world, frontAxel, frontWheel, true, 0.0f, MAX_MOTOR_TORQUE, false);
        // Ghost body to hit the ground
        backGroundWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS * 1.4f, 0, 0, 0, initPosX - 34f, initPosY + 9, -1, true);
        // A motorless joint keeps the sensor centred on the axle. Its larger radius reports ground
        // contact a little beyond the wheel's edge.
        makeRevoluteJoint(world, backAxel, backGroundWheel, false, 0f, MAX_MOTOR_TORQUE, false);
        // Ghost body to hit the ground
        frontGroundWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS * 1.4f, 0, 0, 0, initPosX + 37f, initPosY + 9, -1, true);
        makeRevoluteJoint(world, frontAxel, frontGroundWheel, false, 0.0f, MAX_MOTOR_TORQUE, false);

        // The fork sprite is offset so that the entity's origin can be placed on the front wheel
        // centre in update().
        frontSuspension = new Entity();
        frontSuspension.attachChild(new Sprite(-25f, -40, asm.getTextureRegion("bike-front")));

        rider = new Rider(asm);

        backWheelSprite.setScale(0.5f);
        frontWheelSprite.setScale(0.5f);
        frontSuspension.setScale(0.5f);
        frameSprite.setScale(0.5f);
        // Because the rider is a child of frameSprite, this offset is relative to the frame, and
        // the rider moves and rotates with it.
        rider.setPosition(0.0f, -110);

        attachChild(backWheelSprite);
        attachChild(frontWheelSprite);
        attachChild(frontSuspension);
        attachChild(frameSprite);

        frameSprite.attachChild(rider);
    }

    /**
     * Creates a joint that lets the axle slide along normal, relative to the frame, within the
     * translation limits in meters. Both the anchor and the axis are in world coordinates, so they
     * must be computed from the bodies' current positions.
     */
    public PrismaticJoint makeSuspension(PhysicsWorld world, Body frame, Body axel, Vector2 fixturePos, Vector2 normal, boolean enableLimit, boolean enableMotor, float lowerTranslation,
                                         float upperTranslation, boolean collide) {
        PrismaticJointDef backJd = new PrismaticJointDef();
        backJd.initialize(frame, axel, fixturePos, normal);
        backJd.enableLimit = enableLimit;
        backJd.enableMotor = enableMotor;
        backJd.lowerTranslation = lowerTranslation;
        backJd.upperTranslation = upperTranslation;
        backJd.collideConnected = collide;
        return (PrismaticJoint) world.createJoint(backJd);

    }

    /**
     * The joint is anchored at the axle's world centre, so the wheel spins about the axle. A motor
     * speed of 0 with the motor enabled resists rotation up to maxTorque.
     */
    public RevoluteJoint makeRevoluteJoint(PhysicsWorld world, Body axel, Body wheel, boolean enableMotor, float motorSpeed, float maxTorque, boolean collide) {
        RevoluteJointDef wheelJd = new RevoluteJointDef();
        wheelJd.initialize(wheel, axel, axel.getWorldCenter());
        wheelJd.enableMotor = enableMotor;
        wheelJd.motorSpeed = motorSpeed;
        wheelJd.maxMotorTorque = maxTorque;
        wheelJd.collideConnected = collide;
        return (RevoluteJoint) world.createJoint(wheelJd);
    }

    /**
     * Frame x in Box2D meters, not pixels.
     */
    public float getXPos() {
        return frame.getPosition().x;
    }

    /**
     * Pixel x of the frame, capped at half the screen width. With screenWidth 800 this returns the
     * pixel x up to 400, then 400. The test uses integer division, so for 801 it compares against
     * 400 but returns 400.5.
     */
    public float getBikePosX() {

        return ((frame.getPosition().x) * BikePhysics.PTM_RATIO) < screenWidth / 2 ? frame.getPosition().x * BikePhysics.PTM_RATIO : screenWidth / 2.0f;
    }

    /**
     * Converts the shape's pixel position to meters for the body position. The shape's pixel size
     * is used as box half-extents.
     */
    public Body makeRectBody(PhysicsWorld world, Shape rect, float density, float restitution, float friction, boolean isSensor) {
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        def.position.set(new Vector2((rect.getX() / BikePhysics.PTM_RATIO), rect.getY() / BikePhysics.PTM_RATIO));
        Body body = world.createBody(def);

        FixtureDef fx = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(rect.getWidth() / BikePhysics.PTM_RATIO, rect.getHeight() / BikePhysics.PTM_RATIO);
        fx.shape = shape;
        fx.density = density;
        fx.restitution = restitution;
        fx.friction = friction;
        fx.isSensor = isSensor;

        body.createFixture(fx);
        shape.dispose();
        return body;
    }

    /**
     * category becomes the fixture's groupIndex, not a category bit.
     */
    public Body makeCircleBody(PhysicsWorld world, float radius, float density, float restitution, float friction, float xPos, float yPos, int category, boolean sensor) {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        bodyDef.position.set(new Vector2((xPos / BikePhysics.PTM_RATIO), ((yPos) / BikePhysics.PTM_RATIO)));
        Body reciever = world.createBody(bodyDef);

        FixtureDef circleFixDef = new FixtureDef();
        circleFixDef.density = density;
        circleFixDef.friction = friction;
        circleFixDef.restitution = restitution;
        circleFixDef.isSensor = sensor;

        circleFixDef.filter.groupIndex = (short) category;

        CircleShape circle = new CircleShape();
        circle.setRadius(radius / BikePhysics.PTM_RATIO);
        circleFixDef.shape = circle;
        reciever.createFixture(circleFixDef);
        circle.dispose();
        return reciever;
    }

    /**
     * Call after the world has stepped. Box2D positions are in meters and body centres, so each
     * sprite is scaled by PTM_RATIO and shifted by half its size to centre it.
     */
    public void update(float lean) {
        Vector2 pos = frame.getPosition();
        // Converts radians to degrees for AndEngine's rotation.
        float frameAng = (float) (frame.getAngle() / Math.PI * 180f);

        frameSprite.setPosition(pos.x * BikePhysics.PTM_RATIO - frameSprite.getWidth() / 2 - 2, pos.y * BikePhysics.PTM_RATIO - frameSprite.getHeight() / 2);
        frameSprite.setRotation(frameAng);
        pos = frontWheel.getPosition();
        frontWheelSprite.setPosition(pos.x * BikePhysics.PTM_RATIO - frontWheelSprite.getWidth() / 2, pos.y * BikePhysics.PTM_RATIO - frontWheelSprite.getHeight() / 2);
        frontWheelSprite.setRotation((float) (frontWheel.getAngle() / Math.PI * 180f));

        // pos still holds the front wheel position. The fork is placed on the wheel but turns with
        // the frame, so it tilts with the body, not with the spinning wheel.
        frontSuspension.setPosition(pos.x * BikePhysics.PTM_RATIO, pos.y * BikePhysics.PTM_RATIO);
        frontSuspension.setRotation(frameAng);

        pos = backWheel.getPosition();
        backWheelSprite.setPosition(pos.x * BikePhysics.PTM_RATIO - backWheelSprite.getWidth() / 2, pos.y * BikePhysics.PTM_RATIO - backWheelSprite.getHeight() / 2);
        backWheelSprite.setRotation((float) (backWheel.getAngle() / Math.PI * 180f));

        // Maps lean from -1..1 onto 0..1. lean -1 gives frame 0, lean 0 gives frame 12, and lean 1
        // gives frame 12 + (int)(0.5 * (frameCount - 1)).
        float percent = (1.0f + lean) / 2.0f;

        if (percent <= 0.5) {
            rider.setFrame((int) (percent * 2.0f * 12.0f));
        } else {
            rider.setFrame(12 + (int) ((percent - 0.5) * (rider.getFrameCount() - 1)));
        }

        // Force and speed grow with the square of the joint translation: at -0.1 m both become 30
        // + 1200 * 0.01 = 42. A positive speed pushes the axle toward the upper limit, so the
        // suspension stiffens as it compresses.
        backJoint.setMaxMotorForce((float) (30 + Math.abs(1200 * Math.pow(backJoint.getJointTranslation(), 2))));

        backJoint.setMotorSpeed((float) (30 + Math.abs(1200 * Math.pow(backJoint.getJointTranslation(), 2))));

        frontJoint.setMaxMotorForce((float) (30 + Math.abs(1200 * Math.pow(frontJoint.getJointTranslation(), 2))));

        frontJoint.setMotorSpeed((float) (30 + Math.abs(1200 * Math.pow(frontJoint.getJointTranslation(), 2))));

        // Rotating (0,1) by the frame angle gives a unit vector perpendicular to the frame.
        Vector2 upVec = new Vector2(0, 1);

        float angInRadians = frame.getAngle();

        Vector2 bikeNormal = rotatePoint(upVec, angInRadians);

        bikeNormal = bikeNormal.nor();

        bikeNormal.mul(ROTATE_MUL);

        // With sensitivity 0 this gives 0.8, and with sensitivity 1 it gives 1 + 0.45 - 0.2 =
        // 1.25.
        float mul = (1 + ((sensitivity * 2f * 0.225f) - 0.2f));

        bikeNormal.mul(mul);

        // This is always at most -1.16. With mul 1 and the frame level, |y| is 2.9, so perc =
        // -1.74 - 1.16 = -2.9.
        float perc = -Math.abs(bikeNormal.y) * 0.6f + -1.1600001f;

        // A lean of 0 zeroes the force, so an idle bike gets no push.
        bikeNormal.mul(lean * perc * 11f);

        // The front and back wheels get equal and opposite forces. This pair turns the bike with
        // no net linear push.
        Vector2 bikeNormalNeg = bikeNormal.cpy().mul(-1.0f);

        frontWheel.applyForce(bikeNormal, frontWheel.getWorldCenter());
        backWheel.applyForce(bikeNormalNeg, backWheel.getWorldCenter());

        // The crash check runs only before the finish and only while the frame sensors touch the
        // ground.
        if (!finished) {
            if (engineContact > 0) {
                // Normalises to 0..359 degrees. For example, -3.3 rad becomes -189, then 171,
                // which lies inside 100..260 and kills the rider.
                int frameRotation = (int) (frame.getAngle() / Math.PI * 180f) % 360;
                if (frameRotation < 0) {
                    frameRotation = frameRotation + 360;
                }
                if (frameRotation > 100 && frameRotation < 260) {
                    die();
                }

            }
        }

    }

    /**
     * Only sets a flag. The caller polls getBikeHasDied and clears it with setBikeHasDied, because
     * reset() does not.
     */
    public void die() {
        died = true;
    }

    public boolean getBikeHasDied() {
        return died;
    }

    public void setBikeHasDied(boolean hasDied) {
        died = hasDied;
    }

    /**
     * Clears finished but not died or the contact counters. Call setGround first if the start
     * point or ground has changed.
     */
    @Override
    public void reset() {
        finished = false;
        teleportTo(initPosX, initPosY);
    }

    /**
     * Places all seven bodies relative to the start point, at angle 0 and with zero velocity. The
     * front parts go 36 px right of xPos.
     */
    private void teleportTo(float xPos, float yPos) {

        frame.setTransform(new Vector2((xPos) / BikePhysics.PTM_RATIO, (yPos - 8f) / BikePhysics.PTM_RATIO), 0.0f);
        frontAxel.setTransform(new Vector2((36f + (xPos)) / BikePhysics.PTM_RATIO, (9f + (yPos)) / BikePhysics.PTM_RATIO), 0.0f);
        backAxel.setTransform(new Vector2(((xPos) - 34f) / BikePhysics.PTM_RATIO, (9f + (yPos)) / BikePhysics.PTM_RATIO), 0.0f);
        frontWheel.setTransform(new Vector2((36f + (xPos)) / BikePhysics.PTM_RATIO, (9f + (yPos)) / BikePhysics.PTM_RATIO), 0.0f);
        backWheel.setTransform(new Vector2(((xPos) - 34f) / BikePhysics.PTM_RATIO, (9f + (yPos)) / BikePhysics.PTM_RATIO), 0.0f);
        frontGroundWheel.setTransform(new Vector2((36f + (xPos)) / BikePhysics.PTM_RATIO, (9f + (yPos)) / BikePhysics.PTM_RATIO), 0.0f);
        backGroundWheel.setTransform(new Vector2(((xPos) - 34f) / BikePhysics.PTM_RATIO, (9f + (yPos)) / BikePhysics.PTM_RATIO), 0.0f);

        frame.setLinearVelocity(new Vector2(0.0f, 0.0f));
        frontAxel.setLinearVelocity(new Vector2(0.0f, 0.0f));
        backAxel.setLinearVelocity(new Vector2(0.0f, 0.0f));
        frontWheel.setLinearVelocity(new Vector2(0.0f, 0.0f));
        backWheel.setLinearVelocity(new Vector2(0.0f, 0.0f));
        frontGroundWheel.setLinearVelocity(new Vector2(0.0f, 0.0f));
        backGroundWheel.setLinearVelocity(new Vector2(0.0f, 0.0f));

        frame.setAngularVelocity(0.0f);
        frontAxel.setAngularVelocity(0.0f);
        backAxel.setAngularVelocity(0.0f);
        frontWheel.setAngularVelocity(0.0f);
        backWheel.setAngularVelocity(0.0f);
        frontGroundWheel.setAngularVelocity(0.0f);
        backGroundWheel.setAngularVelocity(0.0f);

        backMotor.enableMotor(false);
        frontMotor.enableMotor(false);

        backMotor.setMotorSpeed(0.0f);
        frontMotor.setMotorSpeed(0.0f);
        // Joint anchors and axes are fixed when a joint is created, so the suspension and motor
        // joints are destroyed and rebuilt at the new positions. Box2D forbids this during a world
        // step, so reset must run outside step and contact callbacks. The ground-sensor joints are
        // kept.
        world.destroyJoint(backJoint);
        world.destroyJoint(frontJoint);
        world.destroyJoint(backMotor);
        world.destroyJoint(frontMotor);

        Vector2 axis = (backAxel.getWorldCenter().sub(frame.getWorldCenter()));
        axis.nor();

        // After a reset, both suspensions allow -0.171875 m to 0 m.
        backJoint = makeSuspension(world, frame, backAxel, frame.getWorldCenter(), axis, true, true, -0.171875f, 0, false);

        Vector2 bikeFrontFixturePos = frame.getWorldCenter().add(new Vector2(0.90625f, -0.59375f));
        Vector2 frontaxis = (frontAxel.getWorldCenter().sub(bikeFrontFixturePos));
        float frontaxisLength = frontaxis.len();
        frontaxis.x /= frontaxisLength;
        frontaxis.y /= frontaxisLength;
        frontJoint = makeSuspension(world, frame, frontAxel, bikeFrontFixturePos, frontaxis, true, true, -0.171875f, 0f, false);

        // The rebuilt motors are enabled at speed 0, which holds the wheels until move() sets a
        // speed.
        backMotor = makeRevoluteJoint(world, backAxel, backWheel, true, 0f, MAX_MOTOR_TORQUE, false);
        frontMotor = makeRevoluteJoint(world, frontAxel, frontWheel, true, 0f, MAX_MOTOR_TORQUE, false);

    }

    /**
     * Rotates a vector counter-clockwise about the origin: (0,1) by pi/2 gives (-1,0).
     */
    private Vector2 rotatePoint(Vector2 point, float rads) {
        return rotatePoint(point, new Vector2(0, 0), rads);
    }

    private Vector2 rotatePoint(Vector2 point, Vector2 origin, float rads) {

        float cos = (float) Math.cos(rads);
        float sin = (float) Math.sin(rads);

        Vector2 newPoint = new Vector2();

        // Shifts the caller's vector in place by -origin. With the zero origin used here, it is
        // left unchanged.
        point.x += -origin.x;
        point.y += -origin.y;

        newPoint.x = point.x * cos - point.y * sin;
        newPoint.y = point.x * sin + point.y * cos;

        newPoint.x += origin.x;
        newPoint.y += origin.y;

        return newPoint;
    }

    /**
     * Only direction.x is read. Its sign picks forward or reverse, and its size scales the speed.
     */
    public void move(Vector2 direction) {

        if (direction.x != 0.0f) {
            backMotor.enableMotor(true);
            frontMotor.enableMotor(true);

            if (motorSpeed < MOTOR_SPEED) {
                motorSpeed += ACCEL_VAL;
            }
            // a negative direction drives the wheels backwards
            float spd = (float) (motorSpeed * Math.PI * direction.x);

            if (direction.x > 0.0f) {
                // A wheel whose ground sensor is off the ground keeps its previous motor speed,
                // even though the motor stays enabled.
                if (backWheelOnGround > 0) {
                    backMotor.setMotorSpeed(spd * 0.5f);
                }
                if (frontWheelOnGround > 0) {
                    frontMotor.setMotorSpeed(spd * 0.5f);
                }
            } else {
                if (backWheelOnGround > 0) {
                    backMotor.setMotorSpeed(spd);
                }
                if (frontWheelOnGround > 0) {
                    frontMotor.setMotorSpeed(spd);
                }
            }
        } else {
            // Decays by 0.175 per call without driving, and can end slightly below zero: 0.1
            // becomes -0.075.
            if (motorSpeed > 0) {
                motorSpeed -= 0.175f;
            }
            backMotor.enableMotor(false);
            frontMotor.enableMotor(false);

        }
    }

    /**
     * Runs inside the world step. Fixture order in a contact is not fixed, so testContact is tried
     * both ways round.
     */
    @Override
    public void beginContact(Contact contact) {

        testContact(contact.getFixtureA(), contact.getFixtureB(), 1);
        testContact(contact.getFixtureB(), contact.getFixtureA(), 1);

        // Only the sensor circles count toward wheel grounding. The wheel bodies themselves are
        // not checked.
        if (contact.getFixtureA().getBody() == frontGroundWheel || contact.getFixtureB().getBody() == frontGroundWheel) {
            if (contact.getFixtureA().getBody() == ground || contact.getFixtureB().getBody() == ground) {
                frontWheelOnGround++;
            }
        }

        if (contact.getFixtureA().getBody() == backGroundWheel || contact.getFixtureB().getBody() == backGroundWheel) {
            if (contact.getFixtureA().getBody() == ground || contact.getFixtureB().getBody() == ground) {
                backWheelOnGround++;
            }
        }
    }

    /**
     * Adds val only when the first fixture is on the frame and the second is on the ground. Each
     * of the frame's two fixtures counts separately.
     */
    private void testContact(Fixture fixtureA, Fixture fixtureB, int val) {
        if (fixtureA.getBody() == frame && (fixtureB.getBody() == ground))
        {
            engineContact += val;
        }
    }

    /**
     * Does not move the bike. It updates the start point and ground body for the next reset(). The
     * counters are zeroed because they counted contacts with the previous ground. The special
     * level here starts 30 px from yGroundVal.
     */
    public void setGround(Body ground, int level, int levelPack, float yGroundVal) {

        if (level == 4 && levelPack == 8) {
            initPosX = 250.0f;
            initPosY = 30.0f + yGroundVal;
        } else {
            initPosX = 100.0f;
            initPosY = yGroundVal - 28.0f;
        }

        this.ground = ground;
        engineContact = 0;
        frontWheelOnGround = 0;
        backWheelOnGround = 0;
    }

    /**
     * Mirrors beginContact with -1, so each counter returns to zero once every matching contact
     * has ended.
     */
    @Override
    public void endContact(Contact contact) {
        testContact(contact.getFixtureA(), contact.getFixtureB(), -1);
        testContact(contact.getFixtureB(), contact.getFixtureA(), -1);

        if (contact.getFixtureA().getBody() == frontGroundWheel || contact.getFixtureB().getBody() == frontGroundWheel) {
            if (contact.getFixtureA().getBody() == ground || contact.getFixtureB().getBody() == ground) {
                frontWheelOnGround--;
            }
        }

        if (contact.getFixtureA().getBody() == backGroundWheel || contact.getFixtureB().getBody() == backGroundWheel) {
            if (contact.getFixtureA().getBody() == ground || contact.getFixtureB().getBody() == ground) {
                backWheelOnGround--;
            }
        }
    }

    /**
     * Stops the crash check. The motors keep whatever enabled state they had, and at speed 0 an
     * enabled motor brakes its wheel. A later move() call can change this again.
     */
    public void endMotors() {
        finished = true;
        frontMotor.setMotorSpeed(0);
        backMotor.setMotorSpeed(0);
    }

    /**
     * Frame y in meters.
     */
    public float getBikeY() {
        return frame.getPosition().y;
    }

    public Vector2 getFramePosition() {
        return frame.getPosition();
    }

    public Vector2 getFWheelPosition() {
        return frontWheel.getPosition();
    }

    public Vector2 getBWheelPosition() {
        return backWheel.getPosition();
    }

    /**
     * Angles are in radians, as Box2D reports them.
     */
    public float getBWheelAngle() {
        return backWheel.getAngle();
    }

    public float getFWheelAngle() {
        return frontWheel.getAngle();
    }

    public float getFrameAngle() {
        return frame.getAngle();
    }
}
