/*
 * On tick, sends the local player's own id from GameMidlet.gameState through
 * GameSender.sendIntRequest.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;

import unnamed.GameSender;
import unnamed.Tickable;

final class ReloadFriendsAction implements Tickable {
   ReloadFriendsAction(FriendScreen screen) {
   }

   @Override
   public final void tick() {
      GameSender.getInstance().sendIntRequest(GameMidlet.gameState.id);
   }
}
