package scrollView;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * A row of ScrollViewItems that a horizontal drag anywhere on the scene scrolls. It is registered
 * before its items, so the items see each touch first.
 */
public class ScrollView extends Entity implements Scene.ITouchArea {

    /**
     * Kept in the order added, which is also their left-to-right order in the row.
     */
    private ArrayList<ScrollViewItem> items = new ArrayList<ScrollViewItem>(0);
    private Scene scene;
    private float gap;
    /**
     * The x at which the next added item is placed, in this entity's own coordinates.
     */
    private float rowWidth = 0;
    /**
     * Scene x of the previous down or move event; each move scrolls by the distance from it.
     */
    private float lastX;

    public ScrollView(Scene scene, float gap) {
        this.scene = scene;
        this.gap = gap;
        scene.registerTouchArea(this);
    }

    public void addItem(ScrollViewItem item) {
        // Items sit left to right, gap apart. Widths 100 and 80 with gap 10 put them at x 0 and
        // 110, leaving rowWidth 200.
        item.setPosition(rowWidth, 0);
        rowWidth += item.getWidth() + gap;
        items.add(item);
        attachChild(item);
        scene.registerTouchArea(item);
    }

    /**
     * Claims every point, so a drag anywhere on the scene scrolls the row, not only a drag over an
     * item.
     */
    public boolean contains(float pX, float pY) {
        return true;
    }

    /**
     * A move reaches every item whose touch is live, even once the finger has left it, so a quick
     * drag cancels the press. A release anywhere ends every item's touch, so an item pressed and
     * then left stays unclicked and unpressed.
     */
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                lastX = pSceneTouchEvent.getX();
                break;
            case TouchEvent.ACTION_MOVE:
                // Only x changes, by the finger's travel since the last event. The position is not
                // clamped, so the row can be dragged past either end.
                setPosition(getX() + pSceneTouchEvent.getX() - lastX, getY());
                lastX = pSceneTouchEvent.getX();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).touching) {
                        // The local coordinates passed to this method are the row's, so each item
                        // is given the point in its own coordinates.
                        float[] local = items.get(i).convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
                        items.get(i).onMove(pSceneTouchEvent, local[0], local[1]);
                    }
                }
                break;
            case TouchEvent.ACTION_UP:
                for (int i = 0; i < items.size(); i++) {
                    // Cleared first, so an item's own later handling of this release sees no live
                    // touch.
                    items.get(i).touching = false;
                    items.get(i).setState(false);
                }
                break;
        }
        // Returns true for every action.
        return true;
    }
}
