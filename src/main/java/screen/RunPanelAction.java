package screen;

import unnamed.CropPlot;
import unnamed.Tickable;

final class RunPanelAction implements Tickable {
    private FarmScreen owner;
    private final CropPlot panel;

    RunPanelAction(FarmScreen owner, CropPlot panel) { this.owner = owner; this.panel = panel; }

    @Override
    public final void tick() {
        // Fills the owner's panel items from the plot captured at construction.
        this.owner.populatePanelItems(this.panel);
    }
}
