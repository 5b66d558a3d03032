package app.ui;

public final class PendingAction {

    // Which handler owns this state (used to reach MainActivity)
    public final TouchHandler owner;
    /**
     * 0 asks for a delayed interstitial; any other value resets the board and animates it back in
     * (see AnimationEndListener).
     */
    public final int kind;

    public PendingAction(TouchHandler owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
