package com.peltevio.sdk.push.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.peltevio.sdk.push.PushManager;
import com.peltevio.sdk.push.data.DbProvider;
import com.peltevio.sdk.push.gcm.PushEventDispatcher;
import com.peltevio.sdk.push.model.DirectMessage;
import com.peltevio.sdk.push.model.MessageParser;
import com.peltevio.sdk.push.model.PushMessage;
import com.peltevio.sdk.push.model.ServerMessage;
import com.peltevio.sdk.push.storage.MessageStore;
import com.peltevio.sdk.push.support.KeyValueStore;

import org.junit.Before;
import org.dorravio.api.CloudFacade;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private static final long DAY = 24 * 3600;

	@Before
	public void setUp() {
		CloudFacade.init(app);
		Robolectric.setupContentProvider(DbProvider.class, DbProvider.getAuthority(app));
		PushManager.getInstance().init(app, com.peltevio.sdk.push.PushManagerTest.config());
	}

	@Test
	public void gcmDataTypeOneIsServerMessageTwoDirectOtherNothing() {
		assertTrue(MessageParser.parse(data("1", "{\"messageId\":[\"a\"]}")) instanceof ServerMessage);
		assertTrue(MessageParser.parse(data("2", "[]")) instanceof DirectMessage);
		assertNull(MessageParser.parse(data("9", "[]")));
	}

	@Test
	public void serverPayloadIsStoredWithItsServerTimeAndAStoredMessageIsNotStoredAgain() {
		String payload = "{\"data\":{\"lasttime\":1765411200,\"messages\":[{\"id\":\"s-1\",\"appId\":\"notify\",\"d\":\"{}\"}]}}";
		new PushMessageHandler(app, payload, new PushEventDispatcher(app)).parseMessages();
		new PushMessageHandler(app, payload, new PushEventDispatcher(app)).parseMessages();
		assertEquals("1765411200", KeyValueStore.getValue(app, "push_server_time"));
		assertEquals(1, MessageStore.countMessages(app));
		PushMessage stored = MessageStore.getPendingMessages(app).get(0);
		assertEquals(1765411200, stored.servertime);
		assertTrue(PushMessage.isStored(app, stored));
	}

	@Test
	public void messagesOlderThanTheExpiryDaysAreDroppedWhenANewerOneArrives() {
		long now = 1765411200;
		new PushMessageHandler(app, "{\"data\":{\"lasttime\":" + (now - 8 * DAY) + ",\"messages\":[{\"id\":\"old\",\"appId\":\"notify\",\"d\":\"{}\"}]}}",
				new PushEventDispatcher(app)).parseMessages();
		new PushMessageHandler(app, "{\"data\":{\"lasttime\":" + (now - 6 * DAY) + ",\"messages\":[{\"id\":\"recent\",\"appId\":\"notify\",\"d\":\"{}\"}]}}",
				new PushEventDispatcher(app)).parseMessages();
		new PushMessageHandler(app, "{\"data\":{\"lasttime\":" + now + ",\"messages\":[{\"id\":\"new\",\"appId\":\"notify\",\"d\":\"{}\"}]}}",
				new PushEventDispatcher(app)).parseMessages();
		assertFalse(MessageStore.hasMessage(app, "old"));
		assertTrue(MessageStore.hasMessage(app, "recent"));
		assertTrue(MessageStore.hasMessage(app, "new"));
	}

	private static Bundle data(String type, String payload) {
		Bundle b = new Bundle();
		b.putString("type", type);
		b.putString("payload", payload);
		return b;
	}
}
