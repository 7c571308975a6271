/*
 * Keeps four makeup layers (slot views for item types 1 to 4) and one working copy, activeItem,
 * that stands in for whichever slot is selected. selectItem copies a slot into activeItem;
 * loadAssetItem, applyItem and restoreItem load bitmaps and fit them to the face through
 * positionItem, which scales each bitmap so two fixed anchor points in it land on two face
 * landmarks held in facePoints. finishItem then either hands activeItem back to its slot or
 * restores the saved item id. setFacePoints must run before any positioning, since facePoints
 * starts null; it also calls startEdit, which snapshots the photo matrix that updateMatrix later
 * uses to keep the layers and landmarks aligned when the photo is panned or zoomed. Touch events
 * are sorted into single-finger and multi-finger modes and only single-finger drags reach
 * activeItem.
 */
package com.prinotra.android.YouFace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.example.opencvtest.MyApplication;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.ResMgr;


public class MakeupController {

    /**
     * Type of the slot being edited, 1 to 4, or -1 when nothing is selected; draw, the touch
     * handlers and finishItem all branch on it.
     */
    private int selectedItem = -1;
    /**
     * Working copy of the selected slot; edits go here and reach the slot only through
     * finishItem(true).
     */
    private ItemView activeItem = new ItemView();
    private float offsetX;
    private float offsetY;

    /**
     * Eight floats as four x,y pairs: pairs 0-1 and 2-3 feed slots 1, 3 and 4, pairs 4-5 and 6-7
     * feed slot 2. Between calls they are kept in view coordinates, already mapped by the photo
     * matrix.
     */
    public float [] facePoints = null;
    /**
     * False after selecting an empty slot, which makes loadAssetItem fit the new bitmap to the
     * face instead of keeping the copied rectangle.
     */
    public boolean itemLoaded = false;

    /**
     * Item id per slot index; slotIndex only yields 0 to 3.
     */
    private int [] itemIds = new int[5];


    private ItemView slotView1 ;
    private ItemView slotView2 ;

    private ItemView slotView3 ;
    private ItemView slotView4 ;

    /**
     * Alpha per slot index on the 0 to 255 scale.
     */
    private int[] slotOpacities;

    /**
     * Id the selected slot held when it was selected, written back by finishItem(false).
     */
    private int savedItemId = -1;
    private int savedIndex = -1;

    private boolean isEditing = false;
    private boolean interactive = true;

    /**
     * Static, so shared by every instance; each constructor call replaces it, and noneFacePaint
     * reads it without an instance.
     */
    private static MakeupView makeupView;

    /**
     * Photo matrix as of startEdit or the last updateMatrix; stays null until startEdit, and
     * updateMatrix depends on it being set.
     */
    private Matrix baseMatrix = null;

    private int touchIndex = -1;
    private int dragIndex = -1;
    private PointF touchDown;
    /**
     * 0 when idle, 1 for a single finger down, 2 once a second pointer has gone down.
     */
    private int touchMode;

    public MakeupController(MakeupView view) {
        slotView1 = new ItemView();
        slotView2 = new ItemView();
        slotView3 = new ItemView();
        slotView4 = new ItemView();
        slotOpacities = new int[5];
        touchDown = new PointF();
        makeupView = view;

        reset();
    }

    public void reset() {
        touchMode = 0;

        activeItem.setTouchable(false, true, true);
        activeItem.setFrameOptions(true, false, true);

        initSlots();
    }

    public void initSlots() {
        try {
            slotView2.reset();
            slotView1.reset();
            slotView3.reset();
            slotView4.reset();
            // Default alphas on the 0 to 255 scale; 200 reads back in selectItem as 78 percent.
            slotOpacities[0] = 200;
            slotOpacities[1] = 100;
            slotOpacities[2] = 200;
            slotOpacities[3] = 180;
            slotView1.setAlpha(slotOpacities[0]);
            slotView2.setAlpha(slotOpacities[1]);
            slotView3.setAlpha(slotOpacities[2]);
            slotView4.setAlpha(slotOpacities[3]);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each non-empty slot is drawn except the selected one, whose place is taken by activeItem,
     * painted last so it sits on top.
     */
    public void draw(Canvas canvas) {
        try {
            if (selectedItem != 1) {
                if (!slotView1.isEmpty())
                    slotView1.draw(canvas);
            }

            if (selectedItem != 2) {
                if (!slotView2.isEmpty())
                    slotView2.draw(canvas);
            }

            if (selectedItem != 3) {
                if (!slotView3.isEmpty())
                    slotView3.draw(canvas);
            }

            if (selectedItem != 4) {
                if (!slotView4.isEmpty())
                    slotView4.draw(canvas);
            }

            if (selectedItem != -1)
                activeItem.draw(canvas);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ----------------------------------------------------------------------------
    // Makeup Panel : Select menu item
    // ----------------------------------------------------------------------------
    public Point selectItem(int itemId) {
        // x carries the opacity as a percent and y the item id, or 0 when the copied slot has no
        // image.
        Point result = new Point();
        selectedItem = itemId;
        itemLoaded = true;
        // Read before the switch so finishItem(false) can restore it; a type outside 1 to 4 reads
        // index 0 and leaves activeItem as it was.
        savedItemId = itemIds[slotIndex(selectedItem)];
        switch (selectedItem) {
            case 1:
                activeItem.snapshotFrom(slotView1);
                if (slotView1.isEmpty())
                    itemLoaded = false;
                break;
            case 2:
                activeItem.snapshotFrom(slotView2);
                if (slotView2.isEmpty())
                    itemLoaded = false;
                break;
            case 3:
                activeItem.snapshotFrom(slotView3);
                if (slotView3.isEmpty())
                    itemLoaded = false;
                break;
            case 4:
                activeItem.snapshotFrom(slotView4);
                if (slotView4.isEmpty())
                    itemLoaded = false;
                break;
        }

        // Alpha to percent, truncated: 180 gives 180 / 255 * 100 = 70.6, returned as 70.
        result.x = (int) ((double) activeItem.getAlpha() / 255 * 100);

        if(activeItem.isEmpty()){
            result.y=0;
        }else{
            result.y=savedItemId;
        }

        return result;
    }

    public Bitmap getSlot1Bitmap(){
        return slotView1.getBitmap();
    }

    public Bitmap getSlot2Bitmap(){
        return slotView2.getBitmap();
    }

    public Bitmap getSlot3Bitmap(){
        return slotView3.getBitmap();
    }

    public Bitmap getSlot4Bitmap(){
        return slotView4.getBitmap();
    }

    // ----------------------------------------------------------------------------
    // Makeup Panel : 1.Position Item / 2.Apply Item
    // ----------------------------------------------------------------------------
    public void positionItem(Bitmap b, int slot, ItemView view) {
        try {
            int w = b.getWidth();
            int h = b.getHeight();
            float[] sourcePoints = new float[8];
            float[] destPoints;
            float scale, rotation = 0;
            Matrix m = new Matrix();
            // facePoints is mapped in place into photo coordinates here, and the forward mapping
            // at the end of the method puts it back into view coordinates.
            makeupView.getPhotoMatrix().invert(m);
            m.mapPoints(facePoints);
            // Each branch holds two anchor points in the bitmap's own pixels; scale is the
            // horizontal gap between the two face points divided by AppUtil.spacing of the two
            // anchors.
            if (slot == 2) {
                float lip_l_x = 40;
                float lip_l_y = 55;
                float lip_r_x = 214;
                float lip_r_y = 55;
                scale = (facePoints[6] - facePoints[4]) / AppUtil.spacing(lip_l_x, lip_l_y, lip_r_x, lip_r_y);
                // Top-left corner is the face point minus the anchor offset scaled: with
                // facePoints[4] = 300 and scale 0.5, 300 - 40 * 0.5 = 280.
                lip_l_x = facePoints[4] - (lip_l_x * scale);
                lip_l_y = facePoints[5] - (lip_l_y * scale);
                // Bottom-right corner is the right face point plus the scaled remainder of the
                // bitmap beyond the right anchor, so the anchors land on the face points.
                lip_r_x = facePoints[6] + ((w - lip_r_x) * scale);
                lip_r_y = facePoints[7] + ((h - lip_r_y) * scale);
                sourcePoints[0] = lip_l_x;
                sourcePoints[1] = lip_l_y;
                sourcePoints[2] = lip_r_x;
                sourcePoints[3] = lip_r_y;
                rotation = AppUtil.rotate(facePoints[4], facePoints[5], facePoints[6], facePoints[7]);
            } else if (slot == 1) {
                float x1 = 132;
                float y1 = 198;
                float x2 = 265;
                float y2 = 198;
                scale = (facePoints[2] - facePoints[0]) / AppUtil.spacing(x1,y1, x2,y2);
                x1 = facePoints[0] - (x1 * scale);
                y1 = facePoints[1] - (y1 * scale);
                x2 = facePoints[2] + ((w - x2) * scale);
                y2 = facePoints[3] + ((h - y2) * scale);

                sourcePoints[0] = x1;
                sourcePoints[1] = y1;
                sourcePoints[2] = x2;
                sourcePoints[3] = y2;
                rotation = AppUtil.rotate(facePoints[0], facePoints[1], facePoints[2], facePoints[3]);
            } else if (slot == 4){
                float x1 = 102;
                float y1 = 132;
                float x2 = 245;
                float y2 = 130;
                scale = (facePoints[2] - facePoints[0]) / AppUtil.spacing(x1,y1, x2,y2);

                x1 = facePoints[0] - (x1 * scale);
                y1 = facePoints[1] - (y1 * scale);
                x2 = facePoints[2] + ((w - x2) * scale);
                y2 = facePoints[3] + ((h - y2) * scale);

                sourcePoints[0] = x1;
                sourcePoints[1] = y1;
                sourcePoints[2] = x2;
                sourcePoints[3] = y2;

                rotation = AppUtil.rotate(facePoints[0], facePoints[1], facePoints[2], facePoints[3]);

            }else {
                float leftX = 140;
                float leftY = 248;
                float rightX = 377;
                float rightY = 251;

                scale = (facePoints[2] - facePoints[0]) / AppUtil.spacing(leftX, leftY, rightX, rightY);
                leftX = facePoints[0] - (leftX * scale);
                leftY = facePoints[1] - (leftY * scale);
                rightX = facePoints[2] + ((w - rightX) * scale);
                rightY = facePoints[3] + ((h - rightY) * scale);
                sourcePoints[0] = leftX;
                sourcePoints[1] = leftY;
                sourcePoints[2] = rightX;
                sourcePoints[3] = rightY;
                rotation = AppUtil.rotate(facePoints[0], facePoints[1], facePoints[2], facePoints[3]);
            }

            // destPoints aliases sourcePoints, so the mapping below overwrites them in place; only
            // the first four values are used.
            destPoints = sourcePoints;
            makeupView.getPhotoMatrix().mapPoints(destPoints);

            view.setRect(destPoints[0], destPoints[1], destPoints[2], destPoints[3]);
            view.setRotation(rotation);
            makeupView.getPhotoMatrix().mapPoints(facePoints);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false if loading or positioning throws; a slot that already had an image keeps the
     * rectangle copied by selectItem.
     */
    public boolean loadAssetItem(String fileName) {
        try {
            Bitmap b = ResMgr.getAssetImage(MyApplication.getContext(), fileName);
            activeItem.setBitmap(b, false);
            if (!itemLoaded)
                positionItem(b, selectedItem, activeItem);

            itemLoaded = true;

            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean applyItem(int itemType, int itemId, String path, int opacity) {
        try {
            ItemView view;
            int index;
            // Any type other than 1, 2 or 3 writes slot 4.
            if (itemType == 1)
                view = slotView1;
            else if (itemType == 2)
                view = slotView2;
            else if (itemType == 3)
                view = slotView3;
            else
                view = slotView4;

            index = slotIndex(itemType);
            // Percent to alpha, truncated: 50 gives 50 / 100 * 255 = 127.5, stored as 127.
            slotOpacities[index] = (int) (opacity / 100.0f * 255);
            itemIds[index] = itemId;
            Bitmap b = ResMgr.getBitmapPath(path,1);
            view.setBitmap(b, false);
            view.setAlpha(slotOpacities[index]);

            // Unlike loadAssetItem, the bitmap is always refitted to the face.
            positionItem(b, itemType, view);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // ----------------------------------------------------------------------------
    // Edit Item
    // ----------------------------------------------------------------------------
    public void startEdit() {
        try {
            interactive = false;
            isEditing = false;
            selectedItem = -1;
            // A copy, so later changes to the view's matrix do not move the base that updateMatrix
            // maps from.
            baseMatrix = new Matrix(makeupView.getPhotoMatrix());
            touchMode = 0;
            slotView1.reset();
            slotView2.reset();
            slotView3.reset();
            slotView4.reset();
            baseMatrix.mapPoints(facePoints);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelEdit() {
        try {
            interactive = false;
            isEditing = false;
            selectedItem = -1;
            touchMode = 0;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A pending selection is finished with the same flag, so passing false discards the active
     * item's changes.
     */
    public void commitEdit(boolean applyToPhoto) {
        try {
            interactive = true;
            isEditing = false;
            if (selectedItem != -1) {
                finishItem(applyToPhoto);
            }
            // commit edit
            if (applyToPhoto)
                Helpers.nativeSetPhoto(makeupView.bitmap, 2);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ----------------------------------------------------------------------------
    // Item
    // ----------------------------------------------------------------------------
    public void finishItem(boolean commit) {
        if (commit) {
            switch (selectedItem) {
                case 1:
                    slotView1.takeOver(activeItem);
                    break;
                case 2:
                    slotView2.takeOver(activeItem);
                    break;
                case 3:
                    slotView3.takeOver(activeItem);
                    break;
                case 4:
                    slotView4.takeOver(activeItem);
                    break;
            }
            activeItem.dropImages();
        }
        else {
            itemIds[slotIndex(selectedItem)] = savedItemId;
            activeItem.reset();
        }
        selectedItem = -1;
        isEditing = false;
        makeupView.invalidate();
    }

    /**
     * Records the id on the selected slot's index; the bitmap is fitted to the face only when
     * itemLoaded is false.
     */
    public void restoreItem(MakeupStudio.MakeupItem item) {
        int index = slotIndex(selectedItem);
        itemIds[index] = item.index;
        loadAssetItem(item.imagePath);
        makeupView.invalidate();
    }


    public static void noneFacePaint(){
        makeupView.decoCosplay.noneItem();
    }

    public void noneItem(){
        // With nothing selected it clears the id at index 0.
        int index = slotIndex(selectedItem);
        itemIds[index] = 0;
        activeItem.reset();
        makeupView.invalidate();
    }

    // ----------------------------------------------------------------------------
    //
    // ----------------------------------------------------------------------------
    public void setEditing(boolean enabled) {
        isEditing = enabled;
        if (selectedItem != -1)
            activeItem.setSelected(enabled);
        makeupView.invalidate();
    }

    public void setOpacity(int itemType, int opacityValue) {
        int opacity;
        if (selectedItem != -1) {
            // Percent to alpha, truncated: 40 gives 102. Only activeItem changes; stored slot
            // opacities stay as they were.
            opacity = (int) (opacityValue / 100.0 * 255);
            activeItem.setAlpha(opacity);
        }
        makeupView.invalidate();
    }

    public void updateMatrix(Matrix newValue) {
        try {
            // Each view maps its geometry from the previous base to the new matrix, so all layers
            // follow the photo together.
            activeItem.remap(baseMatrix, newValue);
            slotView2.remap(baseMatrix, newValue);
            slotView1.remap(baseMatrix, newValue);
            slotView3.remap(baseMatrix, newValue);
            slotView4.remap(baseMatrix,newValue);

            Matrix base = new Matrix();
            // facePoints are moved back through the inverse of the old base, then forward by the
            // new matrix, which becomes the base for the next call.
            baseMatrix.invert(base);
            baseMatrix = new Matrix(newValue);
            base.mapPoints(facePoints);
            newValue.mapPoints(facePoints);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws only the four stored slots, not activeItem, passing the inverse of the photo matrix so
     * items are drawn at their photo positions rather than view positions.
     */
    public void drawItems(Canvas canvas) {
        try {
            Matrix m = new Matrix();
            makeupView.getPhotoMatrix().invert(m);

                if (!slotView1.isEmpty())
                    slotView1.drawMapped(canvas, m);
                if (!slotView2.isEmpty())
                    slotView2.drawMapped(canvas, m);
                if (!slotView3.isEmpty())
                    slotView3.drawMapped(canvas, m);
                if (!slotView4.isEmpty())
                    slotView4.drawMapped(canvas,m);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pts holds x,y pairs, even indices x and odd indices y, and needs at least 110 entries; a
     * shorter array throws after facePoints has been replaced, leaving it partly filled.
     */
    public void setFacePoints(float[] pts) {
        try {
            facePoints = new float[8];
            // The first two points are midpoints of two landmarks each; the last two are single
            // landmarks.
            facePoints[0] = (pts[72] + pts[78]) / 2.0f;
            facePoints[1] = (pts[73] + pts[79]) / 2.0f;

            facePoints[2] = (pts[84] + pts[90]) / 2.0f;
            facePoints[3] = (pts[85] + pts[91]) / 2.0f;

            facePoints[4] = pts[96];
            facePoints[5] = pts[97];
            facePoints[6] = pts[108];
            facePoints[7] = pts[109];

            // Maps the new points into view coordinates and clears all slots for a fresh session.
            startEdit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTouchStart(float x, float y) {
        try {
            dragIndex = -1;
            touchIndex = -1;
            offsetY = 0;
            offsetX = 0;
            // Gestures reach activeItem only while editing is on and an item is selected.
            if (isEditing && selectedItem != -1) {
                activeItem.touchDown(x, y);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTouchMove(float x, float y) {
        try {
            // With nothing selected the drag offset is measured from touchDown, but it is stored
            // only while touchIndex is non-negative.
            if (selectedItem == -1) {
                float curX = (x - touchDown.x);
                float curY = (y - touchDown.y);
                if (touchIndex >= 0) {
                    offsetX = curX;
                    offsetY = curY;
                }
            }
            else {
                // Only single-finger moves are forwarded; once a second pointer has gone down the
                // item stops following.
                if (touchMode == 1) {
                    activeItem.touchMove(x, y);
                    return;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTouchEnd() {
        try {
            // With an item selected the drag state is left as it is and only activeItem is told
            // the finger lifted.
            if (selectedItem != -1) {
                activeItem.touchUp();
                return;
            }
            dragIndex = -1;
            touchIndex = -1;
            offsetY = 0;
            offsetX = 0;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTouchEvent(MotionEvent ev) {
        try {
            // The mask strips the pointer index bits so a second finger matches
            // ACTION_POINTER_DOWN.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    // touchDown is set before onTouchStart, and touchMode only afterwards, so the
                    // start handler still sees the previous mode.
                    touchDown.set(ev.getX(), ev.getY());
                    onTouchStart(ev.getX(), ev.getY());
                    touchMode = 1;
                    break;
                }

                // Mode 2 lasts until the next ACTION_UP, as no pointer-up case resets it.
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchMode = 2;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) {
                        onTouchMove(ev.getX(), ev.getY());
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    onTouchEnd();
                    touchMode = 0;
                    break;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Maps item type 1..4 to slot index 0..3; anything else falls back to 0
    public static int slotIndex(int viewIndex) {
        if (viewIndex==1)
            return 0;
        else if (viewIndex == 2)
            return 1;
        else if (viewIndex == 3)
            return 2;
        else if (viewIndex == 4)
            return 3;
        else
            return 0;
    }
}
