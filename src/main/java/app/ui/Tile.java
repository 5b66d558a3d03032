package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Represents a single puzzle piece.
 *
 * <p>Its place on the solved puzzle is ({@code targetX}, {@code targetY});
 * its runtime position on the canvas is ({@code x}, {@code y}).</p>
 */
public final class Tile {

    // Immutable fields set at construction time
    public final String name;      // display name
    public final int resId;       // drawable resource id for this tile
    public final Context context;
    public final int labelOffsetX;
    public final int targetX;
    public final int targetY;
    public final int labelOffsetY;
    public final String label;

    // Runtime mutable state
    public int x = 0;
    public int y = 0;
    public int zOrder = 1;

    /** Bitmap for this tile. */
    public Bitmap bitmap = null;

    public int width = 0;
    public int height = 0;

    public int color = -1; // tint colour, -1 until applyTint is called

    public boolean solved = false;

    public int opaqueCount = 0;  // number of fully opaque pixels

    // ── Constructor ───────────────────────────────────────────────────────────

    public Tile(Context ctx, String name, String label,
                int resId, int targetX, int targetY,
                int labelOffsetX, int labelOffsetY) {
        this.context = ctx;
        this.name = name;
        this.label = label;
        this.resId = resId;
        this.targetX = targetX;
        this.targetY = targetY;
        this.labelOffsetX = labelOffsetX;
        this.labelOffsetY = labelOffsetY;

        // Load bitmap in mutable mode
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inMutable = true;
        // The bitmap is decoded as mutable, so it can be read pixel by pixel. If decoding fails it
        // returns null and the next line throws.
        this.bitmap = BitmapFactory.decodeResource(ctx.getResources(), resId, opts);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();

        // Count opaque pixels
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int p = 0; p < pixels.length; p++) {
            // Only fully opaque pixels count; partly transparent edge pixels are not included.
            if (Color.alpha(pixels[p]) == 255) {
                opaqueCount++;
            }
        }
    }

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Tints this tile's bitmap with the given colour using SRC_IN filtering.
     *
     * @param tintColor ARGB colour.
     */
    public final void applyTint(int tintColor) {
        this.color = tintColor;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inMutable = true;
        // The source is decoded again from the resource rather than from the current bitmap, so
        // repeated tints do not stack.
        Bitmap original = BitmapFactory.decodeResource(context.getResources(), resId, opts);

        Paint tintPaint = new Paint();
        tintPaint.setAntiAlias(true);
        // SRC_IN keeps the source alpha and replaces the colour, so the tile's shape stays and
        // every pixel takes on the tint.
        tintPaint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));

        // Create a fresh mutable bitmap with the same size and draw the tinted copy into it
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(original, 0f, 0f, tintPaint);
    }
}
