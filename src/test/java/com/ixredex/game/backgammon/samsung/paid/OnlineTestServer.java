package com.ixredex.game.backgammon.samsung.paid;

import java.io.IOException;

import org.junit.rules.ExternalResource;

import server.GameServer;
import unnamed.InvitePoller;

/**
 * A test rule: before each test the game server stand-in starts on a free port, the app is pointed
 * at it and starts from a new process's online state; after it the server stops and the
 * invitation poller a login started ends.
 */
final class OnlineTestServer extends ExternalResource {
	GameServer server;

	@Override
	protected void before() throws IOException {
		Screens.resetAppState();
		server = new GameServer().start();
		System.setProperty("backgammon.server", server.url());
	}

	@Override
	protected void after() {
		InvitePoller.stopPolling();
		server.stop();
		System.clearProperty("backgammon.server");
	}

	/** A registered user: e-mail &lt;nickname&gt;@example.com, password "secret1". */
	GameServer.User addUser(final String nickname) {
		return server.addUser(nickname.toLowerCase() + "@example.com", nickname, "secret1");
	}
}
