package screen;

import android.content.Intent;
import android.net.Uri;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.GameSender;
import unnamed.Quest;
import unnamed.Tickable;

// Runs a quest action: a server request, an external link or a GameMidlet request
final class OpenLinkAction implements Tickable {
    private final Quest info;

    OpenLinkAction(MapScreen screen, Quest quest) {
        super();
        this.info = quest;
    }

    /**
     * Opens the given link: a quest with no server code (-1) and the link as its icon takes the
     * link branch of tick.
     */
    OpenLinkAction(RechargeScreen screen, String link) {
        this.info = new Quest();
        this.info.code = -1;
        this.info.icon = link;
    }

    @Override
    public final void tick() {
        // A code of -1 means no server request is made; the link and the sendSms branch are tried
        // instead.
        if(this.info.code != -1) {
            GameSender.getInstance().sendIntNotice(this.info.code);
            gCanvas.showPleaseWait();
        }
        else {
            // Only a non-null, non-empty icon string is parsed as a link.
            if((this.info.icon != null) && !this.info.icon.equals("")) {
                String link = this.info.icon;
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(link));
                gCanvas.activity.startActivity(intent);
                // The activity finishes right after starting the viewer, so the game closes.
                gCanvas.activity.finish();
            }
            else {
                // With neither code nor link, tag and extra go to sendSms, and this callback shows
                // the messaging notice.
                GameMidlet.sendSms(this.info.tag, this.info.extra, new StartMessagingAction(this), null);
            }
        }
    }
}
