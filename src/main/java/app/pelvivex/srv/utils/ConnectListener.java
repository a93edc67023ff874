package app.pelvivex.srv.utils;

import org.apache.mina.core.session.IoSession;

/**
 * Hears the wine service connection: DataCenter calls the listener of the resumed screen.
 */
public interface ConnectListener {

	void onConnected(IoSession session);

	void sessionClosed();

	void onConnectTimeOut();
}
