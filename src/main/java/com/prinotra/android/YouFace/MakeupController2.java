package com.prinotra.android.YouFace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.MotionEvent;

import com.prinotra.android.YouFace.libapi.AppUtil;


public class MakeupController2 {

    // Accessory kinds, as the jewelry buttons pass them: 1 earrings, 2 hairband, 3 necklace,
    // 4 glasses, 6 hat. Kind 5 is the magazine cover, which MakeupView draws as its frame.
    // Each kind is its own MakeupController layer, so it keeps its own slot and selection.
    private static final int[] drawOrder = {3, 1, 4, 2, 6};

    /**
     * Indexed by kind, so slots 0 and 5 stay null; every loop walks drawOrder, never the whole
     * array.
     */
    private AccessoryLayer[] layers = new AccessoryLayer[7];
    private AccessoryLayer current = null;

    public MakeupController2(MakeupView view) {
        for (int kind : drawOrder)
            layers[kind] = new AccessoryLayer(view, kind);
    }

    public Point getSliderPosition(int slot) {
        // An item still being edited in another kind is kept before the selection moves on.
        if (current != null)
            current.finishItem(true);
        // Slot 0, slot 5 or any value out of range leaves no kind selected, and the later
        // per-selection calls then do nothing.
        current = (slot > 0 && slot < layers.length) ? layers[slot] : null;
        if (current == null)
            return new Point();
        return current.selectItem(1);
    }

    public void setAdjusting(boolean enabled) {
        if (current != null)
            current.setEditing(enabled);
    }

    public void commitOrRevert(boolean keep) {
        if (current != null)
            current.finishItem(keep);
    }

    public void applyItem(MakeupStudio.MakeupItem item) {
        if (current != null)
            current.restoreItem(item);
    }

    public void setOpacity(int itemType, int opacityValue) {
        if (current != null)
            current.setOpacity(itemType, opacityValue);
    }

    /**
     * Every kind follows the same matrix, whether it is selected or not.
     */
    public void updateMatrix(Matrix newValue) {
        for (int kind : drawOrder)
            layers[kind].updateMatrix(newValue);
    }

    public void setLandmarks(float[] pts) {
        for (int kind : drawOrder)
            layers[kind].setFacePoints(pts);
    }

    public void clearSelection() {
        for (int kind : drawOrder)
            layers[kind].cancelEdit();
    }

    /**
     * With no kind selected, the commit goes to the first drawn kind, 3.
     */
    public void finishEditing(boolean apply) {
        // Only the current layer can hold a selection; one commit also hands the photo on once.
        (current != null ? current : layers[drawOrder[0]]).commitEdit(apply);
    }

    public void draw(Canvas canvas) {
        for (int kind : drawOrder)
            layers[kind].draw(canvas);
    }

    public void resetItems() {
        for (int kind : drawOrder)
            layers[kind].initSlots();
    }

    public void drawTransformed(Canvas canvas) {
        for (int kind : drawOrder)
            layers[kind].drawItems(canvas);
    }

    public void onTouchEvent(MotionEvent ev) {
        if (current != null)
            current.onTouchEvent(ev);
    }

    public static void noneAccessories() {
        // MakeupView.instance must be set; with no kind selected this does nothing.
        AccessoryLayer layer = MakeupView.instance.decoFace.current;
        if (layer != null) {
            layer.noneItem();
            // The committed item goes too: each kind keeps its item in its own slots.
            layer.initSlots();
            layer.itemLoaded = false;
        }
    }

    // ----------------------------------------------------------------------------
    // One accessory: MakeupController with the item fitted to its own landmarks
    // ----------------------------------------------------------------------------
    static class AccessoryLayer extends MakeupController {
        private int kind;
        // Item width as a multiple of the anchor distance, and the part of the item height that
        // lies above the anchor point (0 hangs below it, 0.5 centres it, 1 sits on it).
        private float widthScale;
        private float above;

        AccessoryLayer(MakeupView view, int kind) {
            super(view);
            this.kind = kind;
            // Kind 6 falls to the default case; widthScale multiplies the distance between the
            // first two facePoints.
            switch (kind) {
                case 1: widthScale = 1.25f; above = 0.0f; break;
                case 2: widthScale = 1.15f; above = 0.5f; break;
                case 3: widthScale = 1.6f; above = 0.0f; break;
                case 4: widthScale = 2.2f; above = 0.5f; break;
                default: widthScale = 1.5f; above = 1.0f; break;
            }
        }

        @Override
        public void setFacePoints(float[] pts) {
            // pts holds x, y pairs, so point i sits at pts[2 * i] and pts[2 * i + 1]; the brow
            // value is the midpoint of points 19 and 24, and the chin is point 8.
            try {
                // facePoints holds two points that give the width and the tilt, then the anchor,
                // all in photo space; startEdit maps them to the screen.
                float browX = (pts[38] + pts[48]) / 2.0f;
                float browY = (pts[39] + pts[49]) / 2.0f;
                float chinX = pts[16];
                float chinY = pts[17];
                int left, right;
                float anchorX, anchorY;
                switch (kind) {
                    case 1:
                        // Earrings: the jaw points level with the ear lobes.
                        left = 2;
                        right = 14;
                        anchorX = (pts[4] + pts[28]) / 2.0f;
                        anchorY = (pts[5] + pts[29]) / 2.0f;
                        break;
                    case 3:
                        // Necklace: just below the chin, as wide as the lower jaw.
                        left = 4;
                        right = 12;
                        // Example: a brow at y 300 and a chin at y 500 give an anchor at y 520, a
                        // tenth of the face length past the chin.
                        anchorX = chinX + (chinX - browX) * 0.1f;
                        anchorY = chinY + (chinY - browY) * 0.1f;
                        break;
                    case 4:
                        // Glasses: the two eye centres.
                        facePoints = new float[6];
                        facePoints[0] = (pts[72] + pts[78]) / 2.0f;
                        facePoints[1] = (pts[73] + pts[79]) / 2.0f;
                        facePoints[2] = (pts[84] + pts[90]) / 2.0f;
                        facePoints[3] = (pts[85] + pts[91]) / 2.0f;
                        facePoints[4] = (facePoints[0] + facePoints[2]) / 2.0f;
                        facePoints[5] = (facePoints[1] + facePoints[3]) / 2.0f;
                        // Glasses fill facePoints themselves, so they start the edit here and skip
                        // the shared code below.
                        startEdit();
                        return;
                    default:
                        // Hairband on the forehead, hat resting lower on it: temple to temple,
                        // above the brows along the chin-to-brow line.
                        left = 0;
                        right = 16;
                        // Example: a brow at y 300, a chin at y 500 and up 0.4 put the hairband
                        // anchor at y 220; the hat's 0.25 gives 250.
                        float up = kind == 2 ? 0.4f : 0.25f;
                        anchorX = browX + (browX - chinX) * up;
                        anchorY = browY + (browY - chinY) * up;
                        break;
                }
                facePoints = new float[6];
                facePoints[0] = pts[left * 2];
                facePoints[1] = pts[left * 2 + 1];
                facePoints[2] = pts[right * 2];
                facePoints[3] = pts[right * 2 + 1];
                facePoints[4] = anchorX;
                facePoints[5] = anchorY;
                startEdit();
            }
            catch (Exception e) {
                // A null or too short pts ends here without startEdit; glasses read up to index
                // 91, the other kinds up to 49.
                e.printStackTrace();
            }
        }

        @Override
        public void positionItem(Bitmap b, int slot, ItemView view) {
            try {
                // facePoints are in screen space here, so the rect is built there directly.
                float dx = facePoints[2] - facePoints[0];
                float dy = facePoints[3] - facePoints[1];
                float dist = AppUtil.spacing(facePoints[0], facePoints[1], facePoints[2], facePoints[3]);
                // Example: anchor points 200 apart with widthScale 1.25 give w 250; a 100 x 200
                // bitmap then gets h 500, keeping its aspect.
                float w = dist * widthScale;
                float h = w * b.getHeight() / b.getWidth();
                // The centre moves from the anchor along the face's downward direction.
                float shift = (0.5f - above) * h;
                // Example: above 0 gives a shift of h / 2, so the top edge sits on the anchor.
                // (-dy, dx) / dist is the unit normal of the left-to-right line, and it points
                // down the screen for an upright face.
                float cx = facePoints[4] - dy / dist * shift;
                float cy = facePoints[5] + dx / dist * shift;
                view.setRect(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
                view.setRotation(AppUtil.rotate(facePoints[0], facePoints[1], facePoints[2], facePoints[3]));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
