/*
 * Replays a recorded bike run as an on-screen entity. Each record element read from XML becomes a
 * BikePosition, and each update call advances one position and moves the frame, wheel, suspension
 * and rider sprites to it. Instruction elements name a frame index. When playback reaches that
 * index, update shows the instruction's text and pauses for stopTime calls, then removes the text.
 * The two lists are filled by a constructor or replaced later by loadNewPoints or setPositions,
 * and createArt builds the sprites at the end of every constructor. Recordings come from an
 * Android XML resource through a pull parser or from a file stream through a DOM parser, and both
 * accept short and long attribute names.
 */
package com.sytera.mentalmouse.recorder;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.sytera.mentalmouse.engine.BikePhysics;
import com.sytera.mentalmouse.engine.ControlEntity;
import com.sytera.mentalmouse.engine.Rider;
import com.sytera.texturemanager.TextureManager;
import com.badlogic.gdx.math.Vector2;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The sprites are children of this entity, so the pixel positions that update computes are
 * relative to wherever the entity itself is placed.
 */
public class BikeRecordPlayer extends Entity {
    /**
     * Text cues keyed by frame index. After each unpaused step, update scans every cue, so the
     * order of this list matters only when several cues share a frame.
     */
    private ArrayList<BikeInstruction> instructions;
    /**
     * Recorded poses in playback order, indexed by currentFrame. The getters, addText and the
     * paused branch of update call get on it, so they need it to be non-empty.
     */
    private ArrayList<BikePosition> positions;
    /**
     * Index of the pose shown now. Only update raises it, and reset and setPositions set it back
     * to 0.
     */
    private int currentFrame;
    private Sprite backWheelSprite, frameSprite, frontWheelSprite;
    private Entity frontSuspension;
    /**
     * When false, createArt tints every bike part red at 0.4 alpha.
     */
    private boolean video;
    private Rider rider;
    /**
     * Remaining update calls to hold the current pose. Any nonzero value means paused, and
     * counting down to 0 removes the cue text.
     */
    private int stopTime;
    private TextureManager texture;
    private Font font;
    /**
     * The text most recently added by addText, which removeText detaches.
     */
    private ChangeableText cText;
    /**
     * Optional, and set only by the resource-based loadNewPoints. When it is present, update
     * passes it the lean of every pose shown.
     */
    private ControlEntity controls;

    /**
     * Starts with no poses and no instructions. Positions must be supplied through setPositions or
     * loadNewPoints before the getters or addText can index the list.
     */
    public BikeRecordPlayer(TextureManager texture, Font font,
            int levelFileName, boolean video) {
        this.texture = texture;
        this.positions = new ArrayList<BikePosition>(0);
        this.video = video;
        this.font = font;
        currentFrame = 0;
        stopTime = 0;
        instructions = new ArrayList<BikeInstruction>(0);

        createArt();
    }

    public BikeRecordPlayer(ArrayList<BikePosition> points,
            TextureManager texture, Font font, int levelFileName,
            boolean video) throws XmlPullParserException, IOException {
        this.texture = texture;
        // The caller's list is assigned, not copied, so later changes to it show up during
        // playback.
        this.positions = points;
        this.video = video;
        this.font = font;
        currentFrame = 0;
        stopTime = 0;
        instructions = new ArrayList<BikeInstruction>(0);

        createArt();
    }

    /**
     * Reads an XML resource event by event. Record and instruction start tags are handled wherever
     * they sit in the tree, and every other event is skipped.
     */
    public BikeRecordPlayer(int levelFileName, Context levelAppContext,
            TextureManager texture, Font font, int levelNumber, boolean video) throws XmlPullParserException, IOException {
        this.video = video;
        this.font = font;
        this.texture = texture;
        currentFrame = 0;
        stopTime = 0;
        positions = new ArrayList<BikePosition>(0);
        instructions = new ArrayList<BikeInstruction>(0);
        XmlPullParser parser;

        // On Android, getXml returns an XmlResourceParser, and the cast before close below depends
        // on that.
        parser = levelAppContext.getResources().getXml(
                levelFileName);

        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:

                    if (parser.getName().equals("record")) {

                        // Any attribute a record leaves out stays 0. For example, a record with
                        // only x and y puts both wheels at the origin with no rotation.
                        float x = 0, y = 0, bx = 0, by = 0, fx = 0, fy = 0;
                        float lean = 0;

                        float frameAng = 0, fWheelAng = 0, bWheelAng = 0;

                        // Each field accepts a short or a long name, such as x or posx. If both
                        // appear, the one read later wins. A non-numeric value throws
                        // NumberFormatException out of the constructor.
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if ((parser.getAttributeName(i).equals("x")) || (parser.getAttributeName(i).equals("posx"))) {
                                x = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("y")) || (parser.getAttributeName(i).equals("posy"))) {
                                y = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("r")) || (parser.getAttributeName(i).equals("rotation"))) {
                                frameAng = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("l")) || (parser.getAttributeName(i).equals("lean"))) {
                                lean = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("a")) || (parser.getAttributeName(i).equals("wrotf"))) {
                                fWheelAng = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("b")) || (parser.getAttributeName(i).equals("wrotb"))) {
                                bWheelAng = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("c")) || (parser.getAttributeName(i).equals("wposfx"))) {
                                fx = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("d")) || (parser.getAttributeName(i).equals("wposfy"))) {
                                fy = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("e")) || (parser.getAttributeName(i).equals("wposbx"))) {
                                bx = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("f")) || (parser.getAttributeName(i).equals("wposby"))) {
                                by = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            }
                        }

                        // The vectors are built only after every attribute has been read, so
                        // attribute order in the tag matters only when one field is given twice.
                        Vector2 frame = new Vector2(x, y);
                        Vector2 fWheel = new Vector2(fx, fy);
                        Vector2 bWheel = new Vector2(bx, by);

                        BikePosition pos = new BikePosition(frame, fWheel,
                                bWheel, frameAng, fWheelAng, bWheelAng, lean);

                        positions.add(pos);
                    }
                    if (parser.getName().equals("instruction")) {
                        // A missing "frame" defaults to -1 here. currentFrame is never negative,
                        // so such an instruction never fires. A missing "stopTime" gives no pause.
                        int frame = -1, stopTime = 0;
                        String text = "";

                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("text")) {
                                text = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i)
                                    .equals("frame")) {
                                frame = Integer
                                        .parseInt(parser.getAttributeValue(i));
                            } else if (parser.getAttributeName(i).equals(
                                    "stopTime")) {
                                // This local stopTime shadows the field of the same name. The
                                // field is only set from an instruction inside update.
                                stopTime = Integer.parseInt(parser
                                        .getAttributeValue(i));
                            }
                        }

                        BikeInstruction pos = new BikeInstruction(text, frame,
                                stopTime);

                        instructions.add(pos);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                case XmlPullParser.TEXT:
                    break;
            }

            // next() moves past the current event. Malformed XML surfaces here as an
            // XmlPullParserException.
            eventType = parser.next();
        }
        ((XmlResourceParser) parser).close();

        createArt();
    }

    /**
     * Builds the same lists as the resource constructor, but the stream is first parsed whole into
     * a DOM tree. Records and instructions are then collected in two separate passes.
     */
    public BikeRecordPlayer(FileInputStream is,
                            TextureManager texture, Font font, int levelNumber, boolean video) throws SAXException, IOException, ParserConfigurationException {
        this.video = video;
        this.font = font;
        this.texture = texture;
        currentFrame = 0;
        stopTime = 0;
        positions = new ArrayList<BikePosition>(0);

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            // With this Xerces feature, parse rejects any document that has a DOCTYPE declaration.
            // A parser that lacks the feature throws here and keeps its own settings.
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser; keep its defaults
        }
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(is);

        // getElementsByTagName returns matches from the whole tree in document order, so the poses
        // keep the order they have in the file.
        NodeList nList = doc.getElementsByTagName("record");

        for (int temp = 0; temp < nList.getLength(); temp++) {

            Node nNode = nList.item(temp);

            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                float x = 0, y = 0, bx = 0, by = 0, fx = 0, fy = 0;
                float lean = 0;

                float frameAng = 0, fWheelAng = 0, bWheelAng = 0;
                NamedNodeMap nodeData = nNode.getAttributes();

                // NamedNodeMap does not fix the order of attributes. If a record gives a field
                // under both its short and its long name, which value is kept is not defined.
                for (int i = 0; i < nodeData.getLength(); i++) {
                    Attr attr = (Attr) nodeData.item(i);

                    if ((attr.getName().equals("x")) || (attr.getName().equals("posx"))) {
                        x = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("y")) || (attr.getName().equals("posy"))) {
                        y = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("r")) || (attr.getName().equals("rotation"))) {
                        frameAng = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("l")) || (attr.getName().equals("lean"))) {
                        lean = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("a")) || (attr.getName().equals("wrotf"))) {
                        fWheelAng = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("b")) || (attr.getName().equals("wrotb"))) {
                        bWheelAng = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("c")) || (attr.getName().equals("wposfx"))) {
                        fx = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("d")) || (attr.getName().equals("wposfy"))) {
                        fy = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("e")) || (attr.getName().equals("wposbx"))) {
                        bx = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("f")) || (attr.getName().equals("wposby"))) {
                        by = Float.parseFloat(attr.getValue());
                    }
                }

                Vector2 frame = new Vector2(x, y);
                Vector2 fWheel = new Vector2(fx, fy);
                Vector2 bWheel = new Vector2(bx, by);

                BikePosition pos = new BikePosition(frame, fWheel,
                        bWheel, frameAng, fWheelAng, bWheelAng, lean);

                positions.add(pos);
            }
        }

        nList = doc.getElementsByTagName("instruction");

        instructions = new ArrayList<BikeInstruction>(0);

        for (int temp = 0; temp < nList.getLength(); temp++) {
            Node nNode = nList.item(temp);

            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                String text = "";
                // Here a missing frame defaults to 0, not -1. Because update advances before it
                // checks, frame 0 matches only while currentFrame is still 0 at the check, which
                // means there are fewer than two poses.
                int frame = 0;
                int stopTime = 0;
                NamedNodeMap nodeData = nNode.getAttributes();

                for (int i = 0; i < nodeData.getLength(); i++) {
                    Attr attr = (Attr) nodeData.item(i);
                    if (attr.getName().equals("text")) {
                        text = attr.getValue();
                    } else if (attr.getName().equals("frame")) {
                        frame = Integer.parseInt(attr.getValue());
                    } else if (attr.getName().equals("stopTime")) {
                        stopTime = Integer.parseInt(attr.getValue());
                    }
                }

                BikeInstruction pos = new BikeInstruction(text, frame,
                        stopTime);
                instructions.add(pos);
            }
        }


        createArt();
    }

    private void createArt() {
        // Every part starts at x -200 until the first advancing update places it.
        frameSprite = new Sprite(-200, -8, texture.getTextureRegion("bike-body"));
        // Both wheel sprites share this one texture region.
        TextureRegion r = texture.getTextureRegion("bike_wheelfront-hd");
        backWheelSprite = new Sprite(-200, 9, r);
        frontWheelSprite = new Sprite(-200, 9, r);

        // The suspension sprite sits at (-18, -32) inside its own entity. Positioning and rotating
        // that entity in update moves the sprite around the entity's origin, which update puts at
        // the front wheel's centre.
        frontSuspension = new Entity();
        frontSuspension.setPosition(-200, 0);
        Sprite suspensionSprite = new Sprite(-18, -32, texture.getTextureRegion("bike-front"));
        frontSuspension.attachChild(suspensionSprite);

        rider = new Rider(texture);

        // When video is false, every bike part and the rider get the same red tint at 0.4 alpha.
        if (!video) {
            frameSprite.setAlpha(0.4f);
            frameSprite.setColor(0.8f, 0.0f, 0.0f);
            frontWheelSprite.setAlpha(0.4f);
            frontWheelSprite.setColor(0.8f, 0.0f, 0.0f);
            backWheelSprite.setAlpha(0.4f);
            backWheelSprite.setColor(0.8f, 0.0f, 0.0f);

            suspensionSprite.setAlpha(0.4f);
            suspensionSprite.setColor(0.8f, 0.0f, 0.0f);

            rider.setColors(0.8f, 0.0f, 0.0f, 0.4f);
        }

        // Sprites scale about their own centre. Because of this, subtracting half the unscaled
        // getWidth and getHeight in update still centres the half-size sprites.
        backWheelSprite.setScale(0.5f);
        frontWheelSprite.setScale(0.5f);
        frontSuspension.setScale(0.5f);
        frameSprite.setScale(0.5f);
        rider.setPosition(0, -110);
        // Children are drawn in the order they are attached, so the frame and the rider on it are
        // drawn over the wheels and suspension.
        this.attachChild(backWheelSprite);
        this.attachChild(frontWheelSprite);
        this.attachChild(frontSuspension);

        this.attachChild(frameSprite);
        // Because the rider is attached to the frame, it moves and turns with it. The rider's
        // position (0, -110) is in the frame's local coordinates.
        frameSprite.attachChild(rider);

        // These two calls run in both modes, after any non-video tint.
        rider.setAlpha(0.6f);
        rider.setColor(1.0f, 0.0f, 0.0f);

    }

    /**
     * Called once per tick. When not paused, it advances one pose, stops at the last one, places
     * every sprite from that pose, and then fires any instruction for the current frame. When
     * paused, it only passes the lean to the controls again and counts stopTime down.
     */
    public void update() {
        if (stopTime == 0) {

            // The index advances before anything is drawn, so the first call shows pose 1, not
            // pose 0. At the last pose the sprites stay where they were.
            if (currentFrame + 1 < positions.size()) {
                currentFrame++;

                // Sprites are placed by their top-left corner, so half the width and height are
                // subtracted to centre each one on its point. The frame is also shifted 2 px
                // further left.
                BikePosition pos = positions.get(currentFrame);

                // positions are in world units (32 px each), angles in radians
                frameSprite.setPosition(pos.getFrame().x * BikePhysics.PTM_RATIO
                                - frameSprite.getWidth() / 2 - 2, pos
                                .getFrame().y
                                * BikePhysics.PTM_RATIO
                                - frameSprite.getHeight()
                                / 2);
                // Sprite rotation takes degrees, and 57.296 is degrees per radian. For example,
                // 1.5708 rad gives about 90.
                frameSprite.setRotation(pos.getFrameAng() * 57.296f);

                frontWheelSprite.setPosition(pos.getfWheel().x * BikePhysics.PTM_RATIO
                                - frontWheelSprite.getWidth() / 2, pos
                                .getfWheel().y
                                * BikePhysics.PTM_RATIO
                                - frontWheelSprite.getHeight()
                                / 2);
                frontWheelSprite.setRotation(pos.getfWheelAng() * 57.296f);

                backWheelSprite.setPosition(pos.getbWheel().x * BikePhysics.PTM_RATIO
                                - backWheelSprite.getWidth() / 2, pos
                                .getbWheel().y
                                * BikePhysics.PTM_RATIO
                                - backWheelSprite.getHeight()
                                / 2);
                backWheelSprite.setRotation(pos.getbWheelAng() * 57.296f);

                // The suspension entity is not centred by size because its child sprite carries
                // the offset. It takes the frame's angle rather than the wheel's, so it turns with
                // the body and not with the spinning wheel.
                frontSuspension.setPosition(pos.getfWheel().x * BikePhysics.PTM_RATIO, pos
                        .getfWheel().y * BikePhysics.PTM_RATIO);
                frontSuspension.setRotation(pos.getFrameAng() * 57.296f);

                // Maps lean from -1..1 onto 0..1. For example, lean -0.5 gives 0.25, so the rider
                // frame is (int)(0.25 * 2 * 12) = 6.
                float percent = (pos.getLean() + 1) / 2;

                // Up to 0.5, rider frames run 0..12. For example, lean 0 gives frame 12.
                if (percent <= 0.5) {
                    rider.setFrame((int) (percent * 2 * 12));
                } else {
                    // Above 0.5, the frame index goes on from 12. For example, percent 1 gives
                    // 0.5 * (frameCount - 1) + 12, truncated.
                    rider.setFrame(
                            (int) ((percent - 0.5) * (rider.getFrameCount() - 1))
                                    + 12);
                }
                // controls stays null unless a ControlEntity was passed to the resource-based
                // loadNewPoints.
                if (controls != null) {
                    controls.setLean(pos.getLean());
                }
            }

            // This scan runs on every unpaused call, including calls that did not advance because
            // the last pose had been reached. If several instructions match, each one adds text,
            // and the stopTime of the last one is kept.
            for (int i = 0; i < instructions.size(); i++) {
                if (instructions.get(i).getFrame() == currentFrame) {
                    stopTime = instructions.get(i).getStopTime();
                    addText(instructions.get(i).getText());
                }
            }
        } else {
            // The pose does not change during a pause. Only the lean is sent again, so the
            // controls keep showing it.
            BikePosition pos = positions.get(currentFrame);
            if (controls != null) {
                controls.setLean(pos.getLean());
            }
            // A pause lasts stopTime calls. For example, stopTime 3 set during one update leads to
            // the values 2, 1 and 0 over the next three calls, and the text is removed on the
            // third.
            stopTime--;

            if (stopTime == 0) {
                removeText();
            }
        }
    }

    private void removeText() {
        detachChild(cText);
    }

    /**
     * Shows a cue centred under the bike's current frame position. It must run after currentFrame
     * has moved to the instruction's frame.
     */
    private void addText(String string) {
        cText = new ChangeableText(0, 0, font, string);
        // With the scale centre at (0, 0), the text shrinks toward its top-left corner, and the
        // centring below takes this into account.
        cText.setScaleCenter(0, 0);
        cText.setScale(0.3f);

        float position;
        position = positions.get(currentFrame).getFrame().x * BikePhysics.PTM_RATIO;

        // Subtracting half the scaled width centres the text. For example, a width of 200 at scale
        // 0.3 is 60 px wide and starts 30 px left of the bike. The y value of 85 is fixed.
        cText.setPosition(position - cText.getWidth() * cText.getScaleX() * 0.5f, 85);
        this.attachChild(cText);
    }

    @Override
    public void reset() {
        // Only the frame index goes back to 0. A pending pause and its text stay, and the next
        // advancing update shows pose 1.
        currentFrame = 0;
    }

    public boolean getFinished() {
        // This is true only at the last index. With no positions, currentFrame + 1 = 1 never
        // equals a size of 0, so an empty recording never reports finished.
        if (currentFrame + 1 == positions.size()) {
            return true;
        }
        return false;
    }

    public float getCurrentY() {
        // Returns world units rather than pixels, because update multiplies by PTM_RATIO to get
        // pixels. On an empty list, get throws IndexOutOfBoundsException.
        return positions.get(currentFrame).getFrame().y;
    }

    public float getCurrentX() {
        return positions.get(currentFrame).getFrame().x;
    }

    /**
     * Replaces the poses by reference and restarts from index 0. Instructions, controls and any
     * pause are kept.
     */
    public void setPositions(ArrayList<BikePosition> positions) {
        this.positions = positions;
        currentFrame = 0;
    }

    /**
     * Parses the stream the same way as the stream constructor, but replaces both lists on a
     * player that already exists. currentFrame and stopTime are left as they were, so the next
     * update goes on from the old index in the new list.
     */
    public void loadNewPoints(FileInputStream is)
            throws ParserConfigurationException, SAXException, IOException {
        positions = new ArrayList<BikePosition>(0);
        instructions = new ArrayList<BikeInstruction>(0);
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser; keep its defaults
        }
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(is);

        // Poses are again collected in document order from the whole tree.
        NodeList nList = doc.getElementsByTagName("record");

        for (int temp = 0; temp < nList.getLength(); temp++) {

            Node nNode = nList.item(temp);

            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                float x = 0, y = 0, bx = 0, by = 0, fx = 0, fy = 0;
                float lean = 0;

                float frameAng = 0, fWheelAng = 0, bWheelAng = 0;
                NamedNodeMap nodeData = nNode.getAttributes();

                for (int i = 0; i < nodeData.getLength(); i++) {
                    Attr attr = (Attr) nodeData.item(i);

                    if ((attr.getName().equals("x")) || (attr.getName().equals("posx"))) {
                        x = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("y")) || (attr.getName().equals("posy"))) {
                        y = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("r")) || (attr.getName().equals("rotation"))) {
                        frameAng = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("l")) || (attr.getName().equals("lean"))) {
                        lean = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("a")) || (attr.getName().equals("wrotf"))) {
                        fWheelAng = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("b")) || (attr.getName().equals("wrotb"))) {
                        bWheelAng = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("c")) || (attr.getName().equals("wposfx"))) {
                        fx = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("d")) || (attr.getName().equals("wposfy"))) {
                        fy = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("e")) || (attr.getName().equals("wposbx"))) {
                        bx = Float.parseFloat(attr.getValue());
                    } else if ((attr.getName().equals("f")) || (attr.getName().equals("wposby"))) {
                        by = Float.parseFloat(attr.getValue());
                    }
                }

                Vector2 frame = new Vector2(x, y);
                Vector2 fWheel = new Vector2(fx, fy);
                Vector2 bWheel = new Vector2(bx, by);

                BikePosition pos = new BikePosition(frame, fWheel,
                        bWheel, frameAng, fWheelAng, bWheelAng, lean);

                positions.add(pos);
            }
        }

        nList = doc.getElementsByTagName("instruction");

        instructions = new ArrayList<BikeInstruction>(0);

        for (int temp = 0; temp < nList.getLength(); temp++) {
            Node nNode = nList.item(temp);

            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                String text = "";
                // As in the stream constructor, a missing frame defaults to 0 here, not -1 as in
                // the resource parsers.
                int frame = 0;
                int stopTime = 0;
                NamedNodeMap nodeData = nNode.getAttributes();

                for (int i = 0; i < nodeData.getLength(); i++) {
                    Attr attr = (Attr) nodeData.item(i);
                    if (attr.getName().equals("text")) {
                        text = attr.getValue();
                    } else if (attr.getName().equals("frame")) {
                        frame = Integer.parseInt(attr.getValue());
                    } else if (attr.getName().equals("stopTime")) {
                        stopTime = Integer.parseInt(attr.getValue());
                    }
                }

                BikeInstruction pos = new BikeInstruction(text, frame,
                        stopTime);
                instructions.add(pos);
            }
        }
    }

    /**
     * The resource-based counterpart of the stream loader. It also stores controls, which update
     * then passes the lean of each pose shown; passing null turns that off. currentFrame is not
     * reset here either.
     */
    public void loadNewPoints(int levelFileName, Context levelAppContext,
            ControlEntity controls) throws XmlPullParserException,
            IOException {
        this.controls = controls;
        positions = new ArrayList<BikePosition>(0);
        instructions = new ArrayList<BikeInstruction>(0);

        XmlPullParser parser;

        parser = levelAppContext.getResources().getXml(
                levelFileName);

        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:

                    if (parser.getName().equals("record")) {

                        float x = 0, y = 0, bx = 0, by = 0, fx = 0, fy = 0;
                        float lean = 0;

                        float frameAng = 0, fWheelAng = 0, bWheelAng = 0;

                        // Uses the same short and long attribute names as the other three parsers,
                        // and a missing attribute stays 0.
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if ((parser.getAttributeName(i).equals("x")) || (parser.getAttributeName(i).equals("posx"))) {
                                x = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("y")) || (parser.getAttributeName(i).equals("posy"))) {
                                y = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("r")) || (parser.getAttributeName(i).equals("rotation"))) {
                                frameAng = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("l")) || (parser.getAttributeName(i).equals("lean"))) {
                                lean = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("a")) || (parser.getAttributeName(i).equals("wrotf"))) {
                                fWheelAng = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("b")) || (parser.getAttributeName(i).equals("wrotb"))) {
                                bWheelAng = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("c")) || (parser.getAttributeName(i).equals("wposfx"))) {
                                fx = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("d")) || (parser.getAttributeName(i).equals("wposfy"))) {
                                fy = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("e")) || (parser.getAttributeName(i).equals("wposbx"))) {
                                bx = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            } else if ((parser.getAttributeName(i).equals("f")) || (parser.getAttributeName(i).equals("wposby"))) {
                                by = Float.parseFloat(parser
                                        .getAttributeValue(i));
                            }
                        }

                        Vector2 frame = new Vector2(x, y);
                        Vector2 fWheel = new Vector2(fx, fy);
                        Vector2 bWheel = new Vector2(bx, by);

                        BikePosition pos = new BikePosition(frame, fWheel,
                                bWheel, frameAng, fWheelAng, bWheelAng, lean);

                        positions.add(pos);
                    }
                    if (parser.getName().equals("instruction")) {
                        int frame = -1, stopTime = 0;
                        String text = "";

                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("text")) {
                                text = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i)
                                    .equals("frame")) {
                                frame = Integer
                                        .parseInt(parser.getAttributeValue(i));
                            } else if (parser.getAttributeName(i).equals(
                                    "stopTime")) {
                                stopTime = Integer.parseInt(parser
                                        .getAttributeValue(i));
                            }
                        }

                        BikeInstruction pos = new BikeInstruction(text, frame,
                                stopTime);

                        instructions.add(pos);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                case XmlPullParser.TEXT:
                    break;
            }

            eventType = parser.next();
        }
        ((XmlResourceParser) parser).close();
    }

    /**
     * Moves every bike part to (-100, -100), and the rider follows because it is attached to the
     * frame. The next advancing update puts the parts back, but a paused player or one at its last
     * pose leaves them where this method put them.
     */
    public void hideBike() {
        frameSprite.setPosition(-100, -100);
        frontWheelSprite.setPosition(-100, -100);
        backWheelSprite.setPosition(-100, -100);
        frontSuspension.setPosition(-100, -100);
    }

}
