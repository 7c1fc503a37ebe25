/*
 * When ticked, tries the friend list cached under a key such as "3-1-0" for city 3, zone 1 and
 * slot 0. It sends the join request only when nothing is cached.
 */
package unnamed;

import screen.FriendListScreen;

final class CityJoinAction implements Tickable
{
	private final int cityId;
	private final byte zone;
	private final int slot;

	CityJoinAction(final CityConnector connector, final int cityId, final byte zone, final int slot) {
		this.cityId = cityId;
		this.zone = zone;
		this.slot = slot;
	}

	@Override
	public final void tick() {
		final FriendListScreen fls = FriendListScreen.getInstance();
		if (!fls.openCached(cityId + "-" + zone + "-" + slot)) {
			GameSender.getInstance().sendIntByteByte(cityId, zone, slot);
		}
	}
}
