/*
 * Stand-in for the Box2D binding's Body; not the real library. Wraps a JBox2D body; getters
 * return fresh vectors.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.common.Vec2;

public class Body {

    final org.jbox2d.dynamics.Body body;
    private Object userData;

    Body(org.jbox2d.dynamics.Body body) {
        this.body = body;
    }

    /** The JBox2D fixture's user data is the returned Fixture, which leads back to this Body. */
    public Fixture createFixture(FixtureDef def) {
        org.jbox2d.dynamics.FixtureDef d = new org.jbox2d.dynamics.FixtureDef();
        d.shape = def.shape.shape;
        d.density = def.density;
        d.friction = def.friction;
        d.restitution = def.restitution;
        d.isSensor = def.isSensor;
        d.filter.categoryBits = def.filter.categoryBits & 0xFFFF;
        d.filter.maskBits = def.filter.maskBits & 0xFFFF;
        d.filter.groupIndex = def.filter.groupIndex;
        Fixture fixture = new Fixture(this);
        body.createFixture(d).setUserData(fixture);
        return fixture;
    }

    /**
     * libGDX returns the same reused Vector2 on every call, overwritten by later calls; this stub
     * builds a new one each time.
     */
    public Vector2 getPosition() {
        return new Vector2(body.getPosition().x, body.getPosition().y);
    }

    public float getAngle() {
        return body.getAngle();
    }

    public Vector2 getWorldCenter() {
        return new Vector2(body.getWorldCenter().x, body.getWorldCenter().y);
    }

    public void setTransform(Vector2 position, float angle) {
        body.setTransform(new Vec2(position.x, position.y), angle);
    }

    public void setLinearVelocity(Vector2 v) {
        body.setLinearVelocity(new Vec2(v.x, v.y));
    }

    public void setAngularVelocity(float omega) {
        body.setAngularVelocity(omega);
    }

    public void setAngularDamping(float damping) {
        body.setAngularDamping(damping);
    }

    public void applyForce(Vector2 force, Vector2 point) {
        body.applyForce(new Vec2(force.x, force.y), new Vec2(point.x, point.y));
    }

    /**
     * This stub stores the value but, unlike libGDX, offers no getUserData to read it back.
     */
    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
