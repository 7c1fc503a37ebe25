/*
 * Keeps the link id from a type -75 packet; tick sends the info screen's typed text with that id
 * and 1.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class SetPasswordCallback implements Tickable {
   private final int requestId;

   SetPasswordCallback(MainPacketHandler parent, int linkId) {
      this.requestId = linkId;
   }

   @Override
   public final void tick() {
      ServerRequests.getInstance().sendNamedValue(gCanvas.infoScreen.panel.getText(), this.requestId, 1);
   }
}
