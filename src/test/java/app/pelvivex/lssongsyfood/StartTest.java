package app.pelvivex.lssongsyfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	@Test
	public void startsAndShowsTheBundledWebApp() throws Exception {
		MainActivity main = startApp();
		assertTrue(RuntimeEnvironment.getApplication() instanceof MApplication);
		WebView webView = (WebView) ((LinearLayout) main.findViewById(R.id.layoutAgentWeb)).getChildAt(0);
		assertEquals("file:///android_asset/dist/index.html", shadowOf(webView).getLastLoadedUrl());
		assertSame(main, shadowOf(webView).getJavascriptInterface("android"));
		assertTrue(main.getAssets().open("dist/index.html").available() > 0);
	}

	@Test
	public void signsInToTheBoundRoom() {
		RoomStatusActivity room = signIn("PC-A02");
		assertEquals("A02(已开房)", text(room, R.id.txtRoomBtnRoomName));
	}
}
