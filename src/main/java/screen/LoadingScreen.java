/*
 * Shows the startup screen on a white background, with the first image below tick 30, the second
 * image after that, and an animated loading label past tick 30. updateScreen advances the shared
 * static tick counter and initialises sound at tick 15. Past tick 51 it resets GameState and
 * restarts the count, so the images and the label cycle.
 */
package screen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.R;
import com.TeaM.Avatar_Cam.gCanvas;
import unnamed.DrawHelper;
import unnamed.TabbedPopup;
import unnamed.SoundManager;

/**
 * 启动加载画面。
 * 显示 logo，30 帧后切换为第二张启动图，并显示 "loading..." 文字。
 * 超过 51 帧后重置游戏状态并重新计数。
 *
 */
public final class LoadingScreen extends BaseScreen {

    /** 当前加载进度计数（帧数） */
    private static int loadTicks;

    /** logo 位图 */
    private static Bitmap logoBitmap;

    /** 第二张启动图位图 */
    private static Bitmap splashBitmap;

    /** No-op: bitmaps are loaded lazily in render(). */
    public static void prepare() {
    }

    @Override
    public final void render(DrawHelper canvas) {
        int screenWidth = gCanvas.width;
        int screenHeight = gCanvas.height;
        int statusBarHeight = gCanvas.bottomBarHeight;

        // 绘制背景（覆盖整个屏幕）
        TabbedPopup.drawStyledRect(0, 0,
                screenWidth, screenHeight + statusBarHeight, 0xFFFFFFFF, canvas);

        // 加载启动图位图
        if (logoBitmap == null) {
            // Both bitmaps are decoded on the first render and kept in static fields afterwards.
            logoBitmap = BitmapFactory.decodeResource(gCanvas.resources, R.drawable.logo);
        }
        if (splashBitmap == null) {
            splashBitmap = BitmapFactory.decodeResource(gCanvas.resources, R.drawable.sabay);
        }

        // 绘制 logo 或第二张启动图（居中）
        if (loadTicks < 30) {
            DrawHelper.drawBitmapAligned(
                    logoBitmap, gCanvas.width >> 1, gCanvas.height >> 1, 3);
        } else {
            DrawHelper.drawBitmapAligned(
                    splashBitmap, gCanvas.width >> 1, gCanvas.height >> 1, 3);
        }

        // 绘制 "loading..." 文字（loadTicks > 30 后显示）
        if (loadTicks > 30) {
            String dots = ".";
            // The dots change every two ticks: tick 32 gives 16 % 3 = 1, so two dots; tick 34
            // gives 17 % 3 = 2, so three dots; tick 36 gives 0, so one dot.
            if (loadTicks / 2 % 3 == 1) {
                dots = "..";
            } else if (loadTicks / 2 % 3 == 2) {
                dots = "...";
            }
            TextRenderer.blackText.drawText(
                    canvas, "loading " + dots,
                    gCanvas.width - 70, gCanvas.height - 10, 0);
        }
    }

    @Override
    public final void updateScreen() {
        // 超过 51 帧后重置游戏状态并重新计数
        if (loadTicks > 51) {
            // The reset fires when the counter reaches 52; it is then set to 0 and incremented, so
            // the following frame works with 1.
            GameState.getInstance().reset();
            loadTicks = 0;
        }
        loadTicks++;

        // 第 15 帧初始化音效系统
        if (loadTicks == 15) {
            SoundManager.getInstance();
            SoundManager.init(GameMidlet.instance);
        }
    }
}
