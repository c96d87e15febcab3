/*
 * Drives the receiver directly with hand-built broadcasts and checks the two statics it shares
 * with InterstitialHelperBase: receiverPending and currentAudioItem. Because they are static,
 * pendRequest resets them before each test to a pending request that holds earlierItem.
 */
package com.gartano.acupressurediseasepoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The audio-state receiver takes the audio item on the first Paused broadcast of a pending request.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceReceiverTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private final InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
	private final AudioItem earlierItem = new AudioItem();

	@Before
	public void pendRequest()
	{
		InterstitialHelperBase.receiverPending = true;
		InterstitialHelperBase.currentAudioItem = earlierItem;
	}

	private static Intent broadcast(String action, String state)
	{
		// The state travels as a string extra; a null state puts a null string.
		return new Intent(action).putExtra("", state);
	}

	@Test
	public void pausedTakesTheAudioItemOnce() throws Exception
	{
		// The manifest must keep the receiver unexported.
		assertFalse(context.getPackageManager().getReceiverInfo(new ComponentName(context, InterstitialHelperBase.AudioServiceReceiver.class), 0).exported);

		receiver.onReceive(context, broadcast("", "Paused"));
		assertFalse(InterstitialHelperBase.receiverPending);
		// The broadcast carries no audio item, and the first Paused leaves currentAudioItem null
		// while it clears the pending flag.
		assertNull(InterstitialHelperBase.currentAudioItem);

		InterstitialHelperBase.currentAudioItem = earlierItem;
		// With no request pending, a second Paused leaves the restored item untouched.
		receiver.onReceive(context, broadcast("", "Paused"));
		assertSame(earlierItem, InterstitialHelperBase.currentAudioItem);
	}

	@Test
	public void otherStatesChangeNothing()
	{
		for (String state : new String[] {"Playing", "Stopped", "Preparing"})
		{
			receiver.onReceive(context, broadcast("", state));
			assertTrue(InterstitialHelperBase.receiverPending);
			assertSame(earlierItem, InterstitialHelperBase.currentAudioItem);
		}
	}

	@Test
	public void unknownOrMissingStateThrows()
	{
		// "Paused " differs from the State name only by its trailing space, so the state string is
		// matched exactly; each of these cases must throw and leave the request pending.
		for (String state : new String[] {"Paused ", null})
		{
			try
			{
				receiver.onReceive(context, broadcast("", state));
				throw new AssertionError("accepted " + state);
			}
			catch (IllegalArgumentException | NullPointerException expected)
			{
				assertTrue(InterstitialHelperBase.receiverPending);
			}
		}
	}

	@Test
	public void otherActionsAreIgnored()
	{
		receiver.onReceive(context, broadcast("org.example.PAUSED", "Paused"));
		// A null intent is ignored too, without throwing.
		receiver.onReceive(context, null);
		assertTrue(InterstitialHelperBase.receiverPending);
		assertEquals(earlierItem, InterstitialHelperBase.currentAudioItem);
	}
}
