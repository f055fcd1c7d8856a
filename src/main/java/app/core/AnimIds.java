/*
 * Exposes two animation resource ids from app.R.anim as static int fields.
 */
package app.core;

public abstract class AnimIds {
    public static int push_left_alpha_in = app.R.anim.push_left_alpha_in;
    public static int push_right_alpha_in = app.R.anim.push_right_alpha_in;
}
