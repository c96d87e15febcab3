package android.support.v4.content;

/**
 * Stand-in for the shrunk support library's LocalBroadcastManager, only the type of a field that
 * nothing assigns.
 */
public class c
{
}
