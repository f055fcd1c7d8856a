/*
 * Exposes two style resource ids; DialogTheme is the theme LoadingDialog's one-argument
 * constructor uses.
 */
package app.core;

public abstract class StyleIds {

    public static int ToolbarStyle = app.R.style.ToolbarStyle;

    public static int DialogTheme = app.R.style.DialogTheme;
}
