/*
 * Builds and scrolls one playable track. loadLevel reads the current pack and level's XML into
 * ground points, extra edges and decoration sprites, and turns the points into fixtures on one
 * Box2D ground body; the constructor then builds the Bike on that body. All layers share one
 * camera rule: update follows the live bike, update(BikeRecordPlayer) follows a replay, and
 * panBackGround steps camX down from the value loadLevel derives. Draw order comes from attach
 * order: background, ground, level objects, ghost, bike, then front objects. loadNewLevel destroys
 * the body and sprites before reloading, and setLean feeds the BikeRecorder.
 */
package com.sytera.mentalmouse.engine;

import android.content.Context;

import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.mentalmouse.LevelXMLIndex;
import com.sytera.mentalmouse.Settings;
import com.sytera.mentalmouse.recorder.BikeRecordPlayer;
import com.sytera.mentalmouse.recorder.BikeRecorder;
import com.sytera.texturemanager.TextureManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Level extends Entity {
    private Entity level;
    private Entity frontObjects;
    private Bike bike;
    private int screenWidth, screenHeight, ht;
    /**
     * True once the first Point tag has been read; loadNewLevel clears it so each level gets its
     * own raised start point.
     */
    private boolean doneFirst = false;
    /**
     * Screen height over the 300-unit background height; the whole Level is scaled by it, so
     * screenWidth / 2 / ratio is half the screen width in level units.
     */
    private float ratio = 1;
    /**
     * Ground polyline in level units: x, y measured up from the bottom, and z holding the friction
     * in force when the point was read.
     */
    private ArrayList<Vector3> levelPoints;
    private ArrayList<Sprite> visibleSprites, invisibleSprites;
    /**
     * Overwritten by loadLevel with the first Point's y; the bike starts at backgroundHeight minus
     * this value.
     */
    private float bikeStartY = 200;
    private Entity background, ground;
    private TextureManager texture;
    private PhysicsWorld world;
    private int finishX;
    private int groundWidth;
    private Body groundBody;
    private int backgroundHeight = 300;
    /**
     * Camera position used only by panBackGround; startPan keeps the value loadLevel set so
     * resetPan can restart the sweep.
     */
    private float camX;
    private float startPan;
    private BikeRecorder bikeRecorder;
    private BikeRecordPlayer recordPlayer;
    private Entity ghostHolder;
    private Entity ground2, ground3;
    private int backgroundWidth;
    private float ground2Width;
    private int ground3Width;
    /**
     * Friction for following ground points; a friction attribute on any tag changes it for every
     * later Point in the same file.
     */
    private float friction = 1;
    private static final int FINISH_DISTANCE = 500;
    private float lean;

    public Level(Context context, PhysicsWorld world, float PTM_RATIO, int ht, TextureManager texture, TextureManager backgrounds, int wt, TextureManager bikeTextures, float bikeSensitivity, BikeRecorder br) {
        bikeRecorder = br;
        this.world = world;
        this.texture = texture;
        visibleSprites = new ArrayList<Sprite>(0);
        invisibleSprites = new ArrayList<Sprite>(0);
        this.screenWidth = wt;
        this.screenHeight = ht;
        this.ht = ht;
        // Example: ht 480 gives ratio 1.6, so the 300-unit-tall scene fills the screen after
        // setScale.
        ratio = (float) screenHeight / backgroundHeight;
        addGround(backgrounds, ht, wt);
        level = new Entity();
        attachChild(level);

        // Created here but attached only after the bike, so sprites from FObject tags draw in
        // front of it.
        frontObjects = new Entity();

        // Must run before the Bike is built, because it creates groundBody and sets bikeStartY,
        // and both go to the Bike constructor.
        loadLevel(context);

        // Attached before the bike, so a replay ghost draws behind the live bike.
        ghostHolder = new Entity();
        attachChild(ghostHolder);
        bike = new Bike(world, this, bikeTextures, wt, backgroundHeight - bikeStartY, bikeSensitivity, groundBody);
        attachChild(bike);
        bike.update(0);
        // Saved so resetPan can restart the intro sweep from the same camera position.
        startPan = camX;


        attachChild(frontObjects);

        setScale(ratio);
        panBackGround();
    }

    public void loadNewLevel(Context context) {
        // Cleared so the new file's first Point again adds the raised start point, and friction
        // restarts at 1 instead of keeping the previous level's last value.
        doneFirst = false;
        friction = 1;
        // The old ground body is destroyed and the previous level's line and sprites removed
        // before loadLevel replaces them.
        world.destroyBody(groundBody);
        level.detachChildren();
        frontObjects.detachChildren();
        visibleSprites.clear();
        invisibleSprites.clear();
        loadLevel(context);
        startPan = camX;
        // The bike needs the new groundBody, because the old one was destroyed above.
        bike.setGround(groundBody, Settings.currentLevel, Settings.currentLevelPack, backgroundHeight - bikeStartY);
        bike.reset();
        bike.update(0);
    }


    public void loadLevel(Context context) {

        levelPoints = new ArrayList<Vector3>(0);

        XmlPullParser xpp = context.getResources().getXml(LevelXMLIndex.getLevel(Settings.currentLevelPack, Settings.currentLevel));
        ArrayList<Vector2> extraPoints = new ArrayList<Vector2>(0);
        try {
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                // Only these four tag names are handled; every other event just advances the
                // parser.
                if (eventType == XmlPullParser.START_TAG
                        && (xpp.getName().equals("Point") || xpp.getName().equals("EPoint")
                        || xpp.getName().equals("Object") || xpp.getName().equals("FObject"))) {

                    // x and y stay empty if the tag lacks them, and the parseInt calls below then
                    // throw NumberFormatException, which the catch blocks do not handle.
                    String x = "";
                    String y = "";
                    int count = xpp.getAttributeCount();
                    String s = "";
                    float angle = 0;
                    String sprite = "";
                    float sX = 1;
                    float sY = 1;

                    for (int i = 0; i < count; i++) {
                        s = xpp.getAttributeName(i);
                        if (s.equals("x")) {
                            x = xpp.getAttributeValue(i);
                        } else if (s.equals("y")) {
                            y = xpp.getAttributeValue(i);
                        } else if (s.equals("friction")) {
                            // Writes the field, not a local, so the value sticks for later tags.
                            friction = Float.parseFloat(xpp.getAttributeValue(i));
                        } else if (s.equals("angle")) {
                            angle = Float.parseFloat(xpp.getAttributeValue(i));
                        } else if (s.equals("sprite")) {
                            sprite = xpp.getAttributeValue(i);
                        } else if (s.equals("scaleX")) {
                            sX = Float.parseFloat(xpp.getAttributeValue(i));
                        } else if (s.equals("scaleY")) {
                            sY = Float.parseFloat(xpp.getAttributeValue(i));
                        }
                    }


                    int xPos = Integer.parseInt(x);
                    int yPos = Integer.parseInt(y);

                    if (xpp.getName().equals("Point")) {

                        // The first Point is stored twice: once 300 units higher, then as itself.
                        // The pair becomes the line body below, a vertical edge at the start x.
                        if (!doneFirst) {
                            bikeStartY = yPos;
                            levelPoints.add(new Vector3(xPos, yPos + 300, friction));
                            doneFirst = true;
                        }
                        levelPoints.add(new Vector3(xPos, yPos, friction));
                        // Each Point overwrites these values, so the last Point decides them.
                        // Example: a last x of 12000 gives finishX 2500 and camX 2200.
                        finishX = xPos - 10000 + FINISH_DISTANCE;
                        camX = finishX - FINISH_DISTANCE + 200;
                    } else if (xpp.getName().equals("EPoint")) {
                        // Extra points form a separate polyline with fixed friction; they do not
                        // affect finishX, camX or the start.
                        extraPoints.add(new Vector2(xPos, yPos));

                    } else if (xpp.getName().equals("Object") || xpp.getName().equals("FObject")) {

                        Sprite item = null;
                        // A negative scaleX mirrors the sprite instead of scaling it. The region
                        // is cloned so the flip does not alter the shared region, and the sprite
                        // is shifted back by its width vector rotated through angle.
                        if (sX < 0) {
                            TextureRegion text = texture.getTextureRegion(sprite).clone();
                            // Level y counts up from the bottom; subtracting it and the texture
                            // height from backgroundHeight puts the sprite's bottom edge at yPos
                            // in scene coordinates, where y grows downward.
                            item = new Sprite(xPos, backgroundHeight - yPos - text.getHeight(), text);
                            // Scaling and rotation pivot on the bottom-left corner, the point the
                            // XML coordinates give.
                            item.setScaleCenter(0, text.getHeight());
                            item.setRotationCenter(0, item.getHeight());
                            item.getTextureRegion().setFlippedHorizontal(true);
                            Point p = new Point(item.getWidth(), 0);
                            p = AVMathFunctions.rotatePoint(p, new Point(0, 0), angle);
                            item.setPosition((float) (item.getX() - p.x), (float) (item.getY() - p.y));

                        } else {
                            TextureRegion text = texture.getTextureRegion(sprite);
                            item = new Sprite(xPos, backgroundHeight - yPos - text.getHeight(), text);
                            item.setScaleCenter(0, text.getHeight());
                            item.setRotationCenter(0, item.getHeight());
                            item.setScaleX(sX);
                        }

                        item.setRotation(angle);
                        item.setScaleY(sY);
                        visibleSprites.add(item);

                        // Object sprites sit behind the bike in level; FObject sprites go to
                        // frontObjects, which draws over it.
                        if (xpp.getName().equals("Object")) {
                            level.attachChild(item);
                        } else {
                            frontObjects.attachChild(item);
                        }
                    }

                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }

        // Needs at least two entries. One Point tag already yields two because of the start
        // duplicate, but a file with no Point makes get(0) throw. This start edge takes friction 0
        // from its fixture def, not the point's z.
        Line line = new Line(levelPoints.get(0).x, backgroundHeight - (levelPoints.get(0).y), levelPoints.get(1).x, backgroundHeight - (levelPoints.get(1).y));

        groundBody = PhysicsFactory.createLineBody(world, line, PhysicsFactory.createFixtureDef(1, 0, 0));

        level.attachChild(line);

        for (int i = 1; i < levelPoints.size() - 1; i++) {
            FixtureDef lineFixture = new FixtureDef();
            lineFixture.friction = levelPoints.get(i).z;
            lineFixture.restitution = 0;

            PolygonShape lineShape = new PolygonShape();

            // Divided by PTM_RATIO, the pixel-to-metre ratio used throughout this class.
            Vector2 p1 = new Vector2(levelPoints.get(i).x / BikePhysics.PTM_RATIO, (backgroundHeight - (levelPoints.get(i).y)) / BikePhysics.PTM_RATIO);
            Vector2 p2 = new Vector2(levelPoints.get(i + 1).x / BikePhysics.PTM_RATIO, (backgroundHeight - (levelPoints.get(i + 1).y)) / BikePhysics.PTM_RATIO);
            lineShape.setAsEdge(p1, p2);
            lineFixture.shape = lineShape;
            groundBody.createFixture(lineFixture);
        }

        // Chains the EPoints in file order into one polyline with friction 1; fewer than two
        // EPoints add nothing.
        for (int i = 0; i < extraPoints.size() - 1; i++) {
            FixtureDef lineFixture = new FixtureDef();
            lineFixture.friction = 1;
            lineFixture.restitution = 0;

            PolygonShape lineShape = new PolygonShape();

            Vector2 p1 = new Vector2(extraPoints.get(i).x / BikePhysics.PTM_RATIO, (backgroundHeight - (extraPoints.get(i).y)) / BikePhysics.PTM_RATIO);
            Vector2 p2 = new Vector2(extraPoints.get(i + 1).x / BikePhysics.PTM_RATIO, (backgroundHeight - (extraPoints.get(i + 1).y)) / BikePhysics.PTM_RATIO);
            lineShape.setAsEdge(p1, p2);
            lineFixture.shape = lineShape;
            groundBody.createFixture(lineFixture);
        }


    }

    public Body getGroundBody() {
        return groundBody;

    }

    public int getFinishX() {
        return finishX;
    }

    public void addGround(TextureManager backgrounds, int ht, int wt) {
        TextureRegion backGround = backgrounds.getTextureRegion("background");
        backgroundWidth = backGround.getWidth();


        background = new Entity();

        // ht / wt is integer division, so it is 0 whenever the screen is wider than tall, and then
        // a third tile is added. Example: 480 / 800 gives 0, below 600; 800 / 480 gives 1024,
        // which skips the extra tile.
        float relScreenWidth = ht / wt * 1024;
        float limitVal = 600;

        background.attachChild(new Sprite(0, 0, backGround));
        // Each background tile overlaps the previous one by one pixel, and ground tiles overlap by
        // two, so no seam shows between them.
        background.attachChild(new Sprite(backgroundWidth - 1, 0, backGround));
        if (relScreenWidth < limitVal)
            background.attachChild(new Sprite((backgroundWidth - 1) * 2, 0, backGround));


        attachChild(background);

        TextureRegion groundTexture = backgrounds.getTextureRegion("ground");
        groundWidth = groundTexture.getWidth();

        ground = new Entity();
        if (relScreenWidth < limitVal)
            ground.attachChild(new Sprite((groundWidth - 2) * 2, backgroundHeight - groundTexture.getHeight(), groundTexture));
        ground.attachChild(new Sprite(groundWidth - 2, backgroundHeight - groundTexture.getHeight(), groundTexture));
        ground.attachChild(new Sprite(0, backgroundHeight - groundTexture.getHeight(), groundTexture));

        attachChild(ground);
    }

    /**
     * Follows the live bike each frame. posY shifts every layer vertically when the bike's y times
     * PTM_RATIO is under half the screen height in level units. Horizontally the layers stay put
     * until the bike passes half the screen width, then shift so the bike stays centred.
     */
    public void update() {
        float posY = 0;
        if (bike.getBikeY() * BikePhysics.PTM_RATIO < screenHeight / 2 / ratio) {
            posY = -(bike.getBikeY() * BikePhysics.PTM_RATIO) + screenHeight / 2 / ratio;
        }
        float bikeX = bike.getXPos();
        if (bikeX * BikePhysics.PTM_RATIO < screenWidth / 2 / ratio) {
            bike.setPosition(0, bike.getY());
            // Java's % keeps the sign of the dividend, so the ground offset stays between minus
            // groundWidth and 0 and the tiled strip repeats. Pack 9 draws its ground 15 units
            // lower.
            if (Settings.currentLevelPack == 9) {

                ground.setPosition(-(screenWidth / 2 / ratio) % groundWidth, posY + 15);
            } else {
                ground.setPosition(-(screenWidth / 2 / ratio) % groundWidth, posY);
            }
            // -(half) + half is 0, so the level layers stay at their origin until the bike crosses
            // the centre.
            level.setPosition(-(screenWidth / 2 / ratio) + screenWidth / 2 / ratio, posY);
            ghostHolder.setPosition(-(screenWidth / 2 / ratio) + screenWidth / 2 / ratio, posY);
            frontObjects.setPosition(-(screenWidth / 2 / ratio) + screenWidth / 2 / ratio, posY);
            // When present, the far layers move at 0.9 and 1.2 times the camera rate, which gives
            // parallax.
            if (ground2 != null)
                ground2.setPosition(-(screenWidth / 2 / ratio) * .9f % ground2Width, posY + 10);
            if (ground3 != null)
                ground3.setPosition(-(screenWidth / 2 / ratio) * 1.2f % ground3Width, posY);
        } else {

            // Example: screenWidth 800 and ratio 1.6 give a half width of 250; a bike at 1000
            // level units puts level at -750 and ground at -1000 % groundWidth.
            bike.setPosition(-(bikeX) * BikePhysics.PTM_RATIO + screenWidth / 2 / ratio, bike.getY());
            if (Settings.currentLevelPack == 9) {

                ground.setPosition((-bikeX * BikePhysics.PTM_RATIO % groundWidth), posY + 15);
            } else {
                ground.setPosition((-bikeX * BikePhysics.PTM_RATIO % groundWidth), posY);
            }
            level.setPosition(-(bikeX) * BikePhysics.PTM_RATIO + screenWidth / 2 / ratio, posY);
            ghostHolder.setPosition(-(bikeX) * BikePhysics.PTM_RATIO + screenWidth / 2 / ratio, posY);
            frontObjects.setPosition(-(bikeX) * BikePhysics.PTM_RATIO + screenWidth / 2 / ratio, posY);
            if (ground2 != null)
                ground2.setPosition(-bikeX * BikePhysics.PTM_RATIO * .9f % ground2Width, posY + 10);
            if (ground3 != null)
                ground3.setPosition(-bikeX * BikePhysics.PTM_RATIO * 1.2f % ground3Width, posY);
        }
        // Replaces the y set in either branch, so only posY decides the bike layer's vertical
        // offset.
        bike.setPosition(bike.getX(), posY);


    }

    public Bike getBike() {
        return bike;
    }

    public boolean getBikeHasDied() {
        return bike.getBikeHasDied();
    }

    public void setBikeHasDied(boolean hasDied) {
        bike.setBikeHasDied(hasDied);
    }

    public void resetPan() {
        camX = startPan;
        bike.update(0);
    }

    /**
     * Moves the camera 8 units toward the start per call and lays every layer out around camX with
     * no vertical offset. Returns true while camX - 4 is still above half the screen width.
     * Example: with a half width of 250, camX 270 becomes 262 and returns true; the next call
     * gives 254 and returns false, since 250 is not above 250.
     */
    public boolean panBackGround() {
        float speed = 8;

        camX -= speed;
        bike.setPosition(-camX + screenWidth / 2 / ratio, 0);
        frontObjects.setPosition(-camX + screenWidth / 2 / ratio, 0);
        if (Settings.currentLevelPack == 9) {

            ground.setPosition(-camX % groundWidth, 15);
        } else {
            ground.setPosition(-camX % groundWidth, 0);
        }
        level.setPosition(-camX + screenWidth / 2 / ratio, 0);
        ghostHolder.setPosition(-camX + screenWidth / 2 / ratio, 0);

        if (ground2 != null)
            ground2.setPosition(-camX * .9f % ground2Width, 15);
        if (ground3 != null)
            ground3.setPosition(-camX * 1.2f % ground3Width, 0);


        return camX - speed / 2 > screenWidth / 2 / ratio;
    }

    public void resetBike() {


    }

    /**
     * Records the bike's current pose with the lean stored by the previous call, then keeps the
     * new value, so each sample pairs a pose with the earlier lean.
     */
    public void setLean(float leanValue) {
        bikeRecorder.addValue(bike.getFramePosition(), bike.getFWheelPosition(), bike.getBWheelPosition(),
                bike.getFrameAngle(), bike.getFWheelAngle(), bike.getBWheelAngle(), lean);
        lean = leanValue;
    }

    /**
     * The previous player is detached only if it still hangs under ghostHolder; the new one is
     * first detached from any current parent, so it ends up with one parent.
     */
    public void setGhost(BikeRecordPlayer rPlayer) {
        if (recordPlayer != null && recordPlayer.getParent() == ghostHolder)
            recordPlayer.getParent().detachChild(recordPlayer);

        if (rPlayer.getParent() != null) {
            rPlayer.getParent().detachChild(rPlayer);


        }


        recordPlayer = rPlayer;
        ghostHolder.attachChild(recordPlayer);

    }

    public void removeGhost() {
        if (recordPlayer != null && recordPlayer.getParent() == ghostHolder)
            ghostHolder.detachChild(recordPlayer);
    }

    /**
     * Uses the same camera rule as update(), driven by the replay's position. The live bike layer
     * is pushed to y 1000, below the 300-unit scene, and its x is set to the raw replay x.
     */
    public void update(BikeRecordPlayer recordPlayer) {
        float posY = 0;
        float bikeY = recordPlayer.getCurrentY();
        if (bikeY * BikePhysics.PTM_RATIO < screenHeight / 2 / ratio) {
            posY = -(bikeY * BikePhysics.PTM_RATIO) + screenHeight / 2 / ratio;
        }
        float bikeX = recordPlayer.getCurrentX();
        if (bikeX * BikePhysics.PTM_RATIO < screenWidth / 2 / ratio) {

            if (Settings.currentLevelPack == 9) {

                ground.setPosition(-(screenWidth / 2 / ratio) % groundWidth, posY + 15);
            } else {
                ground.setPosition(-(screenWidth / 2 / ratio) % groundWidth, posY);
            }
            level.setPosition(-(screenWidth / 2 / ratio) + screenWidth / 2 / ratio, posY);
            ghostHolder.setPosition(-(screenWidth / 2 / ratio) + screenWidth / 2 / ratio, posY);
            frontObjects.setPosition(-(screenWidth / 2 / ratio) + screenWidth / 2 / ratio, posY);
            if (ground2 != null)
                ground2.setPosition(-(screenWidth / 2 / ratio) * .9f % ground2Width, posY + 10);
            if (ground3 != null)
                ground3.setPosition(-(screenWidth / 2 / ratio) * 1.2f % ground3Width, posY);
        } else {
            if (Settings.currentLevelPack == 9) {

                ground.setPosition(-bikeX * BikePhysics.PTM_RATIO % groundWidth, posY + 15);
            } else {
                ground.setPosition(-bikeX * BikePhysics.PTM_RATIO % groundWidth, posY);
            }
            level.setPosition(-(bikeX) * BikePhysics.PTM_RATIO + screenWidth / 2 / ratio, posY);
            ghostHolder.setPosition(-(bikeX) * BikePhysics.PTM_RATIO + screenWidth / 2 / ratio, posY);
            frontObjects.setPosition(-(bikeX) * BikePhysics.PTM_RATIO + screenWidth / 2 / ratio, posY);
            if (ground2 != null)
                ground2.setPosition(-bikeX * BikePhysics.PTM_RATIO * .9f % ground2Width, posY + 10);
            if (ground3 != null)
                ground3.setPosition(-bikeX * BikePhysics.PTM_RATIO * 1.2f % ground3Width, posY);
        }
        bike.setPosition(bikeX, 1000);


    }

    public void removeCull() {
        Sprite temp;
        // i-- after each removal keeps the index on the element that slid into the removed slot,
        // so the loop empties invisibleSprites and makes every sprite in it visible again.
        for (int i = 0; i < invisibleSprites.size(); i++) {
            temp = invisibleSprites.get(i);
            temp.setVisible(true);
            invisibleSprites.remove(i);
            i--;
            visibleSprites.add(temp);
        }


    }

    public void hideBike() {
        bike.setPosition(-500, 500);

    }
}
