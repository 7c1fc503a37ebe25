package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.TeaM.Avatar_Cam.gCanvas;

/**
 * The "OK" of the server's -7 notice: its argument is a link, which is opened in the browser;
 * the game then closes, as a quest link does. The connector argument is not kept.
 */
final class OkCommandAction implements Tickable
{
	private final String link;

	OkCommandAction(final CityConnector connector, final String link) {
		this.link = link;
	}

	@Override
	public final void tick() {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(link));
		gCanvas.activity.startActivity(intent);
		gCanvas.activity.finish();
	}
}
