/*
 * Builds and sends outgoing client messages. Each public method opens a message with one fixed
 * type byte through begin, writes a fixed sequence of fields into currentMessage's data output,
 * and then calls send. The field order inside each method is therefore the wire layout the
 * receiver must read back. All methods share one lazily created GameSender and build into the
 * inherited currentMessage, so each begin, write, send sequence has to finish before the next one
 * starts. Exceptions caught around the writes are ignored or printed, and send still runs
 * afterwards; sendClientInfo chains four such messages in a fixed order.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.io.IOException;

import screen.BaseScreen;

public final class GameSender extends MessageBuilder {
   /**
    * Single shared sender; it stays null until the first getInstance call creates it.
    */
   private static GameSender instance;

   public static GameSender getInstance() {
      if (instance == null) {
         instance = new GameSender();
      }

      return instance;
   }

   /**
    * Type 15 message: the two raw bytes, first then second, for two bytes of payload in all.
    */
   public final void sendByteByte(byte first, byte second) {
      this.begin((byte)15);

      try {
         this.currentMessage.getDataOut().writeByte(first);
         this.currentMessage.getDataOut().writeByte(second);
      } catch (IOException e) {
      }

      this.send();
   }

   /**
    * Type 19: the two bytes, then value as a 4-byte big-endian int, for six bytes of payload.
    */
   public final void sendByteByteInt(byte first, byte second, int value) {
      this.begin((byte)19);

      try {
         this.currentMessage.getDataOut().writeByte(first);
         this.currentMessage.getDataOut().writeByte(second);
         this.currentMessage.getDataOut().writeInt(value);
      } catch (IOException e) {
      }

      this.send();
   }

   /**
    * Type 9: two bytes, then text through writeUTF, which writes a 2-byte length followed by the
    * modified UTF-8 bytes. Text needing more than 65535 encoded bytes makes writeUTF throw an
    * IOException, which the empty catch drops before send.
    */
   public final void sendByteByteString(byte first, byte second, String text) {
      this.begin((byte)9);

      try {
         this.currentMessage.getDataOut().writeByte(first);
         this.currentMessage.getDataOut().writeByte(second);
         this.currentMessage.getDataOut().writeUTF(text);
      } catch (IOException e) {
      }

      this.send();
   }

   public final void sendByteByteBoolean(byte first, byte second, boolean flag) {
      this.begin((byte)16);

      try {
         this.currentMessage.getDataOut().writeByte(first);
         this.currentMessage.getDataOut().writeByte(second);
         this.currentMessage.getDataOut().writeBoolean(flag);
      } catch (IOException e) {
      }

      this.send();
   }

   public final void sendByteString(byte type, String text) {
      // writeUTF cannot encode null, so a null text is sent as an empty string with a length
      // prefix of 0.
      text = text == null ? "" : text;
      this.begin((byte)-55);

      try {
         this.currentMessage.getDataOut().writeByte(type);
         this.currentMessage.getDataOut().writeUTF(text);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.send();
   }

   /**
    * Type -59: first as a 4-byte int, then second and value as one byte each. writeByte keeps only
    * the low 8 bits of value, so 300 goes out as 44.
    */
   public final void sendIntByteByte(int first, byte second, int value) {
      this.begin((byte)-59);

      try {
         this.currentMessage.getDataOut().writeInt(first);
         this.currentMessage.getDataOut().writeByte(second);
         this.currentMessage.getDataOut().writeByte(value);
      } catch (IOException e) {
      }

      this.send();
   }

   /**
    * Type -81: id as an int, flag as a byte, code as a 2-byte short keeping its low 16 bits, then
    * quantity. A code of 70000 would go out as 4464.
    */
   public final void sendIntByteShortByte(int id, byte flag, int code, byte quantity) {
      this.begin((byte)-81);

      try {
         this.currentMessage.getDataOut().writeInt(id);
         this.currentMessage.getDataOut().writeByte(flag);
         this.currentMessage.getDataOut().writeShort(code);
         this.currentMessage.getDataOut().writeByte(quantity);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.send();
   }

   public final void sendIntByteString(int id, byte flag, String text) {
      this.begin((byte)-60);

      try {
         this.currentMessage.getDataOut().writeInt(id);
         this.currentMessage.getDataOut().writeByte(flag);
         this.currentMessage.getDataOut().writeUTF(text);
      } catch (IOException e) {
      }

      this.send();
   }

   /**
    * Type -36: the low 16 bits of code, then the low 8 bits of quantity, for three bytes in all.
    */
   public final void sendShortByte(int code, int quantity) {
      this.begin((byte)-36);

      try {
         this.currentMessage.getDataOut().writeShort(code);
         this.currentMessage.getDataOut().writeByte(quantity);
      } catch (IOException e) {
      }

      this.send();
   }

   public final void sendIntString(int id, String text) {
      this.begin((byte)-6);

      try {
         this.currentMessage.getDataOut().writeInt(id);
         this.currentMessage.getDataOut().writeUTF(text);
      } catch (IOException e) {
      }

      this.send();
   }

   /**
    * Type 57: two writeUTF strings back to back. A null argument throws NullPointerException,
    * which this IOException catch does not take, so the call leaves the method without reaching
    * send.
    */
   public final void sendTwoStrings(String first, String second) {
      this.begin((byte)57);

      try {
         this.currentMessage.getDataOut().writeUTF(first);
         this.currentMessage.getDataOut().writeUTF(second);
      } catch (IOException e) {
      }

      this.send();
   }

   public final void sendThreeStrings(String x, String y, String value) {
      this.begin((byte)-2);

      try {
         this.currentMessage.getDataOut().writeUTF(x);
         this.currentMessage.getDataOut().writeUTF(y);
         this.currentMessage.getDataOut().writeUTF(value);
      } catch (IOException e) {
      }

      this.send();
   }

   public final void sendIntByte(short code, byte quantity) {
      this.begin((byte)-48);
      this.currentMessage = new Packet((byte)-48);

      try {
         this.currentMessage.getDataOut().writeShort(code);
         this.currentMessage.getDataOut().writeByte(quantity);
      } catch (IOException e) {
      }

      this.send();
   }

   public final void sendShortShort(short code, int quantity) {
      this.begin((byte)-64);

      try {
         this.currentMessage.getDataOut().writeShort(code);
         this.currentMessage.getDataOut().writeShort(quantity);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.send();
   }

   public final void sendOneByte(byte value) {
      this.begin((byte)-86);

      try {
         this.currentMessage.getDataOut().writeByte(value);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.send();
   }

   /**
    * Same two-byte layout as sendByteByte but under type 20, so the receiver tells the two apart
    * only by the type byte.
    */
   public final void sendByteByteAlt(byte first, byte second) {
      this.begin((byte)20);

      try {
         this.currentMessage.getDataOut().writeByte(first);
         this.currentMessage.getDataOut().writeByte(second);
      } catch (IOException e) {
      }

      this.send();
   }

   public final void sendByteByteIntAlt(byte first, byte second, int value) {
      this.begin((byte)11);

      try {
         this.currentMessage.getDataOut().writeByte(first);
         this.currentMessage.getDataOut().writeByte(second);
         this.currentMessage.getDataOut().writeInt(value);
      } catch (IOException e) {
      }

      this.send();
   }

   public final void sendByteByteStringAlt(byte first, byte second, String text) {
      this.begin((byte)18);

      try {
         this.currentMessage.getDataOut().writeByte(first);
         this.currentMessage.getDataOut().writeByte(second);
         this.currentMessage.getDataOut().writeUTF(text);
      } catch (IOException e) {
      }

      this.send();
   }

   public final void sendShortInt(int code, int quantity) {
      this.begin((byte)-83);

      try {
         this.currentMessage.getDataOut().writeShort(code);
         this.currentMessage.getDataOut().writeInt(quantity);
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.send();
   }

   public final void sendIntStringAlt(int id, String text) {
      this.begin((byte)-72);

      try {
         this.currentMessage.getDataOut().writeInt(id);
         this.currentMessage.getDataOut().writeUTF(text);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.send();
   }

   /**
    * Type -30, with its single string written through MessageBuilder's writeString helper instead
    * of through currentMessage directly.
    */
   public final void sendString(String text) {
      this.begin((byte)-30);
      this.writeString(text);
      this.send();
   }

   public final void sendTwoStringsAlt(String x, String y) {
      this.begin((byte)-62);

      try {
         this.currentMessage.getDataOut().writeUTF(x);
         this.currentMessage.getDataOut().writeUTF(y);
      } catch (IOException e) {
      }

      this.send();
   }

   public final void sendThreeStringsAlt(String x, String y, String value) {
      this.begin((byte)-56);

      try {
         this.currentMessage.getDataOut().writeUTF(x);
         this.currentMessage.getDataOut().writeUTF(y);
         this.currentMessage.getDataOut().writeUTF(value);
      } catch (IOException e) {
      }

      this.send();
   }

   /**
    * Sends four messages in this order: type -1 carrying retryLimit, type -17 with the device
    * description, type -79 with agentName, and type 126 with the byte 1. Each one is finished by
    * send before the next begin, because all of them are built in the one shared currentMessage.
    */
   public final void sendClientInfo() {
      this.begin((byte)-1);
      this.writeByte2(GameMidlet.retryLimit);
      this.send();
      this.begin((byte)-17);

      try {
         this.currentMessage.getDataOut().writeByte(GameMidlet.providerId);
         Runtime runtime = Runtime.getRuntime();
         // Total runtime memory is reported in KiB by integer division, so 8388608 bytes gives
         // 8192.
         this.currentMessage.getDataOut().writeInt((int)(runtime.totalMemory() / 1024L));
         String platform = System.getProperty("microedition.platform");
         // System.getProperty returns null when the property is absent, and writeUTF cannot write
         // null, so the literal text null is sent instead.
         if (platform == null) {
            platform = "null";
         }

         this.currentMessage.getDataOut().writeUTF(platform);
         this.currentMessage.getDataOut().writeInt(1024);
         this.currentMessage.getDataOut().writeInt(gCanvas.width);
         this.currentMessage.getDataOut().writeInt(gCanvas.height);
         this.currentMessage.getDataOut().writeBoolean(true);
         // The scale is sent as one less than BaseScreen.scale, so a scale of 2 goes out as 1.
         this.currentMessage.getDataOut().writeByte(BaseScreen.scale - 1);
      } catch (IOException e) {
      }

      this.send();
      this.begin((byte)-79);

      try {
         this.currentMessage.getDataOut().writeUTF(GameMidlet.agentName);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.send();
      this.begin((byte)126);

      try {
         this.currentMessage.getDataOut().writeByte(1);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.send();
   }

   /**
    * Type -23 with an empty payload, so the type byte alone carries the meaning.
    */
   public final void sendAck() {
      this.begin((byte)-23);
      this.send();
   }

   /**
    * Type 34, with value written through MessageBuilder's writeInt2 helper.
    */
   public final void sendIntMessage(int value) {
      this.begin((byte)34);
      this.writeInt2(value);
      this.send();
   }

   /**
    * Type -35: a gender byte, a slot count byte, then each slot's code as a short in slots order.
    * With three slots the payload is 1 + 1 + 3×2 = 8 bytes.
    */
   public final void sendItemList() {
      this.begin((byte)-35);

      try {
         this.currentMessage.getDataOut().writeByte(GameMidlet.gameState.gender);
         int count = GameMidlet.gameState.slots.size();
         this.currentMessage.getDataOut().writeByte(count);

         for (int i = 0; i < count; i++) {
            // The cast requires every element of slots to be a NamedItem.
            NamedItem card = (NamedItem)GameMidlet.gameState.slots.elementAt(i);
            this.currentMessage.getDataOut().writeShort(card.code);
         }
      } catch (IOException e) {
      }

      this.send();
   }

   /**
    * Type 61, with its payload written through writeByte2.
    */
   public final void sendIntByteMessage(int value) {
      this.begin((byte)61);
      this.writeByte2(value);
      this.send();
   }

   public final void sendIntRequest(int value) {
      this.begin((byte)-47);
      this.writeInt2(value);
      this.send();
   }

   /**
    * Uses the same type -1 and writeByte2 call as the first message of sendClientInfo, so the
    * receiver sees the same message shape with a value the caller chooses.
    */
   public final void sendIntCommand(int value) {
      this.begin((byte)-1);
      this.writeByte2(value);
      this.send();
   }

   public final void sendIntNotice(int value) {
      this.begin((byte)-49);
      this.writeByte2(value);
      this.send();
   }

   public final void sendIntQuery(int value) {
      this.begin((byte)-52);
      this.writeInt2(value);
      this.send();
   }

   public final void sendIntAction(int value) {
      this.begin((byte)-53);
      this.writeByte2(value);
      this.send();
   }

   public final void sendIntUpdate(int value) {
      this.begin((byte)-61);
      this.writeInt2(value);
      this.send();
   }
}
