/*
 * Decodes incoming packets. handle switches on packet.type, reads each type's fields in order, and
 * forwards them to the FriendScreen or TossEffectScreen singletons or to PacketHandler3's shared
 * step and message handlers. register creates the instance lazily and makes it PacketHandler3's
 * currentScreen; MainPacketHandler calls it on type -65. readRoomInfo is static, so
 * MainPacketHandler decodes type 51 with the same layout. Exceptions while reading are printed,
 * and the packet's remaining fields are ignored.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import java.io.IOException;

import screen.FriendScreen;
import screen.TossEffectScreen;

public final class SecondaryPacketHandler implements MessageHandler {
   private static SecondaryPacketHandler instance;

   public static void register() {
      if (instance == null) {
         instance = new SecondaryPacketHandler();
      }

      PacketHandler3.getInstance().currentScreen = instance;
   }

   /**
    * Reads one player entry: an int id, a UTF name, and a byte count of equipment codes, each read
    * as a short into a NamedItem slot. Then come short x and y, an effect frame byte and a timer
    * byte, and the unit is added to FriendScreen's list.
    */
   public static void readRoomInfo(Packet packet) throws IOException {
      Unit2 unit = new Unit2();
      unit.id = packet.getDataIn().readInt();
      unit.setName(packet.getDataIn().readUTF());
      // A count of zero or below skips the loop, so no slots are added.
      byte equipCount = packet.getDataIn().readByte();

      for (int i = 0; i < equipCount; i++) {
         unit.addSlot(new NamedItem(packet.getDataIn().readShort()));
      }

      unit.x = packet.getDataIn().readShort();
      unit.y = packet.getDataIn().readShort();
      unit.effectFrame = packet.getDataIn().readByte();
      // The wire byte is subtracted from 100, so 30 on the wire gives a timer of 70.
      unit.timer = (byte)(100 - packet.getDataIn().readByte());
      FriendScreen.getInstance().addFriendToList(unit);
   }

   @Override
   public final void handle(Packet packet) {
      try {
         switch (packet.type) {
            case -69:
               // Opens an OK dialog whose callback, when it runs, sends
               // ShopSender.sendTwoShorts(21, 0).
               gCanvas.showOkMessage("B\u1ea1n b\u1ecb ch\u1ee7 nh\u00e0 \u0111u\u1ed5i.", new KickNoticeCallback(this));
               break;
            case -68:
               byte kind = packet.getDataIn().readByte();
               int id = packet.getDataIn().readInt();
               FriendScreen.getInstance().onInvite(kind, id);
               break;
            case -38:
               short useSlot = packet.getDataIn().readShort();
               int otherId = 0;
               // A value of -1 means no item is used and no id follows; otherId then stays 0.
               if (useSlot != -1) {
                  otherId = packet.getDataIn().readInt();
               }

               FriendScreen.getInstance();
               FriendScreen.useItem(useSlot, otherId);
               break;
            case 51:
               readRoomInfo(packet);
               break;
            case 53:
               int result = packet.getDataIn().readInt();
               FriendScreen.getInstance();
               FriendScreen.removePlayer(result);
               break;
            case 54:
               PacketHandler3.handlePlayerStep(packet);
               break;
            case 55:
               PacketHandler3.handlePlayerMessage(packet);
               break;
            case 57:
               int entryId = packet.getDataIn().readInt();
               byte playerName = packet.getDataIn().readByte();
               FriendScreen.getInstance();
               FriendScreen.setPlayerStatus(entryId, playerName);
               break;
            case 58:
               int playerId = packet.getDataIn().readInt();
               int slotCount = packet.getDataIn().readInt();
               short usedSlots = packet.getDataIn().readShort();
               String firstSlot = "";
               // A usedSlots of -1 marks that a UTF string follows. For any other value firstSlot
               // stays empty, and the next field is the total.
               if (usedSlots == -1) {
                  firstSlot = packet.getDataIn().readUTF();
               }

               int totalSlots = packet.getDataIn().readInt();
               byte slots = packet.getDataIn().readByte();
               FriendScreen.getInstance().onResultWithSlot(playerId, slotCount, usedSlots, firstSlot, totalSlots, slots);
               break;
            case 59:
               int firstId = packet.getDataIn().readInt();
               int secondId = packet.getDataIn().readInt();
               short resultCode = packet.getDataIn().readShort();
               String resultText = "";
               short resultValue = 0;
               // The two branches are exclusive. A code of -1 carries UTF text, any other code
               // carries a short value, and the one not read is passed as empty or 0.
               if (resultCode == -1) {
                  resultText = packet.getDataIn().readUTF();
               } else {
                  resultValue = packet.getDataIn().readShort();
               }

               FriendScreen.getInstance().onResult(firstId, secondId, resultCode, resultText, resultValue);
               break;
            case 60:
               byte count = packet.getDataIn().readByte();
               // count is a signed byte, so it allows at most 127 values, and a negative count
               // throws when the array is created. Each value is a sign-extended byte, so 0xFF
               // arrives as -1.
               int[] values = new int[count];

               for (int i = 0; i < count; i++) {
                  values[i] = packet.getDataIn().readByte();
               }

               FriendScreen.getInstance().syncList(values);
               // The dialog is closed only after the list has been synced; a read failure above
               // jumps to the catch and skips this close.
               gCanvas.closeDialog();
               break;
            case 82:
               int spriteId = packet.getDataIn().readInt();
               TossEffectScreen.getInstance().removeSprite(spriteId);
               break;
            case 84:
               int missId = packet.getDataIn().readInt();
               short missValue = packet.getDataIn().readShort();
               TossEffectScreen.getInstance().onMiss(missId, missValue);
               break;
            case 85:
               int captureId = packet.getDataIn().readInt();
               TossEffectScreen.getInstance().showCapture(captureId);
               break;
            case 86:
               boolean success = packet.getDataIn().readBoolean();
               String errorText = "";
               if (!success) {
                  errorText = packet.getDataIn().readUTF();
               }

               TossEffectScreen.getInstance().onResult(success, errorText);
               break;
            case 87:
               int effectId = packet.getDataIn().readInt();
               byte effectType = packet.getDataIn().readByte();
               TossEffectScreen.getInstance();
               TossEffectScreen.spawnEffect(effectId, effectType);
               break;
            case 88:
               int infoId = packet.getDataIn().readInt();
               byte infoType = packet.getDataIn().readByte();
               byte infoState = packet.getDataIn().readByte();
               int infoValue = packet.getDataIn().readInt();
               short infoCode = packet.getDataIn().readShort();
               TossEffectScreen.getInstance().showInfo(infoId, infoType, infoState, infoValue, infoCode);
               break;
            case 91:
               int bittenId = packet.getDataIn().readInt();
               short firstValue = packet.getDataIn().readShort();
               short secondValue = packet.getDataIn().readShort();
               byte frameCount = packet.getDataIn().readByte();
               // Each frame is a short length followed by that many bytes. With a frame count of 2
               // and lengths 4 and 6, the frames take 2 + 4 + 2 + 6 bytes after the count.
               byte[][] frames = new byte[frameCount][];

               for (int i = 0; i < frameCount; i++) {
                  frames[i] = new byte[packet.getDataIn().readShort()];
                  packet.getDataIn().read(frames[i]);
               }

               TossEffectScreen.getInstance().startBitten(bittenId, firstValue, secondValue, frames);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
