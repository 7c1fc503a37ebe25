/*
 * Callback for an OK dialog; its tick sends ShopSender.sendTwoShorts(21, 0).
 */
package unnamed;

final class KickNoticeCallback implements Tickable {
   KickNoticeCallback(SecondaryPacketHandler parent) {
   }

   @Override
   public final void tick() {
      ShopSender.getInstance().sendTwoShorts(21, 0);
   }
}
