/*
 * A menu entry that draws a unit preview with an optional icon, then a column of text: the name,
 * up to two stat lines, a scrolling gauge name and the farm account coins. Each stat line that
 * appears advances y by one lineHeight, so the lines below move up when a stat line is absent.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.AnimatedEntity;
import unnamed.DrawHelper;
import unnamed.GameStrings;
import unnamed.GridMenu;
import unnamed.MenuItem;
import unnamed.Mob;
import unnamed.Tickable;
import unnamed.Unit2;

final class ItemInfoPanel extends MenuItem {
	private final Unit2 item;

	private final Mob icon;

	private final AnimatedEntity gauge;

	ItemInfoPanel(String label, Tickable handler, Unit2 item, Mob icon, AnimatedEntity gauge) {
		super(label, handler);
		this.item = item;
		this.icon = icon;
		this.gauge = gauge;
	}

	@Override
	public final void draw(DrawHelper g, int lineHeight, int y) {
		this.item.drawPreview(g, GridMenu.panelWidth / 2, 37 * FriendScreen.scale, false);
		if (this.icon != null) {
			this.icon.drawAt(g, GridMenu.panelWidth / 2 + 15 * FriendScreen.scale, 37 * FriendScreen.scale,
					this.item.timer);
		}

		// Both incoming coordinates are overwritten, so the layout comes only from fixed offsets
		// scaled by FriendScreen.scale.
		y = 40 * FriendScreen.scale;
		lineHeight = 15 * FriendScreen.scale;
		TextRenderer.blackPlainText.drawText(g, "Name: " + this.item.shortName, 5, y, 0);
		TextRenderer renderer;
		String text;
		// For the local player the first stat line comes from GameMidlet.config and always ends in
		// %. For other units it comes from hundreds and units, and % is added only when units is
		// positive.
		if (this.item.id == GameMidlet.gameState.id) {
			if (GameMidlet.config.dirY > 0 || GameMidlet.config.dirX > 0) {
				renderer = TextRenderer.blackPlainText;
				text = String.valueOf(GameStrings.levelNames[0]) + GameMidlet.config.dirY + " + "
						+ GameMidlet.config.dirX;
				y += lineHeight;
				renderer.drawText(g, String.valueOf(text) + "%", 5, y, 0);
			}
		} else if (this.item.hundreds > 0 || this.item.units > 0) {
			renderer = TextRenderer.blackPlainText;
			text = String.valueOf(GameStrings.levelNames[0]) + this.item.hundreds + " + "
					+ (this.item.units > 0 ? String.valueOf(this.item.units) + "%" : "");
			y += lineHeight;
			renderer.drawText(g, text, 5, y, 0);
		}

		if (this.item.stateB > 0 || this.item.stateC > 0) {
			renderer = TextRenderer.blackPlainText;
			text = String
					.valueOf(GameStrings.levelNames[1]) + this.item.stateB + " + "
					+ (this.item.stateC > 0 ? String.valueOf(this.item.stateC) + "%" : "");
			renderer.drawText(g, text, 5, y + lineHeight, 0);
			y += lineHeight;
		}

		// scroll text that is too wide for the panel
		int scrollOffset = 0;
		// Only names wider than 125*scale scroll. The gauge advances over a 110*scale window, and
		// a negative position leaves the text unshifted.
		if (this.gauge.limit > 125 * FriendScreen.scale) {
			this.gauge.advance(110 * FriendScreen.scale);
			if (this.gauge.position >= 0) {
				scrollOffset = this.gauge.position;
			}
		}

		TextRenderer.blackPlainText.drawText(g, this.gauge.name, 5 - scrollOffset, y + lineHeight, 0);
		// A value of -1 in coinValues[1] suppresses the farm account line.
		if (this.item.coinValues[1] != -1) {
			TextRenderer.blackPlainText.drawText(g,
					"Farm account: " + gCanvas.formatAmount(this.item.coinValues[1]) + " Coins", 5, y + 2 * lineHeight, 0);
		}

	}
}
