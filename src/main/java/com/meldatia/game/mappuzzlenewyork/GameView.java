/*
 * A custom ImageView that draws a map puzzle: a base bitmap scaled by zoom with its top-left
 * corner at (offsetX, offsetY), the tiles over it in rising zOrder, then the base again as a
 * translucent overlay. Tile positions and sizes are in base-bitmap pixels, and screen points map
 * back to them as (screen - offset) / zoom, which findNearestPiece and getVisibleArea both use.
 * computeDefaultZoom only runs once the view has a positive size and a base bitmap, then sets the
 * fit zoom, its limits and step, and centres the bitmap. initPaints reads palette, so setPalette
 * must come before setBaseBmp, and setZoom needs baseBmp already set.
 */
package com.meldatia.game.mappuzzlenewyork;

import app.ui.ColorScheme;
import app.ui.SortComparator;
import app.ui.ScoredItem;
import app.ui.Tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class GameView extends ImageView {
    /**
     * Tiles to draw and hit-test; the same list object is stored by setPieces and returned by
     * getPieces.
     */
    public ArrayList pieces;
    public Paint highlightPaint, dashedPaint;
    public ColorScheme palette;
    public boolean enabled, nameOn, longNameOn, highlightTiny, defaultZoomSet, isScattering;
    /**
     * Screen position of the scaled base bitmap's top-left corner; negative when it is panned or
     * larger than the view.
     */
    public int offsetX, offsetY;
    /**
     * zoom is screen pixels per base pixel, clamped by setZoom to [minZoom, maxZoom]; textSize is
     * the small system text size used as a floor for label size.
     */
    public float zoom, defaultZoom, minZoom, maxZoom, zoomStep, textSize;
    public Bitmap baseBmp;
    public Paint baseTintPaint, overlayPaint, pieceBitmapPaint, edgePaint, labelPaint, labelShadowPaint;

    /**
     * Zoom limits start at 0.5 to 2 and zoomStep at 0 until computeDefaultZoom replaces them
     * relative to the fit scale.
     */
    public GameView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        pieces = new ArrayList();
        zoom = 1.f;
        defaultZoom = 1.f;
        minZoom = 0.5f;
        maxZoom = 2.0f;
        zoomStep = 0.0f;
        offsetX = 0;
        offsetY = 0;
        baseBmp = null;
        nameOn = false;
        longNameOn = false;
        highlightTiny = false;
        defaultZoomSet = false;
        enabled = false;
    }

    /**
     * Exact match of both coordinates; onDraw uses it to drop the outline once a tile sits on its
     * target.
     */
    public static boolean isAtTarget(final Tile tile) {
        return tile.x == tile.targetX && tile.y == tile.targetY;
    }

    public final void computeDefaultZoom() {
        final int viewW = this.getWidth(), viewH = this.getHeight();
        if (viewW <= 0 || viewH <= 0) {
            return;
        }
        final Bitmap baseBmp = this.baseBmp;
        if (baseBmp == null) {
            return;
        }
        final int baseW = baseBmp.getWidth(), baseH = this.baseBmp.getHeight();
        // Example: a 1080x1920 view (ratio 1.78) and a 1000x1200 base (ratio 1.2) gives a taller
        // view, so width limits the fit: 1080/1000 = 1.08, and 1200 * 1.08 = 1296 fits in 1920.
        final float viewRatio = (float) viewH / viewW, baseRatio = (float) baseH / baseW;
        // Fit the whole base bitmap inside the view
        defaultZoom = (viewRatio > baseRatio) ? (float) viewW / baseW : (float) viewH / baseH;
        // With a fit of 1.08 the limits become 0.54 and 3.24.
        minZoom = defaultZoom / 2;
        maxZoom = defaultZoom * 3;
        // The zoom buttons step by a quarter of the fit scale, so 0.5 at a fit of 2.
        zoomStep = 25 * defaultZoom / 100;
        // setZoom must come before centerBitmap, which does nothing unless zoom equals
        // defaultZoom; the fit lies inside the new limits, so setZoom stores it unchanged and the
        // check passes.
        this.setZoom(defaultZoom);
        Log.i("mappuzzle", "defaultZoom=" + defaultZoom);
        this.centerBitmap();
        this.defaultZoomSet = true;
    }

    /**
     * Recentres only at the fit zoom, so a user who has zoomed keeps their pan.
     */
    public final void centerBitmap() {
        if (this.baseBmp == null) {
            return;
        }
        if (this.zoom != this.defaultZoom) {
            return;
        }
        final int scaledW = (int) (this.baseBmp.getWidth() * this.zoom), scaledH = (int) (this.baseBmp.getHeight() * this.zoom);
        // With the example fit, 1080 - 1080 gives offsetX 0 and (1920 - 1296) / 2 gives offsetY
        // 312.
        offsetX = (this.getWidth() - scaledW) / 2;
        offsetY = (this.getHeight() - scaledH) / 2;
        this.invalidate();
    }

    /**
     * Returns null rather than throwing for an index outside the list.
     */
    public final Tile getPiece(final int index) {
        return (index < 0 || index >= this.pieces.size()) ? null : (Tile) this.pieces.get(index);
    }

    /**
     * Returns the index of a tile whose painted pixels lie within 100 screen pixels of the touch,
     * or -1. Example: offset (100, 0), zoom 2 and a touch at (300, 400) gives base point (100,
     * 200) and a reach of 50 base pixels.
     */
    public final int findNearestPiece(final int screenX, final int screenY, final boolean unsolved) {
        final int touchX = (int) ((screenX - offsetX) / zoom), touchY = (int) ((screenY - offsetY) / zoom);
        final float reach = 100 / zoom;
        final ArrayList candidates = new ArrayList();
        for (int index = 0; index < this.pieces.size(); ++index) {
            final Tile p = (Tile) this.pieces.get(index);
            // With the flag set only unsolved pieces are considered, otherwise only solved ones
            if (!unsolved || !p.solved) {
                if (!unsolved && !p.solved) {
                    continue;
                }
                final int w = p.width, h = p.height;
                // Only pixels whose ARGB value is non-zero count as part of the piece shape.
                final int[] alphas = new int[w * h];
                p.bitmap.getPixels(alphas, 0, w, 0, 0, w, h);
                // A tile with no non-zero pixel keeps dist2 at Integer.MAX_VALUE, whose square
                // root is about 46341 base pixels.
                int dist2 = Integer.MAX_VALUE, dx, dy;
                for (int y = 0; y < p.height; ++y) {
                    for (int x = 0; x < p.width; ++x) {
                        if (alphas[y * p.width + x] != 0) {
                            dx = p.x + x - touchX;
                            dy = p.y + y - touchY;
                            dist2 = Math.min(dx * dx + dy * dy, dist2);
                        }
                    }
                }
                final float d = (float) Math.sqrt(dist2);
                if (d > reach) {
                    continue;
                }
                final ScoredItem item = new ScoredItem();
                item.index = index;
                item.score = d;
                candidates.add(item);
            }
        }
        // No tile within reach.
        if (candidates.isEmpty()) {
            return -1;
        }
        // The result is whichever candidate sorts first under SortComparator(2), with the distance
        // stored as its score.
        Collections.sort(candidates, new SortComparator(2));
        return ((ScoredItem) candidates.get(0)).index;
    }

    /**
     * Called from setBaseBmp and setPalette; palette must be non-null because its colours are read
     * here.
     */
    public final void initPaints() {
        baseTintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pieceBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN filters repaint every visible pixel of a bitmap in one flat colour while keeping
        // its alpha: base and overlay in strokeColor, tile outlines in fillColor.
        baseTintPaint.setColorFilter(new PorterDuffColorFilter(palette.strokeColor, PorterDuff.Mode.SRC_IN));
        overlayPaint.setColorFilter(new PorterDuffColorFilter(palette.strokeColor, PorterDuff.Mode.SRC_IN));
        edgePaint.setColorFilter(new PorterDuffColorFilter(palette.fillColor, PorterDuff.Mode.SRC_IN));
        // Alpha 100 of 255 lets the tiles show through the overlay drawn after them.
        overlayPaint.setAlpha(100);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(palette.labelColor);
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        labelShadowPaint.setTextAlign(Paint.Align.CENTER);
        labelShadowPaint.setColor(palette.labelShadowColor);
        labelShadowPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // A throwaway TextView is styled only to read the small text appearance size in pixels.
        final TextView tv = new TextView(this.getContext());
        tv.setTextAppearance(this.getContext(), android.R.style.TextAppearance_Small);
        this.textSize = tv.getTextSize();
        // highlightPaint and dashedPaint are recreated here without the anti-alias flag, replacing
        // the ones made above.
        highlightPaint = new Paint();
        highlightPaint.setColor(Color.YELLOW);
        highlightPaint.setStrokeWidth(8.0f);
        highlightPaint.setStyle(Paint.Style.STROKE);
        dashedPaint = new Paint();
        dashedPaint.setColor(-5636096);
        dashedPaint.setStrokeWidth(8.0f);
        // Dashes of 20 pixels drawn, 10 skipped.
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{20.0f, 10.0f}, 0.0f));
        dashedPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * setZoom keeps the bitmap centre fixed, so this returns to the fit scale without recentring.
     */
    public final void restoreZoom() {
        Log.i("mappuzzle", "zoomRestore");
        this.setZoom(defaultZoom);
    }

    public Bitmap getBaseBmp() {
        return baseBmp;
    }

    /**
     * Counts the solved flag, not whether a tile sits at its target position.
     */
    public int getCorrectCount() {
        int count = 0;
        for (Tile tile : (ArrayList<Tile>) pieces) {
            if (tile.solved) {
                count++;
            }
        }
        return count;
    }

    public float getDefaultZoom() {
        return defaultZoom;
    }

    public ArrayList<Integer> getSolvedIndexes() {
        final ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < pieces.size(); ++i) {
            if (((Tile) pieces.get(i)).solved) list.add(i);
        }
        return list;
    }

    /**
     * Starts from 0, so an empty list gives 0.
     */
    public int getMaxZOrder() {
        int max = 0;
        for (Tile tile : (ArrayList<Tile>) pieces) {
            if (tile.zOrder > max) max = tile.zOrder;
        }
        return max;
    }

    public int getNumPieces() {
        return pieces.size();
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public ArrayList<Tile> getPieces() {
        return pieces;
    }

    /**
     * Base-bitmap rectangle on screen. Example: offset (-200, 0), zoom 2, width 1080 gives left
     * 100 and right 640.
     */
    public Rect getVisibleArea() {
        return new Rect((int) ((0 - offsetX) / zoom), (int) ((0 - offsetY) / zoom),
                (int) ((getWidth() - offsetX) / zoom), (int) ((getHeight() - offsetY) / zoom));
    }

    public float getZoom() {
        return zoom;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(palette.backgroundColor);
        RectF targetBounds = null;
        float labelSize = 0.0f;
        boolean drawLabels = false;
        if (this.baseBmp != null) {
            final float left = (float) offsetX;
            final float top = (float) this.offsetY;
            final float right = (float) this.baseBmp.getWidth() * this.zoom + left - 1.0f;
            final float bottom = (float) this.baseBmp.getHeight() * this.zoom + top - 1.0f;
            targetBounds = new RectF(left, top, right, bottom);
            canvas.drawBitmap(this.baseBmp, null, targetBounds, this.baseTintPaint);
            if (this.nameOn) {
                drawLabels = true;
                // The (int) cast truncates: a 1000-pixel base at zoom 1.08 gives 1080 / 35 =
                // 30.86, stored as 30, halved to 15 for long names, never below half the small
                // text size.
                labelSize = (int) (this.baseBmp.getWidth() * this.zoom / 35.0f);
                if (this.longNameOn) {
                    labelSize /= 2.0f;
                }
                labelSize = Math.max(labelSize, this.textSize / 2.0f);
                this.labelPaint.setTextSize(labelSize);
                this.labelShadowPaint.setTextSize(labelSize);
            }
        }
        if (this.pieces.isEmpty()) {
            return;
        }
        // Draw pieces layer by layer in increasing z-order
        for (int remaining = this.pieces.size(), z = 0; remaining > 0; ++z) {
            for (Tile tile : (ArrayList<Tile>) pieces) {
                if (tile.zOrder != z) {
                    continue;
                }
                // Tiles without a bitmap are skipped but still counted down below.
                if (tile.bitmap != null) {
                    final float cellLeft = tile.x * this.zoom + offsetX;
                    final float cellTop = tile.y * this.zoom + offsetY;
                    final float cellWidth = tile.width * this.zoom;
                    final float cellHeight = tile.height * this.zoom;
                    // The -1 matches the base rectangle's edges.
                    final RectF cellRect = new RectF(cellLeft, cellTop, cellLeft + cellWidth - 1.0f, cellTop + cellHeight - 1.0f);
                    // Tiles away from their target get an outline: four fillColor silhouettes
                    // shifted 2 pixels diagonally, drawn beneath the tile.
                    if (!isAtTarget(tile)) {
                        cellRect.offsetTo(cellLeft - 2.0f, cellTop - 2.0f);
                        canvas.drawBitmap(tile.bitmap, null, cellRect, edgePaint);
                        cellRect.offsetTo(cellLeft + 2.0f, cellTop - 2.0f);
                        canvas.drawBitmap(tile.bitmap, null, cellRect, edgePaint);
                        cellRect.offsetTo(cellLeft - 2.0f, cellTop + 2.0f);
                        canvas.drawBitmap(tile.bitmap, null, cellRect, edgePaint);
                        cellRect.offsetTo(cellLeft + 2.0f, cellTop + 2.0f);
                        canvas.drawBitmap(tile.bitmap, null, cellRect, edgePaint);
                        // Restores the rectangle so the tile itself lands at its true position.
                        cellRect.offsetTo(cellLeft, cellTop);
                    }
                    canvas.drawBitmap(tile.bitmap, null, cellRect, pieceBitmapPaint);
                    if (drawLabels) {
                        // Long-name mode shows the tile's name, otherwise its label.
                        final String label = this.longNameOn ? tile.name : tile.label;
                        final float pad = tile.labelOffsetX * this.zoom;
                        final float lift = tile.labelOffsetY * this.zoom;
                        final int labelX = (int) (cellLeft + cellWidth / 2.0f + (int) pad);
                        // drawText's y is the baseline, so half the text size is added to centre
                        // it vertically around the tile centre plus its scaled label offsets.
                        final int labelY = (int) (cellTop + cellHeight / 2.0f + labelSize / 2.0f + (int) lift);
                        // The shadow goes first, 2 pixels down and right, so the label covers it.
                        canvas.drawText(label, labelX + 2, labelY + 2, labelShadowPaint);
                        canvas.drawText(label, labelX, labelY, labelPaint);
                    }
                }
                --remaining;
            }
        }
        if (this.baseBmp != null) {
            canvas.drawBitmap(this.baseBmp, null, targetBounds, this.overlayPaint);
        }
        if (this.highlightTiny) {
            for (Tile tile : (ArrayList<Tile>) pieces) {
                boolean solved = tile.solved;
            }
        }
    }

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit is only computed until it first succeeds; later resizes keep the user's zoom,
        // while an early return leaves the flag false so a later size change retries.
        if (!this.defaultZoomSet) {
            this.computeDefaultZoom();
        }
    }

    /**
     * Always recomputes the fit, whatever the flag says, then rebuilds paints, so palette must
     * already be set.
     */
    public void setBaseBmp(final Bitmap baseBmp) {
        this.baseBmp = baseBmp;
        computeDefaultZoom();
        this.invalidate();
        this.initPaints();
    }

    public void setBaseBmpResource(final int resourceId) {
        this.setBaseBmp(BitmapFactory.decodeResource(this.getResources(), resourceId));
    }

    public void setHighlightTiny(final boolean on) {
        this.highlightTiny = on;
        this.invalidate();
    }

    /**
     * Takes effect on the next redraw; no invalidate here.
     */
    public void setLongNameOn(final boolean longNames) {
        this.longNameOn = longNames;
    }

    public void setNameOn(final boolean on) {
        this.nameOn = on;
    }

    public void setOffsetX(final int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(final int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Each tile is retinted with the colour pickColorAvoiding returns for it against the whole
     * list.
     */
    public void setPalette(final ColorScheme newPalette) {
        this.palette = newPalette;
        this.initPaints();
        for (Tile tile : (ArrayList<Tile>) pieces) {
            tile.applyTint(newPalette.pickColorAvoiding(tile, pieces));
        }
        this.invalidate();
    }

    /**
     * Stores the caller's list itself and does not redraw.
     */
    public void setPieces(final ArrayList<Tile> pieces) {
        this.pieces = pieces;
    }

    public void setZoom(final float zoom) {
        Log.i("mappuzzle", "setZoom zoom=" + zoom);
        final float oldZoom = this.zoom;
        // Example: with limits 0.54 to 3.24, a request for 4 becomes 3.24.
        if (zoom < minZoom) {
            this.zoom = minZoom;
        } else if (zoom > maxZoom) {
            this.zoom = maxZoom;
        } else {
            this.zoom = zoom;
        }
        // Keep the bitmap centre in place while scaling
        final float oldW = getBaseBmp().getWidth() * oldZoom, oldH = getBaseBmp().getHeight() * oldZoom;
        final float newW = getBaseBmp().getWidth() * this.zoom, newH = getBaseBmp().getHeight() * this.zoom;
        // Example: a 1000-pixel-wide base going from zoom 1 to 1.5 gives offsetX += 0.5 * (1000 -
        // 1500) = -250, keeping the centre at offsetX + 500; the int casts can drift it by a
        // pixel.
        this.offsetX += (int) (0.5f * (oldW - newW));
        this.offsetY += (int) (0.5f * (oldH - newH));
        this.invalidate();
    }
}
