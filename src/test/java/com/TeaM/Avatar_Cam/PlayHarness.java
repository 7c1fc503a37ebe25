package com.TeaM.Avatar_Cam;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs GameMidlet under its host and follows the script file named by -Dplay, one step
 * a line: tap X Y, drag X1 Y1 X2 Y2, key NAME, type TEXT, sms ok|fail, wait N, shot NAME, choose LABEL
 * (an entry of the open menu), and for a
 * second player on the stand-in: bot login NAME PASSWORD, bot send ID FIELDS... (b:1 s:2 i:3 z:true
 * u:text, with _ for a space in the text); arrows [NAME] waits for a bite on the own fishing line,
 * takes shot NAME if given and presses the arrows shown.
 * Run with: mvn test -Dtest=PlayHarness -Dplay=play/start.txt
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHarness {
	@Test
	public void play() throws Exception {
		try (GameHost host = new GameHost()) {
			host.launch();
			for (String line : Files.readAllLines(Paths.get(System.getProperty("play", "play/start.txt")))) {
				String[] w = line.trim().split(" ", 2);
				String[] a = w.length > 1 ? w[1].split(" ") : new String[0];
				switch (w[0]) {
				case "tap": host.tap(Integer.parseInt(a[0]), Integer.parseInt(a[1])); break;
				case "drag": host.drag(Integer.parseInt(a[0]), Integer.parseInt(a[1]),
						Integer.parseInt(a[2]), Integer.parseInt(a[3])); break;
				case "key": host.key(a[0]); break;
				case "type": host.type(w[1]); break;
				case "sms": host.sms("ok".equals(a[0])); break;
				case "wait": host.frames(Integer.parseInt(a[0])); break;
				case "shot": host.shot(a[0]); break;
				case "arrows": host.pressArrows(a.length > 0 ? a[0] : null); break;
				case "cell": // in an area: cell COL ROW, then the walk there
					host.tapCell(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
					host.frames(5);
					host.until(() -> GameMidlet.gameState.interaction == 0, 300);
					break;
				case "choose": host.choose(w[1]); break;
				case "walkto": FarmTiles.walkTo(host, Integer.parseInt(a[0]), Integer.parseInt(a[1])); break; // by the arrow keys
				case "seed": host.server.tables.random = new java.util.Random(Long.parseLong(a[0])); break; // the table deals' seed
				case "grid": host.cell(Integer.parseInt(a[0])); break; // a cell of the open grid
				case "tab": host.tab(Integer.parseInt(a[0])); break; // a tab of the open grid
				case "bot":
					if (a[0].equals("login"))
						host.bot(a[1], a[2]);
					else
						host.bot.send(GameHost.message(Integer.parseInt(a[1]), java.util.Arrays.copyOfRange(a, 2, a.length)));
					host.frames(5);
					break;
				case "go": host.goTo(Integer.parseInt(a[0])); break;
				case "farm": host.server.farm.advance(Integer.parseInt(a[1])); break; // farm advance MINUTES
				default: // blank lines and comments
				}
			}
		}
	}
}
