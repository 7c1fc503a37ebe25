/*
 * Builds and sends a second set of outgoing messages through one lazily created instance, using
 * the same begin, write, send sequence on the inherited currentMessage as GameSender. Several
 * methods read shared client state. sendTwoShorts appends the player's x and y from
 * GameMidlet.gameState. sendShortShortByte and sendString choose their type byte from
 * GameMidlet.retryLimit, so the same payload goes out under 76 or 77 when it is 10 and under 54 or
 * 55 otherwise.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.io.IOException;

public final class ShopSender extends MessageBuilder {
   private static ShopSender instance;

   public static ShopSender getInstance() {
      if (instance == null) {
         instance = new ShopSender();
      }

      return instance;
   }

   /**
    * Shows the wait indicator before sending. The payload is first and second as single bytes,
    * then gameState x and y as shorts, six bytes in all; SoundManager.checkSettings runs after
    * send.
    */
   public final void sendTwoShorts(int first, int second) {
      gCanvas.showPleaseWait();
      this.begin((byte)50);

      try {
         this.currentMessage.getDataOut().writeByte(first);
         this.currentMessage.getDataOut().writeByte(second);
         this.currentMessage.getDataOut().writeShort(GameMidlet.gameState.x);
         this.currentMessage.getDataOut().writeShort(GameMidlet.gameState.y);
      } catch (IOException e) {
      }

      this.send();
      SoundManager.checkSettings();
   }

   public final void sendShortShortByte(int first, int second, int third) {
      // A retryLimit of 10 selects type 76 and any other value selects type 54; MainPacketHandler
      // decodes both types with handlePlayerStep.
      this.begin((byte)(GameMidlet.retryLimit == 10 ? 76 : 54));

      try {
         this.currentMessage.getDataOut().writeShort(first);
         this.currentMessage.getDataOut().writeShort(second);
         this.currentMessage.getDataOut().writeByte(third);
      } catch (IOException e) {
      }

      this.send();
   }

   public final void sendIntBoolean(int id, boolean flag) {
      this.begin((byte)-19);

      try {
         this.currentMessage.getDataOut().writeInt(id);
         this.currentMessage.getDataOut().writeBoolean(flag);
      } catch (IOException e) {
      }

      this.send();
   }

   public final void sendShort(short value) {
      this.begin((byte)-38);
      this.writeShort2(value);
      this.send();
   }

   /**
    * data.length goes out as a one-byte prefix before the bytes, so 3 bytes give 1 + 1 + 3 bytes
    * of payload. A null array throws after the flag is written; the catch prints it, and the
    * message is sent with the flag alone.
    */
   public final void sendBytes(boolean flag, byte[] data) {
      this.begin((byte)84);

      try {
         this.currentMessage.getDataOut().writeBoolean(flag);
         this.currentMessage.getDataOut().writeByte(data.length);

         for (int i = 0; i < data.length; i++) {
            this.currentMessage.getDataOut().writeByte(data[i]);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.send();
   }

   public final void sendByte(byte slot) {
      this.begin((byte)60);
      this.writeByte2(slot);
      this.send();
   }

   public final void sendIntShort(int otherId, int quantity) {
      this.begin((byte)59);

      try {
         this.currentMessage.getDataOut().writeInt(otherId);
         this.currentMessage.getDataOut().writeShort(quantity);
      } catch (IOException e) {
      }

      this.send();
   }

   public final void sendIntShortByte(int first, int second, int third) {
      this.begin((byte)58);

      try {
         this.currentMessage.getDataOut().writeInt(first);
         this.currentMessage.getDataOut().writeShort(second);
         this.currentMessage.getDataOut().writeByte(third);
      } catch (IOException e) {
      }

      this.send();
   }

   /**
    * Same retryLimit choice as sendShortShortByte: type 77 when it is 10, otherwise 55.
    * MainPacketHandler reads both types through handlePlayerMessage.
    */
   public final void sendString(String text) {
      if (GameMidlet.retryLimit == 10) {
         this.begin((byte)77);
      } else {
         this.begin((byte)55);
      }

      this.writeString(text);
      this.send();
   }

   /**
    * Types 82, 85 and 86 carry no payload beyond the type byte.
    */
   public final void sendRefresh() {
      this.begin((byte)82);
      this.send();
   }

   public final void sendIntIntByte(int first, int second) {
      this.begin((byte)-68);

      try {
         this.currentMessage.getDataOut().writeByte(1);
         this.currentMessage.getDataOut().writeInt(second);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.send();
   }

   public final void sendIntByteByte(int first, int second, int third) {
      this.begin((byte)-77);

      try {
         this.currentMessage.getDataOut().writeInt(first);
         this.currentMessage.getDataOut().writeByte(second);
         this.currentMessage.getDataOut().writeByte(third);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.send();
   }

   public final void sendClose() {
      this.begin((byte)85);
      this.send();
   }

   public final void sendIntRequest(int action) {
      this.begin((byte)-21);
      this.writeInt2(action);
      this.send();
   }

   /**
    * Type -78: an int, then the low 8 bits of second, then the low 16 bits of third, seven bytes
    * in all.
    */
   public final void sendIntByteShort(int first, int second, int third) {
      this.begin((byte)-78);

      try {
         this.currentMessage.getDataOut().writeInt(first);
         this.currentMessage.getDataOut().writeByte(second);
         this.currentMessage.getDataOut().writeShort(third);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.send();
   }

   public final void sendOpen() {
      this.begin((byte)86);
      this.send();
   }

   public final void sendIntDismiss(int value) {
      this.begin((byte)-22);
      this.writeInt2(value);
      this.send();
   }

   /**
    * Type 89, with a leading byte 0 before the int value.
    */
   public final void sendIntConfirm(int value) {
      this.begin((byte)89);

      try {
         this.currentMessage.getDataOut().writeByte(0);
         this.currentMessage.getDataOut().writeInt(value);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.send();
   }
}
