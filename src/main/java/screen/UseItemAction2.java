/*
 * Sends the item index, row and column through ShopSender.sendIntByteShort. ItemOptionAction
 * supplies these from its itemId, code and optionIndex.
 */
package screen;

import unnamed.ShopSender;
import unnamed.Tickable;

final class UseItemAction2 implements Tickable {
	private final int index;

	private final int row;

	private final int column;

	UseItemAction2(ItemOptionAction owner, int index, int row, int column) {
		this.index = index;
		this.row = row;
		this.column = column;
	}

	@Override
	public final void tick() {
		ShopSender.getInstance().sendIntByteShort(this.index, this.row, this.column);
	}
}
