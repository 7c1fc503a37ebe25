/*
 * Close handler for a ScrollDialog: it empties the dialog's lines, pictures and images, drops its
 * renderer and the canvas overlay, closes it, and clears the shared instance so getInstance builds
 * a new one.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class CloseAction implements Tickable {
  private ScrollDialog owner;

  CloseAction(ScrollDialog dialog) {
    this.owner = dialog;
  }

  @Override
  public final void tick() {
    this.owner.lines.removeAllElements();
    this.owner.pictures.removeAllElements();
    this.owner.images.clear();
    this.owner.renderer = null;
    gCanvas.overlay = null;
    gCanvas.closeDialog();
    ScrollDialog.instance = null;
  }
}
