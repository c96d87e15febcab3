package android.support.v4.view;

/**
 * Stand-in: the support library's unshrunk name of g.
 */
public class MenuItemCompat extends g
{
}
