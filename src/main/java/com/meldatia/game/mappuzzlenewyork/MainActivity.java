/*
 * Runs a drag-and-drop map puzzle of New York counties inside an ad-supported activity. The
 * activity builds the list of Tile pieces with their target positions, hands them to the GameView,
 * then either restores a saved game from shared preferences or deletes it. The display settings
 * live in fields here and are shared by the GameView, the settings dialog, the title bar and the
 * scatter layout: map lines, names, long names, title hints and orientation. onCreate must run
 * first, because it reads preferences, measures the screen, requests ad consent and connects
 * billing before it calls startGame(true). After that, the button handlers drive zoom, scatter,
 * palette and the dialogs, and saveState writes the semicolon-separated record that startGame
 * parses back.
 */
package com.meldatia.game.mappuzzlenewyork;

import tasks.DelayedTask;

import consent.ConsentExecutor;
import consent.ConsentHelper;
import consent.ConsentInfo;
import consent.ConsentManager;
import consent.ConsentRequest;
import consent.WebViewClientImpl;

import billing.AlternateStoreClient;
import billing.BillingBuilder;
import billing.StoreClient;

import store.ConnectionListener;

import consentform.ConsentErrorHandler;

import app.ui.AdSupportedActivity;
import app.ui.AnimationEndListener;
import app.ui.BillingUpdateHandler;
import app.ui.ColorScheme;
import app.ui.DialogButtonHandler;
import app.ui.DialogClickListener;
import app.ui.DialogDismissClickListener;
import app.ui.DialogDismissListener;
import app.ui.HtmlDrawableGetter;
import app.ui.LabelCandidate;
import app.ui.MainThreadTask;
import app.ui.PendingAction;
import app.ui.PromoDownloader;
import app.ui.SaveState;
import app.ui.SettingsSaveListener;
import app.ui.SortComparator;
import app.ui.Tile;
import app.ui.TouchHandler;
import app.ui.ViewClickHandler;
import app.ui.ZoomGestureListener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Collections;

import common.ResourceIds;

/**
 * Fields such as prefs, isPro, billingClient, host, adsInitialized, adContainer, keepAwakeView and
 * purchaseListener are not declared in this class, so they come from AdSupportedActivity.
 */
public class MainActivity extends AdSupportedActivity 
{
    /**
     * Created at the end of each startGame call with a ZoomGestureListener on this activity, so it
     * stays null until the first game is built.
     */
    public ScaleGestureDetector scaleDetector;
    public GameView gameView;
    public ResourceIds resourceIds;

    public ColorScheme colorScheme;
    public static int stage = 1;
    /**
     * Starts at -1, which is outside any valid list index.
     */
    public int selectedPiece = -1;
    /**
     * Set once in onCreate from the default display metrics, in pixels.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * The shorter screen side; showBanner derives the banner size, font, corner radius and padding
     * from it.
     */
    public int minScreenSize;
    public int touchX;
    public int touchY;
    public int dragOffsetX;
    public int dragOffsetY;

    /**
     * The default shared preferences; onCreate also stores the same object in the inherited prefs
     * field, so both names read the same keys.
     */
    public SharedPreferences prefs2;
    public boolean showLines = true; // Control map line and background
    public boolean showNames = true; // Control label section
    public boolean showLongNames = false; // Show long name in label section
    public boolean showSelectedName = true; // Show hint in the title bar
    public boolean portraitMode = true; // Play on vertical or horizontal screen

    /**
     * The preference key under which saveState stores the game record and from which startGame
     * reads it.
     */
    public final String SAVED_KEY = "SAVED_GAME";

    public ImageView overlayImage;
    public TextView bannerView2;
    public Vibrator vibrator;
    public TextView titleView;
    public long scaleStartTime = 0;
    public long lastTouchTime = 0;

    public boolean isDown = false;
    public boolean isScaling = false; // set while a pinch zoom lasts
    /**
     * onCreate sets this to the longer screen side.
     */
    public int fitTolerance;
    public ConsentInfo consentInfo;

    /**
     * The same object as this, passed where a Context or the activity is needed.
     */
    public final MainActivity self = this;

    /**
     * Attached to the game view at the end of startGame, so touches reach it only after a game has
     * been built.
     */
    public final TouchHandler touchListener = new TouchHandler(0, this);

    /**
     * Hides every given view with GONE. An id that is not in the current layout makes findViewById
     * return null, and the call then throws.
     */
    @Override
    public final void hideViews(int... ids) {
        for (int id : ids) {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the promo page address from the package name and a land flag, which is y in landscape
     * and n otherwise. onCreate downloads this address, and showMorePuzzles loads it directly when
     * no local copy exists.
     */
    public final String buildPromoUrl() {
        String play_id = getPackageName();
        boolean land = (self.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        return new StringBuilder("https://mapcraft.example/mappuzzle/?id=").append(play_id)
                .append("&land=").append(land ? "y" : "n").toString();
    }

    /**
     * Opens the URL with ACTION_VIEW restricted to the store app package named here. Any
     * exception, such as no activity handling the intent, is swallowed, so the tap simply does
     * nothing.
     */
    public final void openStoreLink(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (Exception e) {}
    }

    /**
     * Shows the completion banner for a piece: a check mark, the piece name and a count such as 12
     * / 62, on a rounded square tinted with the piece colour. The banner then grows from 0.3 to
     * 2.0 scale in both axes over 1000 ms, and the callback is handed to an AnimationEndListener
     * on that animation.
     */
    public static void showBanner(MainActivity activity, Tile piece, final PendingAction callback) {
        activity.bannerView2.setText("✔\n\n" + piece.name + "\n\n" +
                activity.gameView.getCorrectCount() + " / " + activity.gameView.getNumPieces());

        // Worked example: with minScreenSize 1080, the banner is 1080 px square, the font is 1080
        // / 16 = 67 px, the corner radius is 1080 / 8 = 135 and the padding is 1080 / 16 = 67.
        int sw = activity.minScreenSize;
        int fz = sw / MainActivity.FONT_SIZE_DIVISOR;
        View v = activity.bannerView2;

        ViewGroup.LayoutParams params = v.getLayoutParams();
        // The size is changed only when the screen has been measured; with 0 the layout keeps its
        // previous width and height.
        if (sw > 0) params.width = sw;
        if (sw > 0) params.height = sw;
        v.setLayoutParams(params);

        // A font size of 0, which happens when minScreenSize is below 16, leaves the text size
        // unchanged.
        if (fz > 0) {
            if (v instanceof TextView) ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, fz);
            else if (v instanceof Button) ((Button) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, fz);
            else if (v instanceof EditText) ((EditText) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, fz);
            else if (v instanceof AutoCompleteTextView) ((AutoCompleteTextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, fz);
            else if (v instanceof CheckBox) ((CheckBox) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, fz);
        }

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // Integer division happens before the value becomes a float radius, so any remainder is
        // dropped.
        shape.setCornerRadius(activity.minScreenSize / MainActivity.CORNER_RADIUS_DIVISOR);
        shape.setColor(piece.color);
        activity.bannerView2.setBackground(shape);
        int pad = activity.minScreenSize / 16;
        activity.bannerView2.setPadding(pad, pad, pad, pad);
        activity.bannerView2.setAlpha(MainActivity.BANNER_ALPHA);
        activity.bannerView2.setTextColor(activity.colorScheme.labelColor);

        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator animHeight = ObjectAnimator.ofFloat(activity.bannerView2, "scaleY", MainActivity.ANIM_SCALE_MIN, MainActivity.ANIM_SCALE_MAX);
        ObjectAnimator animWidth = ObjectAnimator.ofFloat(activity.bannerView2, "scaleX", MainActivity.ANIM_SCALE_MIN, MainActivity.ANIM_SCALE_MAX);
        animSet.setDuration(MainActivity.ANIM_BANNER_DURATION);
        animSet.playTogether(animWidth, animHeight);

        animSet.addListener(new AnimationEndListener(activity, callback));

        // The banner and the overlay image must be visible before the animation starts, or the
        // scaling would run on hidden views.
        View[] menu = {activity.bannerView2, activity.overlayImage};
        for (View ui : menu) ui.setVisibility(View.VISIBLE);

        animSet.start();
    }

    /**
     * Separates the five flags and the solved-id list in the saved record; the ids themselves are
     * joined with commas.
     */
    private static final String SAVE_SEP = ";";

    /**
     * Writes the record in this fixed order: scattered, lines, names, long names, hints, each as Y
     * or N, followed by the solved piece indexes. For example, "Y;Y;N;N;Y;0,3,17". With no solved
     * pieces the last field is empty, as in "N;Y;Y;N;Y;". apply commits the edit asynchronously.
     */
    public final void saveState() {
        boolean puzzle_scattered = puzzleScattered;
        boolean show_lines = showLines;
        boolean show_names = showNames;
        boolean show_long_names = showLongNames;
        boolean show_hints = showSelectedName;
        ArrayList<Integer> solved_ids = gameView.getSolvedIndexes();

        SharedPreferences.Editor editor = prefs2.edit();

        String data = new StringBuilder()
                .append(puzzle_scattered ? "Y" : "N").append(SAVE_SEP)
                .append(show_lines ? "Y" : "N").append(SAVE_SEP)
                .append(show_names ? "Y" : "N").append(SAVE_SEP)
                .append(show_long_names ? "Y" : "N").append(SAVE_SEP)
                .append(show_hints ? "Y" : "N").append(SAVE_SEP)
                .append(TextUtils.join(",", solved_ids))
                .toString();

        editor.putString(SAVED_KEY, data).apply();
    }

    /**
     * False for a new game and true after scatterPieces; a saved game can restore it. It selects
     * the title format and whether the refresh button asks before restarting.
     */
    public boolean puzzleScattered = false;
    /**
     * Set by the first back press so that a second press exits; onBackPressed posts a
     * MainThreadTask at the same moment.
     */
    public boolean exitPending = false;

    /**
     * Rebuilds the whole board: palette, base map, pieces, names, zoom and touch handling. With
     * has_instance true it applies the saved record; with false it removes that record. Every
     * piece first goes to its target position, so an unscattered game shows the assembled map.
     */
    public final void startGame(boolean has_instance) {
        resourceIds = new ResourceIds(24);
        puzzleScattered = false;

        // The index is used directly into SCHEMES; imgPaletteClicked only ever stores values from
        // 0 to 3.
        int palette_index = prefs2.getInt("PALETTE_INDEX", 0);
        colorScheme = ColorScheme.SCHEMES[palette_index];
        findViewById(R.id.screenLayout).setBackgroundColor(colorScheme.backgroundColor);

        gameView.setPalette(colorScheme);

        gameView.setBaseBmpResource(showLines ? R.drawable.base_lines : R.drawable.plain_map);

        // Pieces: name, short name, drawable, target position and label offset
        ArrayList<Tile> pieces = new ArrayList<>();
        // The list order defines each piece's index. The solved ids written by saveState are read
        // back through getPiece with those indexes, so reordering or inserting entries changes
        // which pieces a stored record marks solved.
        pieces.add(new Tile(self, "Albany", "AL", R.drawable.albany, 1094, 593, 0, 0));
        pieces.add(new Tile(self, "Allegany", "AG", R.drawable.allegany, 327, 667, 0, 0));
        pieces.add(new Tile(self, "Broome", "BR", R.drawable.broome, 741, 694, 0, 20));
        pieces.add(new Tile(self, "Cattaraugus", "CA", R.drawable.cattaraugus, 183, 663, 0, 0));
        pieces.add(new Tile(self, "Cayuga", "CY", R.drawable.cayuga, 625, 446, 10, 70));
        pieces.add(new Tile(self, "Chautauqua", "CH", R.drawable.chautauqua, 53, 657, 10, 10));
        pieces.add(new Tile(self, "Chemung", "CM", R.drawable.chemung, 582, 724, 0, 0));
        pieces.add(new Tile(self, "Chenango", "CN", R.drawable.chenango, 786, 612, -10, -10));
        pieces.add(new Tile(self, "Clinton", "CL", R.drawable.clinton, 1139, 49, 0, -10));
        pieces.add(new Tile(self, "Columbia", "CO", R.drawable.columbia, 1158, 671, 0, 0));
        pieces.add(new Tile(self, "Cortland", "CT", R.drawable.cortland, 713, 601, 0, 0));
        pieces.add(new Tile(self, "Delaware", "DE", R.drawable.delaware, 874, 668, -10, -10));
        pieces.add(new Tile(self, "Dutchess", "DU", R.drawable.dutchess, 1144, 778, 5, 0));
        pieces.add(new Tile(self, "Erie", "ER", R.drawable.erie, 171, 526, 25, 0));
        pieces.add(new Tile(self, "Essex", "ES", R.drawable.essex, 1081, 164, 0, 0));
        pieces.add(new Tile(self, "Franklin", "FR", R.drawable.franklin, 1006, 51, 10, -20));
        pieces.add(new Tile(self, "Fulton", "FU", R.drawable.fulton, 997, 477, 0, 0));
        pieces.add(new Tile(self, "Genesee", "GE", R.drawable.genesee, 298, 515, 0, 0));
        pieces.add(new Tile(self, "Greene", "GR", R.drawable.greene, 1043, 682, 0, 0));
        pieces.add(new Tile(self, "Hamilton", "HA", R.drawable.hamilton, 980, 270, -10, 0));
        pieces.add(new Tile(self, "Herkimer", "HE", R.drawable.herkimer, 913, 277, 0, 100));
        pieces.add(new Tile(self, "Jefferson", "JE", R.drawable.jefferson, 696, 200, 0, -20));
        pieces.add(new Tile(self, "Lewis", "LE", R.drawable.lewis, 793, 246, 0, 10));
        pieces.add(new Tile(self, "Livingston", "LI", R.drawable.livingston, 376, 551, 0, 0));
        pieces.add(new Tile(self, "Madison", "MA", R.drawable.madison, 769, 504, -20, 20));
        pieces.add(new Tile(self, "Monroe", "MO", R.drawable.monroe, 385, 457, 10, 0));
        pieces.add(new Tile(self, "Montgomery", "MT", R.drawable.montgomery, 999, 538, 0, 0));
        pieces.add(new Tile(self, "Niagara", "NI", R.drawable.niagara, 183, 456, 0, -5));
        pieces.add(new Tile(self, "Oneida", "OI", R.drawable.oneida, 787, 397, 10, 0));
        pieces.add(new Tile(self, "Onondaga", "OD", R.drawable.onondaga, 670, 481, 0, 0));
        pieces.add(new Tile(self, "Ontario", "OR", R.drawable.ontario, 460, 538, 10, -30));
        pieces.add(new Tile(self, "Orange", "OE", R.drawable.orange, 1000, 889, 10, -10));
        pieces.add(new Tile(self, "Orleans", "OL", R.drawable.orleans, 298, 455, 0, -5));
        pieces.add(new Tile(self, "Oswego", "OS", R.drawable.oswego, 648, 373, 0, 0));
        pieces.add(new Tile(self, "Otsego", "OT", R.drawable.otsego, 877, 572, 0, -10));
        pieces.add(new Tile(self, "Putnam", "PU", R.drawable.putnam, 1148, 915, 0, -5));
        pieces.add(new Tile(self, "Rensselaer", "RE", R.drawable.rensselaer, 1184, 559, 5, 0));
        pieces.add(new Tile(self, "Rockland", "RO", R.drawable.rockland, 1100, 967, -30, 20));
        pieces.add(new Tile(self, "Saratoga", "SA", R.drawable.saratoga, 1114, 450, 0, -10));
        pieces.add(new Tile(self, "Schenectady", "SC", R.drawable.schenectady, 1087, 560, 0, 0));
        pieces.add(new Tile(self, "Schoharie", "SH", R.drawable.schoharie, 1010, 591, 0, 0));
        pieces.add(new Tile(self, "Schuyler", "SY", R.drawable.schuyler, 555, 661, 0, 0));
        pieces.add(new Tile(self, "Seneca", "SE", R.drawable.seneca, 579, 542, 0, 0));
        pieces.add(new Tile(self, "St. Lawrence", "SL", R.drawable.st_lawrence, 792, 48, 20, 10));
        pieces.add(new Tile(self, "Steuben", "ST", R.drawable.steuben, 434, 653, 0, 0));
        pieces.add(new Tile(self, "Suffolk", "SF", R.drawable.suffolk, 1240, 976, -60, 25));
        pieces.add(new Tile(self, "Sullivan", "SV", R.drawable.sullivan, 929, 793, -10, 0));
        pieces.add(new Tile(self, "Tioga", "TI", R.drawable.tioga, 658, 695, 0, 10));
        pieces.add(new Tile(self, "Tompkins", "TO", R.drawable.tompkins, 633, 641, 0, 0));
        pieces.add(new Tile(self, "Ulster", "UL", R.drawable.ulster, 997, 754, 30, 0));
        pieces.add(new Tile(self, "Warren", "WA", R.drawable.warren, 1103, 349, -10, -20));
        pieces.add(new Tile(self, "Washington", "WS", R.drawable.washington, 1214, 348, 0, -20));
        pieces.add(new Tile(self, "Westchester", "WC", R.drawable.westchester, 1147, 955, 0, -30));
        pieces.add(new Tile(self, "Wayne", "WN", R.drawable.wayne, 504, 464, 0, 0));
        pieces.add(new Tile(self, "Wyoming", "WY", R.drawable.wyoming, 293, 581, 0, 0));
        pieces.add(new Tile(self, "Yates", "YA", R.drawable.yates, 506, 607, 0, -20));
        pieces.add(new Tile(self, "Bronx", "BX", R.drawable.bronx, 1157, 1066, -50, -20));
        pieces.add(new Tile(self, "Queens", "QU", R.drawable.queens, 1152, 1094, 30, 50));
        pieces.add(new Tile(self, "Kings Brooklyn", "KB", R.drawable.kings_brooklyn, 1136, 1111, -20, 50));
        pieces.add(new Tile(self, "Manhattan", "MH", R.drawable.manhattan, 1140, 1075, -50, 10));
        pieces.add(new Tile(self, "Nassau", "NA", R.drawable.nassau, 1188, 1066, 20, 0));
        pieces.add(new Tile(self, "Richmond Staten", "RS", R.drawable.richmond_staten, 1096, 1133, -50, 20));
        // Only pieces whose colour is white are retinted; the scheme picks a colour with the full
        // list passed in so it can avoid the other pieces' colours.
        for (Tile piece : pieces) {
            if (piece.color == Color.WHITE) {
                int argb = colorScheme.pickColorAvoiding(piece, pieces);
                piece.applyTint(argb);
            }
        }
        gameView.setPieces(pieces);
        updateBaseBitmap();

        gameView.setNameOn(showNames);
        gameView.setLongNameOn(showLongNames);

        // Unlock all pieces and move them to their target positions
        for (Tile piece : (ArrayList<Tile>) gameView.pieces) {
            // Every solved flag is cleared before restoring, so only ids in the saved record end
            // up solved.
            piece.solved = false;
        }
        gameView.invalidate();
        // Placing each piece on its target makes a fresh, unscattered game look complete until the
        // player scatters it.
        for (Tile piece : (ArrayList<Tile>) gameView.pieces) {
            piece.x = piece.targetX;
            piece.y = piece.targetY;
        }
        gameView.invalidate();

        gameView.restoreZoom();

        // Only onCreate passes true; the retry after a failed restore passes false, which drops
        // the saved record.
        if (has_instance) {
            String saved_state = prefs2.getString(SAVED_KEY, null);
            if (saved_state != null && !saved_state.isEmpty()) {
                try {
                    // A null result from parse leaves the defaults already set above in place.
                    SaveState state = SaveState.parse(prefs2.getString(SAVED_KEY, null));
                    if (state != null) {
                        puzzleScattered = state.scattered;
                        showLines = state.showLines;
                        showNames = state.showNames;
                        showLongNames = state.showLongNames;
                        showSelectedName = state.showSelectedName;
                        gameView.setNameOn(showNames);
                        gameView.setLongNameOn(showLongNames);
                        // Each saved index snaps its piece to the target, marks it solved and
                        // zeroes opaqueCount. An index outside the list throws here, which falls
                        // into the catch below.
                        for (int solved_piece_id : (ArrayList<Integer>) state.solvedIds) {
                            Tile piece = gameView.getPiece(solved_piece_id);
                            piece.x = piece.targetX;
                            piece.y = piece.targetY;
                            piece.solved = true;
                            piece.opaqueCount = 0;
                        }
                        // Called again because the restored showLines may differ from the value
                        // used when the base map was first chosen.
                        updateBaseBitmap();

                        refreshTitle();
                        gameView.invalidate();
                        gameView.restoreZoom();
                        gameView.centerBitmap();

                        // Scattering lays out only unsolved pieces, so the restored solved ones
                        // stay on the map. A DelayedTask built with code 9 is also posted to the
                        // game view.
                        if (puzzleScattered) {
                            gameView.post(new DelayedTask(9, this));
                            scatterPieces();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while restoring restarts with has_instance false. That run
                    // rebuilds the pieces and removes the saved key, so a bad record is not read
                    // again on the next launch.
                    startGame(false);
                }
            }
        } else {
            prefs2.edit().remove(SAVED_KEY).apply();
        }

        // Set after the pieces exist, so no touch can reach an empty board.
        gameView.setOnTouchListener(touchListener);

        refreshTitle();
        scaleDetector = new ScaleGestureDetector(self, new ZoomGestureListener(this));
    }

    /**
     * Reads the pro flag through the inherited prefs, so onCreate must assign prefs before calling
     * this.
     */
    public final void init() {
        isPro = prefs.getBoolean("IS_PRO", false);
    }

    /**
     * Removes the ad container and the ad bar from the layout when ads may not be requested.
     */
    public final void handleNoConsent() {
        hideViews(R.id.adContainer, R.id.adBar);
    }

    /**
     * Chooses the map image with lines or the plain map, following showLines.
     */
    public final void updateBaseBitmap() {
        gameView.setBaseBmpResource(showLines ? R.drawable.base_lines : R.drawable.plain_map);
    }

    /**
     * Passing an empty string skips the hint branch, so the title shows either the scattered count
     * or the game name.
     */
    public final void refreshTitle() {
        setTitleText("");
    }

    /**
     * Does nothing until startGame has set resourceIds. The hint form, such as "New York : Bronx",
     * needs a non-empty name and showSelectedName. Otherwise a scattered game shows a count such
     * as "New York (5/62)", and an unscattered one shows the game name, with " Pro" added for pro
     * users.
     */
    public final void setTitleText(String t) {
        if (resourceIds == null) return;
        if (t != null && !t.isEmpty() && showSelectedName) {
            titleView.setText("New York : " + t);
        }
        else if (puzzleScattered) {
            titleView.setText("New York (" +
                    gameView.getCorrectCount() + "/" + gameView.getNumPieces() + ")");
        }
        else {
            titleView.setText("New York Map Puzzle" + (isPro ? " Pro" : ""));
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag and the no-title feature are set before super.onCreate and
        // setContentView, because requestWindowFeature must be called before any content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        prefs2 = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        portraitMode = prefs2.getBoolean("IS_PORTRAIT_ON", true);
        // The saved IS_PORTRAIT_ON flag, true by default, locks the screen to sensor portrait or
        // sensor landscape.
        setRequestedOrientation(portraitMode ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        super.onCreate(savedInstanceState);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        DisplayMetrics display = new DisplayMetrics();
        // The default display metrics fill screenWidth and screenHeight in pixels; these later
        // size the banner.
        getWindowManager().getDefaultDisplay().getMetrics(display);
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;
        minScreenSize = Math.min(screenWidth, screenHeight);
        int maxScreenSize = Math.max(screenWidth, screenHeight);
        fitTolerance = maxScreenSize;

        // The layout must be set before any findViewById below, or the lookups return null.
        setContentView(R.layout.speed_puzzle);

        titleView = findViewById(R.id.game_title);
        bannerView2 = findViewById(R.id.level_complete2);
        View titleBar = findViewById(R.id.titleBackground);
        titleBar.bringToFront();

        purchaseListener = new BillingUpdateHandler(this);
        // This assignment must come before init, which reads IS_PRO through prefs.
        this.prefs = prefs2;
        adContainer = findViewById(R.id.adContainer);
        init();

        // Request consent before initializing ads
        if (!isPro) {
            ResourceIds requestParams = new ResourceIds(16);
            ConsentInfo info = (ConsentInfo) ((ConsentHelper) ConsentManager.getInstance(this).consentInfoProvider).get();
            consentInfo = info;
            BillingUpdateHandler successListener = new BillingUpdateHandler(this);
            ConsentErrorHandler errorListener = new ConsentErrorHandler();
            // The update flag is set under the consent info's own lock before the request is
            // queued on the manager's executor.
            synchronized (info.lock) {
                info.updateRequested = true;
            }
            ConsentManager manager = info.manager;
            ConsentRequest request = new ConsentRequest(manager, this, requestParams, successListener, errorListener, 0);
            ((ConsentExecutor) manager.executor).execute(request);
            // canRequestAds is read right after the request is queued, so it reflects whatever the
            // consent info holds at that moment.
            if (consentInfo.canRequestAds()) {
                // getAndSet returns the previous value, so the ads SDK initialization and the
                // banner and interstitial loads happen only for the first caller that finds the
                // flag false.
                if (!adsInitialized.getAndSet(true)) {
                    MobileAds.initialize(this);
                    loadBanner();
                    loadInterstitial();
                }
            } else {
                handleNoConsent();
            }
        }

        // Set up the billing client
        AdSupportedActivity host = this.host;
        // The builder checks each of its inputs and throws IllegalArgumentException for a null
        // host, listener or pending-purchase params.
        BillingBuilder builder = new BillingBuilder(host);
        builder.listener = this;
        builder.pendingParams = new ResourceIds(18);
        if (host == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (builder.listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (builder.pendingParams == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        StoreClient client;
        if (builder.listener != null) {
            ResourceIds params = builder.pendingParams;
            MainActivity listener = builder.listener;
            // usesAlternateClient chooses the client class; both get the same params, the same
            // host and this activity as listener.
            if (builder.usesAlternateClient()) {
                client = new AlternateStoreClient(params, host, listener);
            } else {
                client = new StoreClient(params, host, listener);
            }
        } else {
            ResourceIds params = builder.pendingParams;
            if (builder.usesAlternateClient()) {
                client = new AlternateStoreClient(params, host);
            } else {
                client = new StoreClient(params, host);
            }
        }
        // Stored before connect so the connection listener can reach the client through the
        // activity.
        billingClient = client;
        client.connect(new ConnectionListener(this));

        keepAwakeView = findViewById(android.R.id.content);
        // Keeps the screen on for as long as the content view is shown.
        keepAwakeView.setKeepScreenOn(true);

        run();

        overlayImage = findViewById(R.id.level_complete_check);
        overlayImage.setOnClickListener(new ViewClickHandler(1));

        // The game view must be found before startGame, which uses it right away.
        gameView = findViewById(R.id.gameView);
        startGame(true);

        // Runs after startGame so the button state and title see the restored pro and scattered
        // flags.
        updateButtons();

        // Posts a MainThreadTask with code 1 to run on this thread's looper after 5 seconds.
        new Handler().postDelayed(new MainThreadTask(this, 1), 5000L);

        // Check if first run
        if (!prefs2.getBoolean("HELP_SHOWN", false)) {
            prefs2.edit().putBoolean("HELP_SHOWN", true).apply();
            new Handler().postDelayed(new MainThreadTask(this, 2), 2000L);
        }

        String promoUrl = buildPromoUrl();
        // The download runs on its own single worker thread, so network work stays off the main
        // thread; shutdown still lets the queued task run to its end.
        java.util.concurrent.ExecutorService promoExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();
        promoExecutor.execute(new PromoDownloader(self, promoUrl, 1));
        // The worker ends once the download has run.
        promoExecutor.shutdown();
    }

    public void imgAppsClicked(View view) {
        showMorePuzzles();
    }

    /**
     * The first tap scatters the pieces. Once they are scattered, a confirmation dialog appears:
     * NEW GAME goes to a DialogButtonHandler with code 3, and CANCEL, having no listener, only
     * closes the dialog.
     */
    public void imgRefreshClicked(View view) {
        if (!puzzleScattered) {
            scatterPieces();
        } else { // Puzzle already scattered
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_alert)
                    .setTitle("Restart Puzzle?")
                    .setPositiveButton("NEW GAME", new DialogButtonHandler(this, 3))
                    .setNeutralButton("CANCEL", null)
                    .show();
        }
    }

    public void imgScatterClicked(View view) {
        scatterPieces();
        Toast.makeText(self, "Pieces scattered.", Toast.LENGTH_SHORT).show();
    }

    public void imgSettingsClicked(View view) {
        showSettings(false);
    }

    public void imgZoomInClicked(View view) {
        // Adds one zoom step to the current zoom; imgZoomOutClicked subtracts one step in the same
        // way.
        gameView.setZoom(gameView.zoom + gameView.zoomStep);
    }

    public void imgZoomOutClicked(View view) {
        gameView.setZoom(gameView.zoom - gameView.zoomStep);
    }

    public void imgZoomRestoreClicked(View view) {
        // After the zoom is reset, a scattered board is laid out again for the new visible area;
        // otherwise the map is recentred.
        gameView.restoreZoom();

        // Rearrange pieces to adapt screen if scattered
        if (puzzleScattered) scatterPieces();
        else gameView.centerBitmap();

        Toast.makeText(this, "Use 2 finger pinch to zoom", Toast.LENGTH_SHORT).show();
    }

    /**
     * Cycles through four palettes and saves the index before applying it; for example, index 3
     * becomes (3 + 1) % 4 = 0.
     */
    public void imgPaletteClicked(View view) {
        SharedPreferences sp = prefs2;
        int palette_index = sp.getInt("PALETTE_INDEX", 0);
        palette_index = (palette_index + 1) % 4;
        sp.edit().putInt("PALETTE_INDEX", palette_index).apply();

        colorScheme = ColorScheme.SCHEMES[palette_index];
        findViewById(R.id.screenLayout).setBackgroundColor(colorScheme.backgroundColor);

        gameView.setPalette(colorScheme);
        gameView.invalidate();
    }

    public void imgHelpClicked(View view) {
        showHelp();
    }

    public void imgBuyClicked(View view) {
        launchPurchaseFlow();
    }

    /**
     * Builds the help text as HTML whose img tags are resolved to drawables by HtmlDrawableGetter,
     * then shows it in a dialog with a single CLOSE button.
     */
    public final void showHelp() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("HOW TO PLAY");
        alert.setIcon(R.drawable.ic_help);

        String version = "";
        String appName = self.getString(R.string.app_name);
        
        String about = appName + (isPro ? " Pro" : "");

        // If the package lookup fails, version stays empty and the about line shows only the name.
        try {
            PackageInfo pInfo = self.getPackageManager().getPackageInfo(self.getPackageName(), 0);
            version = " " + pInfo.versionName;
        } catch (Exception e) {}

        String instructions =
            "<img src='ic_touch'> Tap on the map to start. Touch and drag to move pieces to their correct locations on the map." +
            "<br><br>" +
            "<img src='ic_zoom_in'> Use pinch zoom or the zoom buttons when playing small pieces." +
            "<br><br>" +
            "<img src='ic_scatter'> Click the scatter button to arrange remaining pieces anytime within the zoomed area." +
            "<br><br>" +
            "<img src='ic_settings'> Use the settings button to change the game difficulty level by showing or hiding the map lines and/or labels." +
            "<br><br>" +
            "<img src='ic_palette_black'> Switch between color palettes including dark/light and single/multi color pieces." +

            "<br><br><b>DISCLAIMER</b><br><br>This puzzle is for entertainment and educational purposes only. We cannot guarantee the geographical, political, or geopolitical accuracy of the map. The map and puzzle pieces are stylized representations and may not reflect the real scale, shape or location of the places. Some areas may be omitted or adjusted for puzzle design." +

            "<br><br><b>ABOUT GAME</b><br><br>" +
            about + version + "</b>" +
            "<br>by Mapcraft Studio" +
            "<br>www.mapcraft.example" +
            "<br>support@mapcraft.example";

        HtmlDrawableGetter getter = new HtmlDrawableGetter(self);
        // API 24 and later use the flag-taking fromHtml overload; older versions fall back to the
        // three-argument form.
        CharSequence styled = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                ? Html.fromHtml(instructions, Html.FROM_HTML_MODE_LEGACY, getter, null)
                : Html.fromHtml(instructions, getter, null);

        alert.setMessage(styled);
        alert.setPositiveButton("CLOSE", null);
        alert.show();
    }

    /**
     * For non-pro users, once the promo page has been downloaded, every back press opens the
     * more-puzzles dialog and never reaches the exit logic below. Everyone else needs two presses:
     * the first sets exitPending and shows a toast, and the second, while the flag is still set,
     * finishes the activity and ends the process with System.exit(0).
     */
    @Override
    public final void onBackPressed() {
        // Check if a promo file exists to show more puzzles
        java.io.File promoFile = new java.io.File(getFilesDir(), "promo.html");
        if (!isPro && promoFile.exists()) {
            showMorePuzzles();
            return;
        }

        if (exitPending) {
            finish();
            System.exit(0);
        }
        else {
            exitPending = true;
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
            new android.os.Handler().postDelayed(new MainThreadTask(this, 3), 2000L);
        }
    }

    /**
     * Each switch starts from the current field value, and APPLY passes all five switches to a
     * SettingsSaveListener. The switch with id sound_switch is bound to showLines. DEFAULT goes to
     * a DialogClickListener with code 0. With restart_on_dismiss, a DialogDismissListener also
     * runs whenever the dialog closes, however it was closed.
     */
    public final void showSettings(final boolean restart_on_dismiss) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setIcon(R.drawable.ic_settings);
        alert.setTitle("Game Settings");

        LayoutInflater inflater = getLayoutInflater();
        View customLayout = inflater.inflate(R.layout.settings, null);

        Switch orientationSwitch = customLayout.findViewById(R.id.orientation_switch);
        orientationSwitch.setChecked(portraitMode);

        Switch linesSwitch = customLayout.findViewById(R.id.sound_switch);
        linesSwitch.setChecked(showLines);

        Switch label_switch = customLayout.findViewById(R.id.label_switch);
        label_switch.setChecked(showNames);

        Switch long_name_switch = customLayout.findViewById(R.id.long_label_switch);
        long_name_switch.setChecked(showLongNames);

        Switch hint_switch = customLayout.findViewById(R.id.hint_switch);
        hint_switch.setChecked(showSelectedName);

        alert.setView(customLayout);
        alert.setPositiveButton("APPLY", new SettingsSaveListener(this, linesSwitch, hint_switch, label_switch, long_name_switch, orientationSwitch));
        alert.setNegativeButton("CANCEL", new DialogDismissClickListener());
        alert.setNeutralButton("DEFAULT", new DialogClickListener(this, 0));

        AlertDialog alertDialog = alert.create();
        if (restart_on_dismiss) {
            alertDialog.setOnDismissListener(new DialogDismissListener(this));
        }
        alertDialog.show();
    }

    /**
     * These divisors, the alpha, the scale range and the duration are all read by showBanner.
     */
    private static final int FONT_SIZE_DIVISOR = 16;
    private static final int CORNER_RADIUS_DIVISOR = 8;
    private static final float BANNER_ALPHA = 0.8F;
    private static final float ANIM_SCALE_MIN = 0.3F;
    private static final float ANIM_SCALE_MAX = 2.0F;
    private static final long ANIM_BANNER_DURATION = 1000L;

    /**
     * Lays out the unsolved pieces in a grid inside the visible area. Landscape fills columns from
     * the top left and places the map against the right edge, centred vertically. Portrait fills
     * rows and places the map centred horizontally, against the bottom. The map is moved only at
     * default zoom, for example a 1200x900 scaled map in a 2000x1000 landscape view gets offsetX
     * 800 and offsetY 50. isScattering keeps a second call from interleaving with a layout in
     * progress.
     */
    public final void scatterPieces() {
        if (!portraitMode) {
            // Landscape mode: align the map to the right edge and center it vertically
            if (gameView.baseBmp != null && gameView.zoom == gameView.defaultZoom) {
                int w = (int) (gameView.baseBmp.getWidth() * gameView.zoom);
                int h = (int) (gameView.baseBmp.getHeight() * gameView.zoom);

                gameView.offsetX = gameView.getWidth() - w; // Shift right edge to the right screen edge
                gameView.offsetY = (gameView.getHeight() - h) / 2; // Shift vertically to center
                gameView.invalidate();
            }
            final int SCATTER_SIZE_MULTIPLIER = 2;
            if (!gameView.isScattering) {
                gameView.isScattering = true;
                ArrayList<LabelCandidate> candidates = new ArrayList<>();
                for (int i = 0; i < gameView.pieces.size(); i++) {
                    // Solved pieces stay where they are; each unsolved one is wrapped with its
                    // opaqueCount and then sorted by SortComparator with code 0.
                    if (!gameView.getPiece(i).solved) {
                        Tile piece = (Tile) gameView.pieces.get(i);
                        piece.solved = false;
                        candidates.add(new LabelCandidate(piece, piece.opaqueCount));
                    }
                }
                Collections.sort(candidates, new SortComparator(0));
                Rect visibleRect = gameView.getVisibleArea();
                // The gap is one thirtieth of the shorter visible side, and the border is two
                // gaps; a 900x1800 area gives a 30 px gap and a 60 px inset.
                int cellPad = Math.min(visibleRect.width(), visibleRect.height()) / 30;
                int margin = cellPad * SCATTER_SIZE_MULTIPLIER;
                Rect cell = new Rect(visibleRect.left + margin, visibleRect.top + margin,
                        visibleRect.right - margin, visibleRect.bottom - margin);

                // Fill column by column from the top left corner
                int curX = cell.left;
                int curY = cell.top;
                cell.right += cellPad;
                int colWidth = 0;
                for (int i = 0; i < candidates.size(); i++) {
                    Tile piece = candidates.get(i).tile;
                    int pieceHeight = piece.height;
                    // Worked example: with top 60, bottom 840, a 30 px gap and pieces 300 px tall,
                    // the first piece goes at y 60 and the second at 390. The third would end at
                    // 1020, so it starts a new column at top, shifted by the widest piece plus one
                    // gap. A piece taller than the whole cell still wraps with colWidth 0 and is
                    // placed at the top anyway.
                    if (curY + pieceHeight > cell.bottom) {
                        curY = cell.top;
                        curX = colWidth + cellPad + curX;
                        colWidth = 0;
                    }
                    piece.x = curX;
                    piece.y = curY;
                    int pieceWidth = piece.width;
                    if (colWidth < pieceWidth) colWidth = pieceWidth;
                    curY += pieceHeight + cellPad;
                }
                gameView.invalidate();
                gameView.isScattering = false;
            }
        }
        else {
            // Portrait mode: center the map horizontally and align it to the bottom
            if (gameView.baseBmp != null && gameView.zoom == gameView.defaultZoom) {
                int w = (int) (gameView.baseBmp.getWidth() * gameView.zoom);
                int h = (int) (gameView.baseBmp.getHeight() * gameView.zoom);

                gameView.offsetX = (gameView.getWidth() - w) / 2; // shift image horizontally to center
                gameView.offsetY = gameView.getHeight() - h; // shift image vertically to the bottom
                gameView.invalidate();
            }
            final int SCATTER_SIZE_MULTIPLIER = 2;
            if (!gameView.isScattering) {
                gameView.isScattering = true;
                ArrayList<LabelCandidate> candidates = new ArrayList<>();
                for (int i = 0; i < gameView.pieces.size(); i++) {
                    if (!gameView.getPiece(i).solved) {
                        Tile piece = (Tile) gameView.pieces.get(i);
                        piece.solved = false;
                        candidates.add(new LabelCandidate(piece, piece.opaqueCount));
                    }
                }
                // Portrait sorts with SortComparator code 1 before the pieces are placed row by
                // row.
                Collections.sort(candidates, new SortComparator(1));
                Rect visibleRect = gameView.getVisibleArea();
                int cellPad = Math.min(visibleRect.width(), visibleRect.height()) / 30;
                int margin = cellPad * SCATTER_SIZE_MULTIPLIER;
                Rect cell = new Rect(visibleRect.left + margin, visibleRect.top + margin,
                        visibleRect.right - margin, visibleRect.bottom - margin);

                // Fill row by row from the top left corner
                int curX = cell.left;
                int curY = cell.top;
                // Widening the right edge by one gap lets the last piece in a row end one gap,
                // rather than two, from the visible edge.
                cell.right += cellPad;
                int rowHeight = 0;
                for (int i = 0; i < candidates.size(); i++) {
                    Tile piece = candidates.get(i).tile;
                    int pieceWidth = piece.width;
                    // When the next piece would pass the right edge, it starts a new row at the
                    // left, below the tallest piece of the finished row plus one gap.
                    if (curX + pieceWidth > cell.right) {
                        curX = cell.left;
                        curY = rowHeight + cellPad + curY;
                        rowHeight = 0;
                    }
                    piece.x = curX;
                    piece.y = curY;
                    int pieceHeight = piece.height;
                    if (rowHeight < pieceHeight) rowHeight = pieceHeight;
                    curX += pieceWidth + cellPad;
                }
                gameView.invalidate();
                gameView.isScattering = false;
            }
        }
        // These two steps run even when isScattering skipped the layout, so the flag and the title
        // still switch to the scattered form.
        puzzleScattered = true;
        refreshTitle();
    }

    /**
     * Shows one of the two store buttons depending on isPro. The title is refreshed only when the
     * board is not scattered.
     */
    public final void updateButtons() {
        findViewById(R.id.imgBuyPro).setVisibility(isPro ? View.VISIBLE : View.GONE);
        findViewById(R.id.imgApps).setVisibility(isPro ? View.GONE : View.VISIBLE);

        if (!puzzleScattered) refreshTitle();
    }

    /**
     * Shows a dialog containing a WebView with JavaScript and a wide viewport. The neutral MORE
     * button goes to a DialogButtonHandler with code 4, and only non-pro users get the EXIT button
     * with code 5. The dialog is shown before content loads. A downloaded promo.html is loaded
     * from app storage with file access turned on; without it, the live promo address is loaded
     * instead.
     */
    public final void showMorePuzzles() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("More Mapcraft Map Puzzles");

        WebView webView = new WebView(self);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClientImpl(1, this));
        webView.setWebChromeClient(new WebChromeClient());

        alert.setView(webView);
        alert.setNegativeButton(isPro ? "CLOSE" : "CANCEL", null);
        alert.setNeutralButton("MORE", new DialogButtonHandler(this, 4));
        if (!isPro) alert.setPositiveButton("EXIT", new DialogButtonHandler(this, 5));

        alert.show();

        java.io.File promoFile = new java.io.File(getFilesDir(), "promo.html");
        if (promoFile.exists()) {
            // Load from local file if previously downloaded
            webView.getSettings().setAllowFileAccess(true);
            webView.loadUrl("file://" + promoFile.getAbsolutePath());
        } else {
            // Load directly if file is missing
            webView.loadUrl(buildPromoUrl());
        }
    }

}
