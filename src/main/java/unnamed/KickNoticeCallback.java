package unnamed;

final class KickNoticeCallback implements Action {
   KickNoticeCallback(SecondaryPacketHandler parent) {
   }

   @Override
   public final void tick() {
      ShopSender.getInstance().sendTwoShorts(21, 0);
   }
}
