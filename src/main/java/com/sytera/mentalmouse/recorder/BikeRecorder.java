package com.sytera.mentalmouse.recorder;

import com.badlogic.gdx.math.Vector2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Records one BikePosition per physics frame of the current run. The list is kept across runs and
 * its entries are overwritten, so a restart does not allocate again.
 */
public class BikeRecorder {

    /**
     * Only the first frames entries belong to the current run. Entries past that are left over
     * from a longer earlier run.
     */
    private ArrayList<BikePosition> positions = new ArrayList<BikePosition>(0);
    private int frames = 0;

    public void addValue(Vector2 frame, Vector2 fWheel, Vector2 bWheel, float frameAng, float fWheelAng, float bWheelAng, float lean) {
        // Reuses a slot left by an earlier run, and grows the list only when the run is longer
        // than any before it.
        if (frames < positions.size()) {
            positions.get(frames).setValues(frame, fWheel, bWheel, frameAng, fWheelAng, bWheelAng, lean);
        } else {
            positions.add(new BikePosition(frame, fWheel, bWheel, frameAng, fWheelAng, bWheelAng, lean));
        }
        frames++;
    }

    /**
     * Starts a new run; the stored positions are reused by the next frames.
     */
    public void clear() {
        frames = 0;
    }

    /**
     * Writes the run as the "record" elements that BikeRecordPlayer loads, with the short
     * attribute names: x y frame, r frame angle, l lean, a b wheel angles, c d front and e f back
     * wheel.
     */
    public void write(OutputStream os) throws IOException {
        // The writer is flushed but never closed, so the caller closes os.
        Writer out = new OutputStreamWriter(os, "UTF-8");
        out.write("<recording>\n");
        // Stops at frames, not positions.size(), so leftovers from a longer earlier run are not
        // written.
        for (int i = 0; i < frames; i++) {
            BikePosition p = positions.get(i);
            out.write("<record x=\"" + p.getFrame().x + "\" y=\"" + p.getFrame().y + "\" r=\"" + p.getFrameAng()
                    + "\" l=\"" + p.getLean() + "\" a=\"" + p.getfWheelAng() + "\" b=\"" + p.getbWheelAng()
                    + "\" c=\"" + p.getfWheel().x + "\" d=\"" + p.getfWheel().y
                    + "\" e=\"" + p.getbWheel().x + "\" f=\"" + p.getbWheel().y + "\"/>\n");
        }
        out.write("</recording>\n");
        out.flush();
    }
}
