package android.support.v4.content;

/**
 * Stand-in: the support library's unshrunk name of a_2.
 */
public class ContextCompat extends a_2
{
}
