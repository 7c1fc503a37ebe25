/*
 * Center-command action that joins the area of the selected unit, choosing the command sent
 * through GameSender from the owner's mode.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

final class JoinListener implements unnamed.Tickable
{
    private CityMapScreen owner;
    
    JoinListener(final CityMapScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void tick() {
        // Mode 0 sends command 11 and shows a wait dialog. Modes 1 to 5 share command 9, and mode
        // 6 uses 10; both show "joining" with the area name. Any other mode does nothing.
        switch (this.owner.mode) {
            case 0: {
                unnamed.GameSender.getInstance().sendIntCommand(11);
                gCanvas.showPleaseWait();
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                unnamed.GameSender.getInstance().sendIntCommand(9);
                gCanvas.showInfo("joining " + unnamed.GameStrings.areaNames[this.owner.mode] + "...");
                break;
            }
            case 6: {
                unnamed.GameSender.getInstance().sendIntCommand(10);
                gCanvas.showInfo("joining " + unnamed.GameStrings.areaNames[this.owner.mode] + "...");
                break;
            }
            default: {
                break;
            }
        }
    }
}
