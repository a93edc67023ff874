/*
 * Keeps one socket connection to the service and sends each typed call as a numbered JSON request.
 * The caller's listener is held in a map under that number until a reply with the same id arrives.
 * Replies are parsed into the parameter type of the listener's onResult and delivered by
 * reflection. A caller connects with connectServer, then hands the session back with
 * setServerIoSession. Later calls reconnect to the same address by themselves once the session is
 * gone.
 */
package app.pelvivex.srv;

import app.pelvivex.srv.result.ClerkListResult;
import app.pelvivex.srv.result.FoodBillResult;
import app.pelvivex.srv.result.FoodListResult;
import app.pelvivex.srv.result.FoodTypeResult;
import app.pelvivex.srv.result.GetCSIDResult;
import app.pelvivex.srv.result.GetClerkInfoResult;
import app.pelvivex.srv.result.GetFoodBrowseDetailResult;
import app.pelvivex.srv.result.GetFoodBrowseItemResult;
import app.pelvivex.srv.result.GetStoreWineMainByOpenidResult;
import app.pelvivex.srv.result.HallBoundResult;
import app.pelvivex.srv.result.RoomBoundResult;
import app.pelvivex.srv.result.RoomStateAndInfoResult;
import app.pelvivex.srv.result.SelectFoodResult;
import app.pelvivex.srv.result.WineListResult;
import app.pelvivex.srv.utils.ConnectListener;
import app.pelvivex.utils.PubVariable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * The client of the wine service: one JSON object a line each way over a MINA socket.
 * A request is {"id":n,"method":"...","params":[...]}, its reply {"id":n,"result":...}. Requests go
 * out from one background thread; replies reach the listeners on the network thread.
 */
public class DataCenter {

	/**
	 * Each listener interface declares one method, onResult. messageReceived relies on this when
	 * it picks the first method of the first interface a listener implements.
	 */
	public interface RoomBoundListener { void onResult(RoomBoundResult result); }
	public interface HallBoundListener { void onResult(HallBoundResult result); }
	public interface GetCSIDListener { void onResult(GetCSIDResult result); }
	public interface RoomStateAndInfoListener { void onResult(RoomStateAndInfoResult result); }
	public interface GetClerkInfoListener { void onResult(GetClerkInfoResult result); }
	/**
	 * Calls typed with List<String> get back a code at index 0 and a message or value at index 1.
	 */
	public interface DaiWeiListener { void onResult(List<String> result); }
	public interface CancelDaiWeiListener { void onResult(List<String> result); }
	public interface ClearRoomListener { void onResult(List<String> result); }
	public interface GetStoreWineMainByOpenidListener { void onResult(GetStoreWineMainByOpenidResult result); }
	public interface ResumeWineListener { void onResult(List<String> result); }
	public interface GetFoodBrowserItemListener { void onResult(GetFoodBrowseItemResult result); }
	public interface GetFoodBrowseDetailListener { void onResult(GetFoodBrowseDetailResult result); }
	public interface FoodTypeListener { void onResult(FoodTypeResult result); }
	public interface FoodListListener { void onResult(FoodListResult result); }
	public interface SelectFoodListener { void onResult(SelectFoodResult result); }
	public interface ClerkListListener { void onResult(ClerkListResult result); }
	public interface SendFoodListener { void onResult(List<String> result); }
	public interface FoodBillListener { void onResult(FoodBillResult result); }
	public interface WineListListener { void onResult(WineListResult result); }
	public interface StoreWineListener { void onResult(List<String> result); }

	private static DataCenter instance;

	private final NioSocketConnector connector = new NioSocketConnector();
	/**
	 * A single thread sends requests in order, so one request's reconnect finishes before the next
	 * one reads the session.
	 */
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	/**
	 * Ids start at 1 and rise by one per request; they pair a reply with its listener.
	 */
	private final AtomicInteger nextId = new AtomicInteger();
	//请求id -> 监听器
	private final Map<Integer, Object> listeners = new ConcurrentHashMap<Integer, Object>();
	/**
	 * Read and replaced from the sender thread, the network thread and callers, hence volatile.
	 */
	private volatile IoSession session;
	private volatile ConnectListener connectListener;
	private String serverIp;
	private int serverPort;

	public static synchronized DataCenter getInstance() {
		if (instance == null) {
			instance = new DataCenter();
		}
		return instance;
	}

	private DataCenter() {
		// Each message is one UTF-8 line. The decoder limit is raised to Integer.MAX_VALUE so a
		// long reply, such as a full list, is not cut off.
		TextLineCodecFactory codec = new TextLineCodecFactory(Charset.forName("UTF-8"));
		codec.setDecoderMaxLineLength(Integer.MAX_VALUE);
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		// Bounds how long connectServer and a reconnecting request can block.
		connector.setConnectTimeoutMillis(5000);
		connector.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession ioSession, Object message) throws Exception {
				JSONObject reply = JSON.parseObject((String) message);
				// Removing the entry means each listener runs at most once, and a reply with an
				// unknown id is dropped.
				Object listener = listeners.remove(reply.getInteger("id"));
				if (listener != null) {
					// getMethods on an interface leaves out Object's methods, so index 0 is the
					// single onResult.
					Method onResult = listener.getClass().getInterfaces()[0].getMethods()[0];
					// The generic type lets a List<String> reply parse as a list of strings and a
					// result class parse into that class.
					Object result = JSON.parseObject(reply.getString("result"), onResult.getGenericParameterTypes()[0]);
					onResult.invoke(listener, result);
				}
			}

			@Override
			public void sessionClosed(IoSession ioSession) {
				// Only a close the service made is told; destroyConnect drops the session first.
				if (ioSession == session) {
					// With no session, the next request reconnects.
					session = null;
					if (connectListener != null) connectListener.sessionClosed();
				}
			}
		});
	}

	/**
	 * Connects on the caller's thread and answers onConnected or onConnectTimeOut. The caller hands
	 * the session back with setServerIoSession.
	 */
	public void connectServer(String ip, int port, ConnectListener listener) {
		// Kept so request can reconnect to the same address later.
		serverIp = ip;
		serverPort = port;
		connectListener = listener;
		// Blocks the calling thread until the connection opens or the 5000 ms timeout passes.
		IoSession ioSession = connect();
		if (ioSession != null) {
			listener.onConnected(ioSession);
		} else {
			listener.onConnectTimeOut();
		}
	}

	private IoSession connect() {
		try {
			ConnectFuture future = connector.connect(new InetSocketAddress(serverIp, serverPort));
			// getSession throws a RuntimeException when the attempt failed, and that becomes null
			// below.
			future.awaitUninterruptibly();
			return future.getSession();
		} catch (RuntimeException e) {
			return null;
		}
	}

	public void setServerIoSession(IoSession session) {
		// connectServer leaves session unset, so requests made before this call open a connection
		// of their own.
		this.session = session;
	}

	public void changeConnectListener(ConnectListener listener) {
		// Replaces only who hears onConnectTimeOut and sessionClosed; the connection itself is
		// untouched.
		connectListener = listener;
	}

	public void destroyConnect() {
		IoSession ioSession = session;
		// Clearing first means sessionClosed sees a different session and does not notify.
		session = null;
		if (ioSession != null) {
			ioSession.closeNow();
		}
	}

	/**
	 * Sends one call. With no open session it connects again to the last server first, silently;
	 * when that fails the screen's onConnectTimeOut is called instead of the listener.
	 */
	private void request(final String method, final Object listener, final List<String> params) {
		sender.execute(new Runnable() {
			@Override
			public void run() {
				IoSession ioSession = session;
				// A missing or dropped session is replaced by a fresh connect. Before
				// connectServer has run no address exists, so nothing is tried.
				if (ioSession == null || !ioSession.isConnected()) {
					ioSession = serverIp == null ? null : connect();
					// Stores the new session, or null after a failure, so the next request tries
					// again.
					session = ioSession;
				}
				if (ioSession == null) {
					// The caller's listener gets no onResult for this call.
					if (connectListener != null) connectListener.onConnectTimeOut();
					return;
				}
				int id = nextId.incrementAndGet();
				// Registered before the write, so even an immediate reply finds its listener.
				listeners.put(id, listener);
				JSONObject call = new JSONObject();
				call.put("id", id);
				call.put("method", method);
				call.put("params", params);
				ioSession.write(call.toJSONString());
			}
		});
	}

	public void getRoomBound(RoomBoundListener listener, List<String> params) {
		request("getRoomBound", listener, params);
	}

	public void hallBound(HallBoundListener listener, List<String> params) {
		request("hallBound", listener, params);
	}

	public void getCSID(final GetCSIDListener listener, List<String> params) {
		// Wraps the caller's listener so that a successful csName lands in PubVariable.CSName
		// before the caller's onResult runs.
		request("getCSID", new GetCSIDListener() {
			@Override
			public void onResult(GetCSIDResult result) {
				if (result.errorCode.equals("0")) PubVariable.CSName = result.csName;
				listener.onResult(result);
			}
		}, params);
	}

	public void roomStateAndInfo(final RoomStateAndInfoListener listener, List<String> params) {
		request("roomStateAndInfo", new RoomStateAndInfoListener() {
			@Override
			public void onResult(RoomStateAndInfoResult result) {
				// On success the reply's room becomes PubVariable.mRoom, which later calls send as
				// the current room.
				if (result.errorCode.equals("0")) PubVariable.mRoom = result.room;
				listener.onResult(result);
			}
		}, params);
	}

	public void getClerkInfo(final GetClerkInfoListener listener, List<String> params) {
		request("getClerkInfo", new GetClerkInfoListener() {
			@Override
			public void onResult(GetClerkInfoResult result) {
				if (result.errorCode.equals("0")) {
					// This clerkNo is what SendActivity and StoreWineActivity later send as the
					// clerk.
					PubVariable.clerkNo = result.clerkNo;
					PubVariable.clerkName = result.clerkName;
				}
				listener.onResult(result);
			}
		}, params);
	}

	public void daiWei(DaiWeiListener listener, List<String> params) {
		request("daiWei", listener, params);
	}

	public void cancelDaiWei(CancelDaiWeiListener listener, List<String> params) {
		request("cancelDaiWei", listener, params);
	}

	public void clearRoom(ClearRoomListener listener, List<String> params) {
		request("clearRoom", listener, params);
	}

	public void getStoreWineMainByOpenid(GetStoreWineMainByOpenidListener listener, List<String> params) {
		request("getStoreWineMainByOpenid", listener, params);
	}

	public void resumeWine(ResumeWineListener listener, List<String> params) {
		request("resumeWine", listener, params);
	}

	public void getFoodBrowserItem(GetFoodBrowserItemListener listener, List<String> params) {
		request("getFoodBrowserItem", listener, params);
	}

	public void getFoodBrowseDetail(GetFoodBrowseDetailListener listener, List<String> params) {
		request("getFoodBrowseDetail", listener, params);
	}

	public void foodType(FoodTypeListener listener, List<String> params) {
		request("foodType", listener, params);
	}

	public void foodList(FoodListListener listener, List<String> params) {
		request("foodList", listener, params);
	}

	public void selectFood(SelectFoodListener listener, List<String> params) {
		request("selectFood", listener, params);
	}

	public void clerkList(ClerkListListener listener, List<String> params) {
		request("clerkList", listener, params);
	}

	public void sendFood(SendFoodListener listener, List<String> params) {
		request("sendFood", listener, params);
	}

	public void foodBill(FoodBillListener listener, List<String> params) {
		request("foodBill", listener, params);
	}

	public void wineList(WineListListener listener, List<String> params) {
		request("wineList", listener, params);
	}

	public void storeWine(StoreWineListener listener, List<String> params) {
		request("storeWine", listener, params);
	}
}
