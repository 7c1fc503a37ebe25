/*
 * Menu item that paints a fish detail card: a preview, then name, rarity with percent chance,
 * caught count and an achievement label, stacked at y 50, 65, 80 and 95.
 */
package screen;

import unnamed.DrawHelper;
import unnamed.GameStrings;
import unnamed.MenuItem;
import unnamed.Tickable;
import unnamed.Unit2;

final class FishInfoButton extends MenuItem {
    private final Unit2 fish;
    private final byte rarity;
    private final byte chance;
    private final int count;
    private final short achievementIndex;
    
    FishInfoButton(TossEffectScreen tossScreen, String label, Tickable onSelect, Unit2 fish, byte rarity, byte chance, int count, short achievementIndex) { 
        super(label, onSelect); 
        this.fish = fish;
        this.rarity = rarity;
        this.chance = chance;
        this.count = count;
        this.achievementIndex = achievementIndex;
    }

    @Override
    public final void draw(DrawHelper paint, int x, int y) {
        this.fish.drawPreview(paint, 60, 40, false);
        TextRenderer.blackText.drawText(paint, "Name: " + this.fish.name, 5, 50, 0);
        // Level name 2 prefixes the rarity, so rarity 3 with chance 15 ends in "3 (15%)".
        TextRenderer.blackText.drawText(paint, GameStrings.levelNames[2] + this.rarity + " (" + this.chance + "%)", 5, 65, 0);
        TextRenderer.blackText.drawText(paint, "Fish count: " + this.count, 5, 80, 0);
        TextRenderer.blackText.drawText(paint, "achievement: ", 5, 95, 0);
        // An achievement index of -1 leaves the label without an icon.
        if (this.achievementIndex != -1) DataStore.getElement(this.achievementIndex).drawElement(paint, 80, 101, 3);
    }
}
