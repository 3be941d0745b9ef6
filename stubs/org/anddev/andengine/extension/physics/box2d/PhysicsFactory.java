/*
 * Stand-in for the game engine's Box2D extension PhysicsFactory; not the real library. Pixels
 * become metres at 32 pixels per metre.
 */
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.anddev.andengine.entity.primitive.Line;

public class PhysicsFactory {

    private static final float PIXEL_TO_METER_RATIO = 32f;

    public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
        final FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = pDensity;
        fixtureDef.restitution = pElasticity;
        fixtureDef.friction = pFriction;
        return fixtureDef;
    }

    /** A static body at the origin holding one edge along the line, in metres. */
    public static Body createLineBody(final PhysicsWorld pPhysicsWorld, final Line pLine, final FixtureDef pFixtureDef) {
        final BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        final Body body = pPhysicsWorld.createBody(bodyDef);
        final PolygonShape shape = new PolygonShape();
        shape.setAsEdge(new Vector2(pLine.getX1() / PIXEL_TO_METER_RATIO, pLine.getY1() / PIXEL_TO_METER_RATIO),
                new Vector2(pLine.getX2() / PIXEL_TO_METER_RATIO, pLine.getY2() / PIXEL_TO_METER_RATIO));
        pFixtureDef.shape = shape;
        body.createFixture(pFixtureDef);
        return body;
    }
}
