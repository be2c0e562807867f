package tools;

/** The broadcast that carries a remote-control key (extra "keyevent", a KeyEvent) to the app. */
public final class KeyAction {
    public static final String ACTION_KEY_EVENT = "com.android.blast.tv.ex.action.KEY_EVENT";

    private KeyAction() {
    }
}
