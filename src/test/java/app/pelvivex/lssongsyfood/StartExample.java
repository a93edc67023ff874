package app.pelvivex.lssongsyfood;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.pelvivex.http.entity.RoomBtn;
import app.pelvivex.utils.SystemInfo;

import org.junit.Test;

/**
 * The start: the app from its manifest, signed in through the page's android object, against the
 * wine service stand-in; prints what the room status screen shows. Run by name (see README).
 */
public class StartExample extends AppTestBase {

	@Test
	public void start() {
		SystemInfo.setPcName(System.getProperty("pcName", "PC-A02"));
		MainActivity main = startApp();
		WebView webView = (WebView) ((LinearLayout) main.findViewById(R.id.layoutAgentWeb)).getChildAt(0);
		// The host's WebView runs no JS: play the page's part after its sign-in.
		((MainActivity) shadowOf(webView).getJavascriptInterface("android")).loginSuccess();
		RoomStatusActivity room = open(main, RoomStatusActivity.class);
		waitUntil(() -> text(room, R.id.txtRoomBtnRoomName).length() > 0);
		System.out.println("room status: " + text(room, R.id.txtRoomBtnRoomName));
		GridView buttons = (GridView) room.findViewById(R.id.gridViewRoomBtn);
		for (int i = 0; i < buttons.getAdapter().getCount(); i++) {
			System.out.println("button: " + ((RoomBtn) buttons.getAdapter().getItem(i)).name);
		}
	}
}
