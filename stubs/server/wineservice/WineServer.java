package wineservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * Stand-in for the venue's wine service (a back-office server that cannot be had here). It answers
 * the app's calls, one JSON object a line, from data.json kept in memory, and serves the picture
 * menu over HTTP on the IIS port: GET /GetPhoto.aspx?Flag=01&id=FBI_ID&time=... gives menu.png.
 * Run alone: java wineservice.WineServer [port] [iisPort] (127.0.0.1, default 8899 and 8080).
 */
public class WineServer {

	private final JSONObject data = JSON.parseObject(new String(read("data.json"), StandardCharsets.UTF_8));
	private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
	private HttpServer http;
	private int nextMasterID = 100;

	public static void main(String[] args) throws IOException {
		WineServer server = new WineServer();
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8899, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("wine service on 127.0.0.1:" + server.getPort() + ", pictures on port " + server.getIisPort());
	}

	/**
	 * Listens on 127.0.0.1; a port of 0 takes a free one.
	 */
	public void start(int port, int iisPort) throws IOException {
		TextLineCodecFactory codec = new TextLineCodecFactory(StandardCharsets.UTF_8);
		codec.setDecoderMaxLineLength(Integer.MAX_VALUE);
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		acceptor.setReuseAddress(true);
		acceptor.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession session, Object message) {
				JSONObject call = JSON.parseObject((String) message);
				JSONObject reply = new JSONObject();
				reply.put("id", call.get("id"));
				reply.put("result", handle(call.getString("method"), call.getJSONArray("params").toJavaList(String.class)));
				session.write(reply.toJSONString());
			}
		});
		acceptor.bind(new InetSocketAddress("127.0.0.1", port));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", iisPort), 0);
		http.createContext("/GetPhoto.aspx", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getQuery();
				boolean known = query != null && query.contains("Flag=01") && browseItem(query.replaceAll(".*(^|&)id=([^&]*).*", "$2")) != null;
				byte[] png = known ? read("menu.png") : new byte[0];
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				exchange.sendResponseHeaders(known ? 200 : 404, known ? png.length : -1);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(png);
				}
			}
		});
		http.start();
	}

	public int getPort() {
		return acceptor.getLocalAddress().getPort();
	}

	public int getIisPort() {
		return http.getAddress().getPort();
	}

	/**
	 * Closes the clients' connections, as the service does when it restarts.
	 */
	public void closeConnections() {
		for (IoSession session : acceptor.getManagedSessions().values()) {
			session.closeNow();
		}
	}

	public void stop() {
		closeConnections();
		acceptor.unbind();
		acceptor.dispose();
		http.stop(0);
	}

	private static byte[] read(String name) {
		try (InputStream in = WineServer.class.getResourceAsStream(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject result(String code, String message) {
		JSONObject result = new JSONObject();
		result.put("errorCode", code);
		result.put("errorMsg", message);
		return result;
	}

	private static JSONObject ok(String key, Object value) {
		JSONObject result = result("0", "");
		result.put(key, value);
		return result;
	}

	private JSONObject room(String roomNo) {
		return data.getJSONObject("rooms").getJSONObject(roomNo);
	}

	private JSONObject food(String foodNo) {
		for (JSONObject food : data.getJSONArray("foods").toJavaList(JSONObject.class)) {
			if (food.getString("foodNo").equals(foodNo)) return food;
		}
		return null;
	}

	private JSONObject browseItem(String id) {
		for (JSONObject item : data.getJSONArray("browseItems").toJavaList(JSONObject.class)) {
			if (item.getString("FBI_ID").equals(id)) return item;
		}
		return null;
	}

	private JSONArray list(String key, String foodNo) {
		JSONArray list = data.getJSONObject(key).getJSONArray(foodNo);
		return list == null ? new JSONArray() : list;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Answers one call: an object with errorCode and errorMsg, or [code, message] for actions.
	 */
	public synchronized Object handle(String method, List<String> p) {
		JSONObject venue = data.getJSONObject("venue");
		switch (method) {
			case "getRoomBound": {
				String roomNo = data.getJSONObject("pcNames").getString(p.get(0));
				JSONObject result = new JSONObject();
				result.put("ErrorCode", roomNo == null ? "1" : "0");
				result.put("ErrorMsg", roomNo == null ? "计算机名" + p.get(0) + "未绑定房台" : "");
				result.put("RoomNo", roomNo);
				return result;
			}
			case "hallBound":
				return p.get(0).isEmpty() ? result("1", "设备号为空") : ok("checkInRoomMode", venue.getString("checkInRoomMode"));
			case "getCSID": {
				JSONObject result = ok("csID", venue.getString("csID"));
				result.put("csName", venue.getString("csName"));
				return result;
			}
			case "roomStateAndInfo": {
				if (room(p.get(0)) == null) return result("1", "房台" + p.get(0) + "不存在");
				JSONObject result = ok("room", room(p.get(0)));
				result.put("priceID", data.getString("priceID"));
				return result;
			}
			case "getClerkInfo": {
				for (JSONObject clerk : data.getJSONArray("clerks").toJavaList(JSONObject.class)) {
					if (p.get(3).equals(data.getJSONObject("passwords").getString(clerk.getString("yuanGongBianHao")))) {
						JSONObject result = ok("clerkNo", clerk.getString("yuanGongBianHao"));
						result.put("clerkName", clerk.getString("xingMing"));
						return result;
					}
				}
				return result("1", "密码错误!");
			}
			case "daiWei":
				return changeState(p, Arrays.asList("0", "2"), "5", "当前房态不能带位", "");
			case "cancelDaiWei":
				return changeState(p, Arrays.asList("5"), "0", "当前房态不是带位房", "");
			case "clearRoom":
				return changeState(p, Arrays.asList("2", "1", "3", "4"), "0", "当前房态不能清台", "房台" + p.get(3) + "已清台");
			case "getStoreWineMainByOpenid": {
				// An unknown customer is new here: the app names them by the scanned nickname.
				String guestName = data.getJSONObject("customers").getString(p.get(0));
				return p.get(0).isEmpty() ? result("1", "缺少openID") : ok("guestName", guestName == null ? "" : guestName);
			}
			case "resumeWine": {
				JSONObject stored = data.getJSONObject("storedWines").getJSONObject(p.get(0));
				if (stored == null) return Arrays.asList("1", "存酒单" + p.get(0) + "不存在");
				if (stored.getString("asked").equals("1")) return Arrays.asList("1", "存酒单" + p.get(0) + "已申请取酒");
				stored.put("asked", "1");
				stored.put("askRoomNo", p.get(3));
				return Arrays.asList("0", "");
			}
			case "getFoodBrowserItem":
				return ok("foodBrowseItemList", data.getJSONArray("browseItems"));
			case "getFoodBrowseDetail": {
				JSONObject item = browseItem(p.get(0));
				if (item == null) return result("1", "酒牌不存在");
				JSONArray foods = new JSONArray();
				int x = Integer.parseInt(p.get(1));
				int y = Integer.parseInt(p.get(2));
				for (JSONObject area : item.getJSONArray("areas").toJavaList(JSONObject.class)) {
					if (x >= area.getIntValue("x1") && x <= area.getIntValue("x2") && y >= area.getIntValue("y1") && y <= area.getIntValue("y2")) {
						foods.add(food(area.getString("foodNo")));
					}
				}
				return ok("foodList", foods);
			}
			case "foodType":
				return ok("foodTypeList", data.getJSONArray("foodTypes"));
			case "foodList": {
				JSONArray foods = new JSONArray();
				for (JSONObject food : data.getJSONArray("foods").toJavaList(JSONObject.class)) {
					if ((p.get(1).isEmpty() || p.get(1).equals(food.getString("foodTypeNo")))
							&& food.getString("inputCode").startsWith(p.get(12).toUpperCase())
							&& (!p.get(9).equals("1") || "1".equals(food.getString("recommend")))) {
						foods.add(food);
					}
				}
				return ok("foodList", foods);
			}
			case "selectFood": {
				JSONObject food = food(p.get(0));
				if (food == null || room(p.get(3)) == null) return result("1", "菜品或房台不存在");
				if (food.getString("foodIfUsed").equals("0")) return result("1", food.getString("foodName_Cha") + " 已经售罄!");
				JSONObject line = new JSONObject();
				line.put("flag", "N");
				line.put("foodNo", food.getString("foodNo"));
				line.put("foodName", food.getString("foodName_Cha"));
				line.put("quantity", p.get(1));
				line.put("monad", food.getString("foodMonad"));
				line.put("price", food.getString("foodPrice"));
				line.put("ifPack", food.getString("ifPack"));
				line.put("ifFlowerItem", food.getString("ifFlowerItem"));
				line.put("ifPackChild", "0");
				line.put("autoFreeCount", String.valueOf(food.getIntValue("autoFreeCount") * Integer.parseInt(p.get(1))));
				JSONObject result = ok("selectFoodList", Arrays.asList(line));
				result.put("packList", list("packs", p.get(0)));
				result.put("autoFreePackList", list("freeItems", p.get(0)));
				result.put("hasMultFreeItems", list("freeItems", p.get(0)).size() > 1 ? "1" : "0");
				return result;
			}
			case "clerkList":
				return ok("clerkList", data.getJSONArray("clerks"));
			case "sendFood": {
				JSONObject room = room(p.get(0));
				JSONArray lines = JSON.parseArray(p.get(4));
				if (room == null || lines.isEmpty()) return Arrays.asList("1", "房台不存在或没有菜品");
				if (!room.getString("roomState").equals("1")) {
					room.put("roomState", "1");
					room.put("masterID", "M" + nextMasterID++);
					room.put("checkInDateTime", now());
				}
				JSONArray bill = data.getJSONObject("bills").getJSONArray(p.get(0));
				if (bill == null) data.getJSONObject("bills").put(p.get(0), bill = new JSONArray());
				BigDecimal money = new BigDecimal(room.getString("foodMoney"));
				for (JSONObject line : lines.toJavaList(JSONObject.class)) {
					line.put("inputTime", now());
					line.put("inputClerk", p.get(2));
					line.put("note", p.get(3));
					line.put("packChildFlag", line.getString("ifPackChild"));
					bill.add(line);
					money = money.add(new BigDecimal(line.getString("price")).multiply(new BigDecimal(line.getString("quantity"))));
				}
				room.put("foodMoney", money.toPlainString());
				room.put("noSettleMoney", money.toPlainString());
				return Arrays.asList("0", "");
			}
			case "foodBill":
				return room(p.get(0)) == null ? result("1", "房台不存在") : ok("foodBillList", list("bills", p.get(0)));
			case "wineList":
				return ok("wineList", data.getJSONArray("wines"));
			case "storeWine": {
				JSONArray wines = JSON.parseArray(p.get(4));
				if (wines.isEmpty()) return Arrays.asList("1", "没有酒水");
				JSONObject storedWines = data.getJSONObject("storedWines");
				String swID = String.format("SW%04d", storedWines.size() + 1);
				JSONObject stored = new JSONObject();
				stored.put("openID", p.get(0));
				stored.put("guestName", p.get(1));
				stored.put("roomNo", p.get(2));
				stored.put("asked", "0");
				stored.put("wines", wines);
				storedWines.put(swID, stored);
				return Arrays.asList("0", swID);
			}
			default:
				return result("1", "未知调用:" + method);
		}
	}

	/**
	 * daiWei, cancelDaiWei and clearRoom: ["3", clerkNo, password, roomNo].
	 */
	private List<String> changeState(List<String> p, List<String> from, String to, String refused, String done) {
		JSONObject room = room(p.get(3));
		if (!p.get(2).equals(data.getJSONObject("passwords").getString(p.get(1)))) return Arrays.asList("1", "密码错误!");
		if (room == null) return Arrays.asList("1", "房台" + p.get(3) + "不存在");
		if (!from.contains(room.getString("roomState"))) return Arrays.asList("1", refused);
		room.put("roomState", to);
		if (to.equals("0")) {
			room.put("masterID", "");
			room.put("foodMoney", "0");
			room.put("noSettleMoney", "0");
			data.getJSONObject("bills").remove(p.get(3));
		}
		return Arrays.asList("0", done);
	}
}
