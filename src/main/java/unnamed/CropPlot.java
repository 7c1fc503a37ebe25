/*
 * Draws one farm plot: its plant sprite and state icons. When the farm cursor sits on this plot's
 * tile, it also draws a panel above the cell with a progress bar, a time or status line, a growth
 * bar and well icons. plant.offsetX and offsetY act as durations here, scaled by 60 or 3600. Map
 * coordinates are multiplied by BaseScreen.scale to get pixels, and a cell is 24 map units wide.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import screen.BaseScreen;
import screen.FarmScreen;
import screen.FrameRegistry;

public final class CropPlot extends MapEntity {

	public int tileX;
	public byte stolen;
	public boolean marked;
	public boolean showRightIcon;
	public boolean showLeftIcon;
	public byte progress;
	public int itemId;
	public int tileY;
	public byte spare;
	public long startedAt;
	public short plantedAt;
	public int frame;

	@Override
	public final void paint(DrawHelper g) {
		// An itemId of -1 means nothing is planted. Plots more than 10 pixels outside the camera's
		// horizontal span are skipped.
		if (itemId == -1) {
			return;
		}
		if (x * BaseScreen.scale < MapCamera.getInstance().viewX - 10) {
			return;
		}
		if (x * BaseScreen.scale > MapCamera.getInstance().viewX + gCanvas.width + 10) {
			return;
		}
		SpriteData plant = FrameRegistry.getSprite(itemId);
		plant.drawFrame(g, frame, x * BaseScreen.scale, y * BaseScreen.scale, DrawHelper.BOTTOM | DrawHelper.HCENTER);
		int maxTimer = plant.offsetX * 60 + plant.offsetY * 60;
		// Icons and the cursor panel show only while plantedAt lies in 0..(offsetX + offsetY) * 60
		// and stolen is not 100.
		if (plantedAt <= maxTimer && stolen != 100 && plantedAt >= 0) {
			if (showRightIcon) {
				DrawHelper.drawBitmapAligned(FarmScreen.stateIcons[1], (x + 5) * BaseScreen.scale, (y - 2) * BaseScreen.scale, 3);
			}
			if (showLeftIcon) {
				DrawHelper.drawBitmapAligned(FarmScreen.stateIcons[0], (x - 7) * BaseScreen.scale, y * BaseScreen.scale, 3);
			}
			int selCol = FarmScreen.cursorCell.x;
			int selRow = FarmScreen.cursorCell.y;
			if (tileX == selCol && tileY == selRow) {
				plant.drawFrame(g, 7, selCol * 24 * BaseScreen.scale - 3, (selRow * 24 - 40) * BaseScreen.scale, DrawHelper.BOTTOM | DrawHelper.HCENTER);
				g.setColor( 0);
				g.fillRect((selCol * 24 - 4) * BaseScreen.scale, (selRow * 24 - 38) * BaseScreen.scale, 31 * BaseScreen.scale, 5 * BaseScreen.scale);
				g.setColor( 0xff00ff00);
				// The bar fill is progress scaled to 30 units, so progress 50 gives 15.
				g.fillRect((selCol * 24 - 3) * BaseScreen.scale, (selRow * 24 - 37) * BaseScreen.scale, progress * 30 / 100 * BaseScreen.scale, 3 * BaseScreen.scale);
				g.setColor( 0xff26582a);
				g.strokeRect((selCol * 24 - 4) * BaseScreen.scale, (selRow * 24 - 38) * BaseScreen.scale, 31 * BaseScreen.scale, 4 * BaseScreen.scale);
				// Remaining time is in seconds and is shown as hours:minutes without zero padding.
				// For example, offsetX 2 and startedAt 3000 leave 4200, shown as 1:10.
				long timeToGo = plant.offsetX * 60 * 60 - startedAt;
				long timeToWater = plant.offsetX * 60 - plantedAt;
				if (timeToGo < 0) {
					timeToGo = 0;
				}
				long hours = timeToGo / 60 / 60;
				long mins = timeToGo / 60 % 60;
				String status = "" + hours + ":" + mins;
				if (timeToWater <= 0) {
					status = "can harvest now";
					if (stolen > 0) {
						status = "robbed";
					}
				}
				screen.TextRenderer.yellowText.drawText(g, status, (selCol * 24 + 5) * BaseScreen.scale, (selRow * 24 - 49) * BaseScreen.scale, 0);
				// This is the growth bar width out of 30. With offsetX 2 (120) and plantedAt 60,
				// 50 * 30 / 100 gives 15. The width stays within 1..29 until plantedAt passes
				// offsetX * 60, when it becomes 30.
				int growthPct = plantedAt * 100 / (plant.offsetX * 60) * 30 / 100;
				if (growthPct == 0) {
					growthPct = 1;
				}
				if (growthPct >= 30) {
					growthPct = 29;
				}
				if (plant.offsetX * 60 - plantedAt < 0) {
					growthPct = 30;
				}
				g.setColor( 0);
				g.fillRect((selCol * 24 - 4) * BaseScreen.scale, (selRow * 24 - 32) * BaseScreen.scale, 31 * BaseScreen.scale, 5 * BaseScreen.scale);
				g.setColor( 0xfffada05);
				g.fillRect((selCol * 24 - 3) * BaseScreen.scale, (selRow * 24 - 31) * BaseScreen.scale, growthPct * BaseScreen.scale, 3 * BaseScreen.scale);
				g.setColor( 0xff26582a);
				g.strokeRect((selCol * 24 - 4) * BaseScreen.scale, (selRow * 24 - 32) * BaseScreen.scale, 31 * BaseScreen.scale, 4 * BaseScreen.scale);
				int iconShift = 0;
				if (showRightIcon) {
					// When both icons show, the right one moves 6 units right and the left one 6
					// units left, so they sit apart.
					FarmScreen.wellSprite.drawFrameAt(1, (selCol * 24 + 5 + (showLeftIcon ? 6 : 0)) * BaseScreen.scale, (selRow * 24 - 22) * BaseScreen.scale, 0, g);
					iconShift = 1;
				}
				if (showLeftIcon) {
					FarmScreen.wellSprite.drawFrameAt(0, (selCol * 24 + 4 - iconShift * 6) * BaseScreen.scale, (selRow * 24 - 22) * BaseScreen.scale, 0, g);
				}
			}
		}
	}
}
