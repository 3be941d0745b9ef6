/*
 * Gives each scrollable entry a press, move and release cycle that subclasses fill in through the
 * abstract hooks. The owning ScrollView places the entry using getWidth, forwards moves to it
 * while touching is set, and on any release clears touching and calls setState(false) on every
 * entry.
 */
package scrollView;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * An entry of a ScrollView. A press starts a touch, a move may cancel it, and a release inside a
 * touch that is still live clicks. Touches are never consumed, so the row behind can scroll.
 */
public abstract class ScrollViewItem extends Entity implements Scene.ITouchArea {

    /**
     * Scene coordinates of the last press, kept for subclasses; these are not the local
     * coordinates the hooks receive.
     */
    protected float touchX, touchY;
    /**
     * Set by a press and cleared by any release, here or in ScrollView; while it is false, moves
     * and releases skip onMove and onClick.
     */
    protected boolean touching = false;

    public abstract void setState(boolean state);

    public abstract boolean contains(float x, float y);

    public abstract float getWidth();

    protected abstract void onPress(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);

    protected abstract void onMove(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);

    protected abstract void onClick(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);

    protected abstract void onRelease(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);

    protected abstract void onClick();

    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                touching = true;
                touchX = pSceneTouchEvent.getX();
                touchY = pSceneTouchEvent.getY();
                onPress(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                break;
            case TouchEvent.ACTION_MOVE:
                if (touching)
                    onMove(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                break;
            case TouchEvent.ACTION_UP:
                if (touching)
                    onClick(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                // Cleared before onRelease, so that hook already sees the touch as ended and a
                // second release cannot click again.
                touching = false;
                onRelease(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                break;
        }
        return false;
    }
}
