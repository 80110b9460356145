package com.elvetra.libs;

/** Screen transition animations (R.anim). */
public final class TransitionAnim {
    public static final int openEnter = R.anim.open_enter;
    public static final int openExit = R.anim.open_exit;
    public static final int closeEnter = R.anim.close_enter;
    public static final int closeExit = R.anim.close_exit;

    private TransitionAnim() {
    }
}
