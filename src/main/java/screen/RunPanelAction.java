package screen;

import unnamed.CropPlot;
import unnamed.Tickable;

final class RunPanelAction implements Tickable {
    private FarmScreen owner;
    private final CropPlot panel;

    RunPanelAction(FarmScreen owner, CropPlot panel) { this.owner = owner; this.panel = panel; }

    @Override
    public final void tick() {
        // Clears the plot captured at construction, asking first when a crop still grows there.
        FarmScreen.confirmClearPlot(this.owner, this.panel);
    }
}
