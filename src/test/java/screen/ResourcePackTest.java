package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.gCanvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FrameImage;

/** Packs read from the app's own raw resources, and sprite sheets cut into frames. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePackTest {

	@Before
	public void useAppResources() {
		gCanvas.appContext = RuntimeEnvironment.getApplication();
		gCanvas.resources = gCanvas.appContext.getResources();
	}

	/** An image entry decodes to the size of its placeholder (up: 13 x 11). */
	@Test
	public void imageEntryDecodesToItsSize() {
		ResourcePack.open2("main");
		Bitmap up = ResourcePack.loadBitmap("up");
		assertEquals(13, up.getWidth());
		assertEquals(11, up.getHeight());
	}

	/** A later entry starts after the earlier ones: map "11" is 11 rows of 20 tiles, exit at row end + 1. */
	@Test
	public void laterEntryGivesItsOwnBytes() {
		ResourcePack.open2("a");
		byte[] map = ResourcePack.instance.getBytes("11");
		assertEquals(11 * 20, map.length);
		assertEquals(44, map[10 * 20]); // the edge's wall
		assertEquals(127, map[10 * 20 + 1]);
	}

	/** A name the pack lacks, or a pack that does not exist, gives null rather than failing. */
	@Test
	public void missingEntryOrPackGivesNull() {
		ResourcePack.open2("main");
		assertNull(ResourcePack.loadBitmap("nothing"));
		assertNull(ResourcePack.instance.getBytes("up"));
		ResourcePack.open2("nopack");
		assertNull(ResourcePack.loadBitmap("up"));
	}

	/** A sheet of 10 frames of 24 x 24 stacked vertically gives 10 frames. */
	@Test
	public void sheetHeightOverFrameHeightIsTheFrameCount() {
		ResourcePack.open2("farm");
		FrameImage cut = FrameImage.load("cut", 24, 24);
		assertEquals(10, cut.frameCount);
	}

	/** An image found nowhere still gives one blank frame of the asked size. */
	@Test
	public void missingImageFallsBackToOneBlankFrame() {
		ResourcePack.open2("farm");
		FrameImage none = FrameImage.load("nothing", 20, 30);
		assertEquals(1, none.frameCount);
		assertEquals(20, none.image.getWidth());
		assertEquals(30, none.image.getHeight());
	}
}
