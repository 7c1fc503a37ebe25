/*
 * Runs after the player confirms leaving a slot item. It sends the item's offsetY with flag 0,
 * removes the entry from the game state's slots, removes the selected grid cell and redraws the
 * player detail from the updated state.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;

import unnamed.BaseElement;
import unnamed.GameSender;
import unnamed.GridMenu;
import unnamed.NamedItem;
import unnamed.Tickable;

final class LeaveItemConfirmAction implements Tickable {
    private LeaveItemPromptAction prompt;
    private final BaseElement item;
    private final NamedItem entry;

    LeaveItemConfirmAction(LeaveItemPromptAction prompt,BaseElement baseElement,NamedItem lastItemEaten) {
        this.prompt = prompt;
        this.item=baseElement;
        this.entry=lastItemEaten;
    }

    @Override
    public final void tick() {
        GameSender.getInstance().sendShortByte(
                (int) this.item.offsetY, 0);
        GameMidlet.gameState.slots.removeElement(this.entry);
        GridMenu.getInstance().removeSelected();
        this.prompt.owner.showPlayerDetail(GameMidlet.gameState,GameMidlet.config);
    }
}
