/*
 * Declares an empty abstract subclass of CommandBar, adding no members.
 */
package screen;

import unnamed.CommandBar;

public abstract class BaseScreen2 extends CommandBar {

}
