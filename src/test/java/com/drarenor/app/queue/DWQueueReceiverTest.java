/*
 * Checks the JSON that DWQueueReceiver.execute returns: onSuccess gives result true with its text,
 * onFail or a thrown exception gives result false, and a call that reports nothing returns null.
 */
package com.drarenor.app.queue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

class DWQueueReceiverTest {

	/** Succeeds on "ok", fails on "bad", throws on "throw" and says nothing otherwise. */
	private final DWQueueReceiver receiver = new DWQueueReceiver() {
		// Any other message, such as "silent", calls neither hook, so execute has no result to
		// hand back.
		@Override
		public void onReceive(String message) {
			if (message.equals("ok")) {
				onSuccess("done");
			} else if (message.equals("bad")) {
				onFail("refused");
			} else if (message.equals("throw")) {
				throw new IllegalStateException("broken");
			}
		}
	};

	@Test
	void successGivesResultTrueAndTheResponse() {
		assertEquals("{\"result\":true,\"response\":\"done\"}", receiver.execute("ok"));
	}

	@Test
	void failureAndExceptionGiveResultFalse() {
		JsonObject fail = JsonParser.parseString(receiver.execute("bad")).getAsJsonObject();
		assertFalse(fail.get("result").getAsBoolean());
		assertEquals("refused", fail.get("response").getAsString());

		// An exception escaping onReceive becomes a failure whose response starts with the
		// exception's toString and carries stack frames.
		JsonObject thrown = JsonParser.parseString(receiver.execute("throw")).getAsJsonObject();
		assertFalse(thrown.get("result").getAsBoolean());
		assertTrue(thrown.get("response").getAsString().startsWith("java.lang.IllegalStateException: broken"));
		assertTrue(thrown.get("response").getAsString().contains("\tat "));
	}

	@Test
	void resultIsHandedOutOnce() {
		receiver.execute("ok");
		// The first call takes its result, and this call sets none, so null shows nothing is left
		// over from before.
		assertNull(receiver.execute("silent"));
	}
}
