package de.dralelia.game2048;

/**
 * The data-binding variable ids of the app's layouts (the bindings hold these numbers).
 */
public class BR {
    public static final int _all = 0;
    public static final int handler = 1;
    public static final int item = 2;
    public static final int viewModel = 3;
}
