package com.ixredex.game.backgammon.samsung.paid;

import java.io.IOException;

import org.elasticmq.rest.sqs.SQSRestServer;
import org.elasticmq.rest.sqs.SQSRestServerBuilder;
import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import server.GameServer;
import unnamed.InvitePoller;

/**
 * A test rule: before each test the game server stand-in starts on a free port, the app is pointed
 * at it and starts from a new process's online state; after it the server stops and the
 * invitation poller a login started ends. A test that needs the invite queues calls queues().
 */
final class OnlineTestServer extends ExternalResource {
	GameServer server;
	private SQSRestServer queues;

	@Override
	protected void before() throws IOException {
		Screens.resetAppState();
		server = new GameServer().start();
		System.setProperty("backgammon.server", server.url());
	}

	@Override
	protected void after() {
		final Thread poller = ReflectionHelpers.getStaticField(InvitePoller.class, "instance");
		InvitePoller.stopPolling();
		server.stop();
		System.clearProperty("backgammon.server");
		if (queues != null) {
			queues.stopAndWait();
			System.clearProperty("backgammon.sqs");
			try {
				if (poller != null) {
					poller.join(30_000);
				}
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			ReflectionHelpers.setStaticField(InvitePoller.class, "sqsClient", null);
		}
	}

	/** A registered user: e-mail &lt;nickname&gt;@example.com, password "secret1". */
	GameServer.User addUser(final String nickname) {
		return server.addUser(nickname.toLowerCase() + "@example.com", nickname, "secret1");
	}

	/** Starts a local SQS service (ElasticMQ) and points the app's queue client and the server at it. */
	void queues() {
		queues = SQSRestServerBuilder.withInterface("127.0.0.1").withDynamicPort().start();
		final String endpoint = "http://127.0.0.1:" + queues.waitUntilStarted().localAddress().getPort();
		System.setProperty("backgammon.sqs", endpoint);
		System.setProperty("aws.java.v1.disableDeprecationAnnouncement", "true");
		server.setQueues(endpoint);
		ReflectionHelpers.setStaticField(InvitePoller.class, "sqsClient", null);
	}
}
